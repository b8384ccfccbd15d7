// Stand-in for the UI framework's Slider (obfuscated c.a.u.v0): a Label with min, max and progress;
// changing the progress calls the data-changed listeners; an editable slider takes a new value from a
// pointer release (position across its width).
package c.a.u;

import java.util.ArrayList;
import java.util.List;

public class v0 extends h0
{
	private int min;
	private int max = 100;
	private int progress;
	private boolean editable;
	private boolean infinite;
	private final List<c.a.u.g1.e_2> listeners = new ArrayList<>();

	public v0()
	{
		super("", "Slider");
	}

	/** getProgress() */
	public int B7()
	{
		return progress;
	}

	/** setProgress(int): calls the data-changed listeners when the value changes */
	public void O7(int value)
	{
		int old = progress;
		progress = value;
		if (old != value)
		{
			for (c.a.u.g1.e_2 l : new ArrayList<>(listeners))
			{
				l.f(old, value);
			}
		}
	}

	/** setMinValue(int) */
	public void K7(int v)
	{
		min = v;
	}

	/** setMaxValue(int) */
	public void M7(int v)
	{
		max = v;
	}

	/** setEditable(bool) */
	public void J7(boolean on)
	{
		editable = on;
	}

	/** setInfinite(bool) */
	public void R7(boolean on)
	{
		infinite = on;
	}

	/** addDataChangedListener(DataChangedListener) */
	public void x7(c.a.u.g1.e_2 l)
	{
		if (l != null)
		{
			listeners.add(l);
		}
	}

	/** removeDataChangedListener(DataChangedListener) */
	public void I7(c.a.u.g1.e_2 l)
	{
		listeners.remove(l);
	}

	@Override
	public void K4(int px, int py)
	{
		super.K4(px, py);
		if (editable && isEnabled() && z2() > 0)
		{
			int rel = Math.max(0, Math.min(z2(), px - h1()));
			O7(min + Math.round((max - min) * (rel / (float) z2())));
		}
	}

	@Override
	protected String describeContent()
	{
		return "progress=" + progress + " [" + min + ".." + max + "]" + (infinite ? " infinite" : "");
	}
}
