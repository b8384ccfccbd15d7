// Stand-in for the UI framework's EncodedImage (obfuscated c.a.u.w): an image kept as its encoded bytes,
// sized from the image header when the host can read it.
package c.a.u;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class w extends c0
{
	private w(byte[] data, int width, int height, String source)
	{
		super(width, height, 0, source);
		this.data = data;
	}

	/** create(InputStream): reads the whole stream */
	public static w l0(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
		{
			out.write(buf, 0, n);
		}
		byte[] bytes = out.toByteArray();
		int width = 0;
		int height = 0;
		try
		{
			android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			width = Math.max(0, opts.outWidth);
			height = Math.max(0, opts.outHeight);
		}
		catch (RuntimeException e)
		{
			// unreadable header: keep a 0x0 placeholder holding the bytes
		}
		return new w(bytes, width, height, null);
	}

	/** createFromImage(image, jpeg): an encoded copy of the image */
	public static w p0(c0 image, boolean jpeg)
	{
		if (image instanceof w)
		{
			return (w) image;
		}
		return new w(new byte[0], image != null ? image.G() : 0, image != null ? image.x() : 0,
				image != null ? image.getSource() : null);
	}

}
