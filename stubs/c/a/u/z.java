// Stand-in for the UI framework's Form (obfuscated c.a.u.z): a top-level Container with an optional
// Toolbar (holding the title), a content pane (add/remove/layout calls on the form go to it, as in the framework),
// a back command and registered animations. show()/showBack() make it the Display stand-in's current
// form and then call the onShowCompleted hook za(). Registered animations are ticked on the Android main
// looper (about 10 times a second) while the form is current: q() animates, o(graphics) paints.
package c.a.u;

import java.util.ArrayList;
import java.util.List;

public class z extends r
{
	private final r contentPane;
	private b1 toolbar;
	private n backCommand;
	private o focused;
	private int tint;
	private final List<c.a.u.f1.a_2> animations = new ArrayList<>();
	private final List<c.a.u.g1.b_2> showListeners = new ArrayList<>();
	private n0 glassPane;
	private android.os.Handler animationHandler;
	private boolean animationTicking;

	public z()
	{
		this(new c.a.u.j1.c_2());
	}

	public z(c.a.u.j1.f contentLayout)
	{
		super(new c.a.u.j1.a_2(), "Form");
		contentPane = new r(contentLayout, "ContentPane");
		super.O6("Center", contentPane);
	}

		// ---- content pane forwarding ---------------------------------------------------------------

	/** getContentPane() */
	public r G9()
	{
		return contentPane;
	}

	/** getContentPane(), as the code also reaches it */
	public r P9()
	{
		return contentPane;
	}

	@Override
	public void M6(o cmp)
	{
		contentPane.M6(cmp);
	}

	@Override
	public void O6(Object constraint, o cmp)
	{
		contentPane.O6(constraint, cmp);
	}

	@Override
	public void Q6(int index, o cmp)
	{
		contentPane.Q6(index, cmp);
	}

	@Override
	public void removeComponent(o cmp)
	{
		if (cmp != null && cmp.X1() == this)
		{
			super.removeComponent(cmp);
		}
		else
		{
			contentPane.removeComponent(cmp);
		}
	}

	@Override
	public void k8()
	{
		contentPane.k8();
	}

	@Override
	public o E7(int index)
	{
		return contentPane.E7(index);
	}

	@Override
	public int G7()
	{
		return contentPane.G7();
	}

	@Override
	public void E8(c.a.u.j1.f layout)
	{
		contentPane.E8(layout);
	}

	@Override
	public c.a.u.j1.f J7()
	{
		return contentPane.J7();
	}

	@Override
	public void K8(boolean scrollable)
	{
		contentPane.K8(scrollable);
	}

	@Override
	public void T5(boolean scrollable)
	{
		contentPane.T5(scrollable);
	}

	/** setScrollable(bool): the content pane scrolls vertically or not */
	public void ab(boolean scrollable)
	{
		contentPane.K8(scrollable);
	}

	// ---- title and toolbar ---------------------------------------------------------------------

	/** getTitle() */
	public String getTitle()
	{
		if (toolbar != null && toolbar.v9() instanceof h0)
		{
			return ((h0) toolbar.v9()).P6();
		}
		return "";
	}

	/** setToolbar(Toolbar) */
	public void ib(b1 bar)
	{
		if (toolbar != null)
		{
			super.removeComponent(toolbar);
		}
		toolbar = bar;
		if (bar != null)
		{
			if (bar.X1() != null)
			{
				bar.X1().removeComponent(bar);
			}
			super.O6("North", bar);
		}
	}

	/** getToolbar() */
	public b1 da()
	{
		return toolbar;
	}

	/** setBackCommand(Command) */
	public void Sa(n cmd)
	{
		backCommand = cmd;
	}

	/** setBackCommand(name, icon, ActionListener) */
	public n Ra(String name, c0 icon, final c.a.u.g1.b_2 listener)
	{
		n cmd = new n(name, icon)
		{
			@Override
			@SuppressWarnings("unchecked")
			public void L(c.a.u.g1.a_2 evt)
			{
				if (listener != null)
				{
					listener.L(evt);
				}
			}
		};
		Sa(cmd);
		return cmd;
	}

	/** getBackCommand() */
	public n getBackCommand()
	{
		return backCommand;
	}

	/** The device's back key: runs the back command, when there is one. */
	public void back()
	{
		if (backCommand != null)
		{
			backCommand.L(new c.a.u.g1.a_2(backCommand, this, -1, -1));
		}
	}

	/** setTintColor(int) */
	public void fb(int color)
	{
		tint = color;
	}

	// ---- focus ---------------------------------------------------------------------------------

	void setFocused(o cmp)
	{
		if (focused != null)
		{
			focused.setFocusFlag(false);
		}
		focused = cmp;
		if (cmp != null)
		{
			cmp.setFocusFlag(true);
		}
	}

	// ---- showing -------------------------------------------------------------------------------

	/** show() */
	public void pb()
	{
		u.l0().setCurrent(this, false);
		shown();
	}

	/** showBack() */
	public void nb()
	{
		u.l0().setCurrent(this, true);
		shown();
	}

	/** After the form became current: the show listeners, then the onShowCompleted hook. */
	void shown()
	{
		fire(showListeners, new c.a.u.g1.a_2(this));
		za();
	}

	/** addShowListener(ActionListener) */
	public void b9(c.a.u.g1.b_2 l)
	{
		if (l != null)
		{
			showListeners.add(l);
		}
	}

	/** setGlassPane(Painter) */
	public void bb(n0 painter)
	{
		glassPane = painter;
	}

	/** getGlassPane() */
	public n0 getGlassPane()
	{
		return glassPane;
	}

	/** onShowCompleted(): hook for subclasses, called once the form is current */
	protected void za()
	{
	}

	/** sizeChanged(w, h): hook for subclasses, called when the display size changes */
	protected void ub(int w, int h)
	{
	}

	/** true while this form is the Display's current form */
	public boolean isVisibleForm()
	{
		return u.l0().W() == this;
	}

	// ---- animations ----------------------------------------------------------------------------

	/** registerAnimated(Animation) */
	public void Ba(c.a.u.f1.a_2 anim)
	{
		synchronized (animations)
		{
			if (anim != null && !animations.contains(anim))
			{
				animations.add(anim);
			}
		}
		startTicking();
	}

	/** deregisterAnimated(Animation) */
	public void j9(c.a.u.f1.a_2 anim)
	{
		synchronized (animations)
		{
			animations.remove(anim);
		}
	}

	private void startTicking()
	{
		if (animationTicking)
		{
			return;
		}
		animationTicking = true;
		if (animationHandler == null)
		{
			animationHandler = new android.os.Handler(android.os.Looper.getMainLooper());
		}
		animationHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				List<c.a.u.f1.a_2> copy;
				synchronized (animations)
				{
					copy = new ArrayList<>(animations);
				}
				if (copy.isEmpty())
				{
					animationTicking = false;
					return;
				}
				if (isVisibleForm())
				{
					a0 g = new a0();
					for (c.a.u.f1.a_2 a : copy)
					{
						if (a.q())
						{
							a.o(g);
						}
					}
				}
				animationHandler.postDelayed(this, 100);
			}
		}, 100);
	}

	@Override
	protected String describeContent()
	{
		return "title=\"" + getTitle() + "\"";
	}
}
