// Stand-in for the UI framework's Dialog (obfuscated c.a.u.t): a Form shown over the current one.
// Non-blocking by design: show() and show(top, bottom, left, right, modal) make the dialog the Display's
// current form and return at once (the code here uses no return value from them; results reach the code
// through the listeners of the buttons/commands it put in the dialog). dispose() puts back the form that
// was current before the dialog.
package c.a.u;

public class t extends z
{
	private z previous;
	private boolean showing;
	private String dialogUIID = "Dialog";
	private String dialogPosition;
	private boolean autoDispose = true;
	private boolean disposeWhenPointerOutOfBounds;

	public t()
	{
		this(new c.a.u.j1.c_2());
	}

	public t(c.a.u.j1.f layout)
	{
		super(layout);
		i6("Dialog");
	}

	/** show(): non-blocking */
	@Override
	public void pb()
	{
		z current = u.l0().W();
		if (current != this)
		{
			previous = current;
		}
		showing = true;
		u.l0().setCurrent(this, false);
		shown();
	}

	/** show(top, bottom, left, right, modal): non-blocking; the margins are not used (no drawing) */
	public void nc(int top, int bottom, int left, int right, boolean modal)
	{
		pb();
	}

	/** dispose(): the form shown before the dialog becomes current again */
	public void m9()
	{
		if (!showing)
		{
			return;
		}
		showing = false;
		if (u.l0().W() == this)
		{
			u.l0().setCurrent(previous, true);
		}
		previous = null;
	}

	/** The device's back key: runs the back command; without one, a dialog is disposed. */
	@Override
	public void back()
	{
		if (getBackCommand() != null)
		{
			super.back();
		}
		else
		{
			m9();
		}
	}

	/** setAutoDispose(bool) */
	public void Rb(boolean autoDispose)
	{
		this.autoDispose = autoDispose;
	}

	/** setDialogPosition(String) */
	public void Vb(String position)
	{
		this.dialogPosition = position;
	}

	/** setDialogUIID(String) */
	public void Wb(String uiid)
	{
		this.dialogUIID = uiid;
	}

	/** setDisposeWhenPointerOutOfBounds(bool) */
	public void Xb(boolean dispose)
	{
		this.disposeWhenPointerOutOfBounds = dispose;
	}

	@Override
	protected String describeContent()
	{
		return super.describeContent() + " dialogUIID=" + dialogUIID + (showing ? " [showing]" : "");
	}
}
