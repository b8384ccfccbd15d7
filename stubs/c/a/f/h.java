// Stand-in for the UI framework's InteractionDialog (obfuscated c.a.f.h, a Container): a dialog that floats
// over the current form without taking its place (the framework puts it in the form's layered pane).
// s9(top, bottom, left, right) shows it over the Display's current form and Z8() disposes it; the dialogs
// showing now are kept in a list (showing()), which the probe lists and searches with the form under them.
package c.a.f;

import java.util.ArrayList;
import java.util.List;

public class h extends c.a.u.r
{
	private static final List<h> SHOWING = new ArrayList<>();

	private boolean animateShow = true;
	private boolean repositionAnimation = true;
	private c.a.u.z form;
	private int[] margins;

	/** InteractionDialog() */
	public h()
	{
		super(new c.a.u.j1.a_2(), "Dialog");
	}

	/** setAnimateShow(bool) */
	public void p9(boolean animate)
	{
		this.animateShow = animate;
	}

	/** setRepositionAnimation(bool) */
	public void q9(boolean animate)
	{
		this.repositionAnimation = animate;
	}

	/** show(top, bottom, left, right): the margins from the screen's edges */
	public void s9(int top, int bottom, int left, int right)
	{
		this.margins = new int[] { top, bottom, left, right };
		this.form = c.a.u.u.l0().W();
		synchronized (SHOWING)
		{
			if (!SHOWING.contains(this))
			{
				SHOWING.add(this);
			}
		}
	}

	/** dispose() */
	public void Z8()
	{
		synchronized (SHOWING)
		{
			SHOWING.remove(this);
		}
		form = null;
	}

	/** isShowing() */
	public boolean isShowing()
	{
		synchronized (SHOWING)
		{
			return SHOWING.contains(this);
		}
	}

	/** the form it was shown over (null once disposed) */
	public c.a.u.z getForm()
	{
		return form;
	}

	/** the interaction dialogs showing now, oldest first */
	public static List<h> showing()
	{
		synchronized (SHOWING)
		{
			return new ArrayList<>(SHOWING);
		}
	}

	@Override
	protected String describeContent()
	{
		return super.describeContent() + (isShowing() ? " showing" : "");
	}
}
