// Stand-in for the UI framework's Button (obfuscated c.a.u.g): a Label with pressed/rollover icons, a
// pressed state and action listeners. Pressing it is pointerPressed(x, y) (state pressed) followed by
// K4(x, y) (pointerReleased: state back to default, then its action listeners fire with an ActionEvent
// whose source is the button, or its Command when one is attached).
package c.a.u;

import java.util.ArrayList;
import java.util.List;

public class g extends h0
{
	public static final int STATE_DEFAULT = 0;
	public static final int STATE_PRESSED = 2;

	private final List<c.a.u.g1.b_2> actionListeners = new ArrayList<>();
	private c0 pressedIcon;
	private c0 rolloverIcon;
	private int state = STATE_DEFAULT;
	private n command;

	public g()
	{
		this("");
	}

	public g(String text)
	{
		this(text, "Button");
	}

	public g(String text, String uiid)
	{
		super(text, uiid);
		Y5(true);
	}

	public g(c0 icon)
	{
		super(icon, "Button");
		Y5(true);
	}

	/** Button(Command): text and icon come from the command, which fires when the button is pressed */
	public g(n cmd)
	{
		this(cmd.getCommandName());
		this.command = cmd;
		r(cmd.getIcon());
		w7(cmd);
	}

	/** addActionListener(ActionListener) */
	public void w7(c.a.u.g1.b_2 l)
	{
		if (l != null && !actionListeners.contains(l))
		{
			actionListeners.add(l);
		}
	}

	/** setPressedIcon(Image) */
	public void J(c0 icon)
	{
		this.pressedIcon = icon;
	}

	/** setRolloverIcon(Image) */
	public void i(c0 icon)
	{
		this.rolloverIcon = icon;
	}

	/** setReleased(): back to the default state without firing */
	public void Y7()
	{
		state = STATE_DEFAULT;
		T4();
	}

	@Override
	public void pointerPressed(int px, int py)
	{
		super.pointerPressed(px, py);
		if (isEnabled())
		{
			state = STATE_PRESSED;
		}
	}

	@Override
	public void K4(int px, int py)
	{
		super.K4(px, py);
		if (isEnabled())
		{
			state = STATE_DEFAULT;
			fireActionEvent(px, py);
		}
	}

	/** fireActionEvent(x, y) */
	protected void fireActionEvent(int px, int py)
	{
		c.a.u.g1.a_2 evt = command != null ? new c.a.u.g1.a_2(command, this, px, py)
				: new c.a.u.g1.a_2(this, px, py);
		fire(actionListeners, evt);
	}

	@Override
	protected String describeContent()
	{
		return super.describeContent() + (command != null ? " command=" + command.getCommandName() : "");
	}
}
