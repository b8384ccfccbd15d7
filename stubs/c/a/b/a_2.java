// Stand-in for the UI framework's Capture (obfuscated c.a.b.a_2): a(listener) = capturePhoto. Hands on
// to the Android camera app (MediaStore.ACTION_IMAGE_CAPTURE, photo written to a file in the app's cache
// dir) through the current activity; when the result comes back the listener gets an ActionEvent whose
// source (g()) is the photo's path, or a null event when the capture was cancelled or could not start.
package c.a.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class a_2
{
	/** request code of the camera activity */
	public static final int CAPTURE_REQUEST = 0x0CA7;

	/** capturePhoto(ActionListener) */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void a(final c.a.u.g1.b_2 listener)
	{
		Activity activity = com.codename1.impl.android.AndroidNativeUtil.getActivity();
		Context context = activity != null ? activity : com.codename1.impl.android.AndroidNativeUtil.getContext();
		if (activity == null || context == null)
		{
			listener.L(null);
			return;
		}
		final File photo = new File(context.getCacheDir(), "capture-" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		try
		{
			com.codename1.impl.android.AndroidNativeUtil.startActivityForResult(intent, CAPTURE_REQUEST,
					new com.codename1.impl.android.p()
					{
						@Override
						public void a(int requestCode, int resultCode, Intent data)
						{
							if (resultCode == Activity.RESULT_OK && photo.exists())
							{
								listener.L(new c.a.u.g1.a_2(photo.getAbsolutePath()));
							}
							else
							{
								listener.L(null);
							}
						}
					});
		}
		catch (RuntimeException e)
		{
			// no camera app / no activity: reported as a cancelled capture
			listener.L(null);
		}
	}
}
