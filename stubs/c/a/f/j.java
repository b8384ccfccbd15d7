// Stand-in for the UI framework's ScaleImageLabel (obfuscated c.a.f.j, a Label): a label showing one image
// scaled to the space it gets; nothing is drawn, so it keeps the image as its icon.
package c.a.f;

public class j extends c.a.u.h0
{
	/** ScaleImageLabel(Image) */
	public j(c.a.u.c0 image)
	{
		super(image, "Label");
	}
}
