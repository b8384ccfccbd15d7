// Stand-in for the UI framework's TextField (obfuscated c.a.u.z0): a one-line TextArea; stopEditing can
// take a callback run once editing has stopped.
package c.a.u;

public class z0 extends y0
{
	public z0()
	{
		this("");
	}

	public z0(String text)
	{
		super(text, 1, 20);
		W7(1);
		i6("TextField");
	}

	public z0(String text, String hint)
	{
		this(text);
		U7(hint);
	}

	/** stopEditing(Runnable onFinish) */
	public void e8(Runnable onFinish)
	{
		d8();
		if (onFinish != null)
		{
			onFinish.run();
		}
	}
}
