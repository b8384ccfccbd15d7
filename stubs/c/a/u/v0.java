// Stand-in for the UI framework's Slider (obfuscated c.a.u.v0): a Label with min, max and progress;
// changing the progress calls the data-changed listeners; its preferred size is a track eight font heights
// wide and one high (its width while nothing lays it out), split into max equal parts: a pointer release on
// an editable slider in the k-th part (0 = the first) sets k, never below min.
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

	/** where value lies across the track, from its left: the middle of the value-th of its max parts (a rating bar's value-th star) */
	public int xOf(int value)
	{
		return Math.round((value - 0.5f) * z2() / max);
	}

	@Override
	public void K4(int px, int py)
	{
		super.K4(px, py);
		if (editable && isEnabled() && z2() > 0)
		{
			int part = (int) ((long) Math.max(0, Math.min(z2() - 1, px - h1())) * max / z2());
			O7(Math.max(min, part));
		}
	}

	/** getWidth(): as laid out, else the preferred width (the stand-ins run no layout) */
	@Override
	public int z2()
	{
		return super.z2() > 0 ? super.z2() : c2();
	}

	@Override
	protected c.a.u.h1.b_2 l0()
	{
		x font = w2() != null ? w2().w() : x.defaultFontOf();
		return new c.a.u.h1.b_2(font.L() * 8, font.L());
	}

	@Override
	protected String describeContent()
	{
		return "progress=" + progress + " [" + min + ".." + max + "]" + (infinite ? " infinite" : "");
	}
}
