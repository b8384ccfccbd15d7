// Stand-in for the UI framework's Toolbar (obfuscated c.a.u.b1): a Container holding the title component
// and a button per command (left bar in "West", right bar in "East"); pressing a command's button runs
// the command.
package c.a.u;

import java.util.ArrayList;
import java.util.List;

public class b1 extends r
{
	private o titleComponent;
	private boolean titleCentered;
	private final r leftBar = new r(new c.a.u.j1.c_2(), "TitleCommand");
	private final r rightBar = new r(new c.a.u.j1.c_2(), "TitleCommand");
	private final List<n> commands = new ArrayList<>();
	private final List<g> buttons = new ArrayList<>();

	public b1()
	{
		super(new c.a.u.j1.a_2(), "Toolbar");
		O6("West", leftBar);
		O6("East", rightBar);
		// the framework's toolbar starts with its own title label
		H9(new h0("", "Title"));
	}

	/** setTitleComponent(Component) */
	public void H9(o cmp)
	{
		if (titleComponent != null && titleComponent.X1() == this)
		{
			removeComponent(titleComponent);
		}
		titleComponent = cmp;
		if (cmp != null)
		{
			if (cmp.X1() != null)
			{
				cmp.X1().removeComponent(cmp);
			}
			O6("Center", cmp);
		}
	}

	/** getTitleComponent() */
	public o v9()
	{
		return titleComponent;
	}

	/** setTitleCentered(bool) */
	public void G9(boolean centered)
	{
		this.titleCentered = centered;
	}

	/** addCommandToLeftBar(Command) */
	public void h9(n cmd)
	{
		addCommand(cmd, leftBar);
	}

	/** addCommandToRightBar(Command) */
	public void g9(n cmd)
	{
		addCommand(cmd, rightBar);
	}

	private void addCommand(n cmd, r bar)
	{
		if (cmd == null || commands.contains(cmd))
		{
			return;
		}
		g button = new g(cmd);
		button.i6("TitleCommand");
		commands.add(cmd);
		buttons.add(button);
		bar.M6(button);
	}

	/** removeCommand(Command) */
	public void C9(n cmd)
	{
		int i = commands.indexOf(cmd);
		if (i >= 0)
		{
			g button = buttons.remove(i);
			commands.remove(i);
			if (button.X1() != null)
			{
				button.X1().removeComponent(button);
			}
		}
	}

	/** findCommandComponent(Command) */
	public g s9(n cmd)
	{
		int i = commands.indexOf(cmd);
		return i >= 0 ? buttons.get(i) : null;
	}

	@Override
	protected String describeContent()
	{
		return "commands=" + commands;
	}
}
