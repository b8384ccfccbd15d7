// Stand-in for the UI framework's ImageViewer (obfuscated c.a.f.f, a Component): keeps the shown image and
// an optional image list model; while a list is set, the shown image follows the model's selected index.
// Nothing is drawn: zoom and pan stay at their initial values, so the cropped image is the whole image.
package c.a.f;

public class f extends c.a.u.o
{
	private c.a.u.c0 image;
	private c.a.u.k1.d_2<c.a.u.c0> imageList;
	private boolean cycle;
	private int imageInitialPosition;

	private final c.a.u.g1.h selectionListener = new c.a.u.g1.h()
	{
		@Override
		public void a(int oldSelected, int newSelected)
		{
			if (imageList != null)
			{
				c.a.u.c0 selected = imageList.getItemAt(newSelected);
				if (selected != null)
				{
					image = selected;
					T4();
				}
			}
		}
	};

	/** ImageViewer() */
	public f()
	{
		i6("ImageViewer");
	}

	/** setImage(Image) */
	public void e7(c.a.u.c0 image)
	{
		this.image = image;
		T4();
	}

	/** getImage() */
	public c.a.u.c0 getImage()
	{
		return image;
	}

	/** setImageList(ListModel<Image>): shows the model's selected image and follows its selection */
	public void g7(c.a.u.k1.d_2<c.a.u.c0> model)
	{
		this.imageList = model;
		if (model != null)
		{
			model.b(selectionListener);
			c.a.u.c0 selected = model.getItemAt(model.e());
			if (selected != null)
			{
				image = selected;
			}
		}
		T4();
	}

	/** getImageList() */
	public c.a.u.k1.d_2<c.a.u.c0> Y6()
	{
		return imageList;
	}

	/** setCycleLeft/Right(bool): swiping past either end wraps around */
	public void d7(boolean cycle)
	{
		this.cycle = cycle;
	}

	/** setImageInitialPosition(int) */
	public void f7(int position)
	{
		this.imageInitialPosition = position;
	}

	/** getCroppedImage(backgroundColor): the part shown on screen; with no zoom or pan, the whole image */
	public c.a.u.c0 T6(int backgroundColor)
	{
		return image;
	}

	@Override
	protected c.a.u.h1.b_2 l0()
	{
		return new c.a.u.h1.b_2(image != null ? image.G() : 0, image != null ? image.x() : 0);
	}

	@Override
	protected String describeContent()
	{
		return "image=" + image + (imageList != null ? " images=" + imageList.i() + " selected=" + imageList.e() : "");
	}
}
