// Stand-in for the UI framework's Command (obfuscated c.a.u.n): name, id, icons and client properties;
// it is an ActionListener whose L(event) subclasses override.
package c.a.u;

import java.util.HashMap;
import java.util.Map;

public class n implements c.a.u.g1.b_2<c.a.u.g1.a_2>
{
	private final String name;
	private final int id;
	private c0 icon;
	private c0 pressedIcon;
	private c0 disabledIcon;
	private final Map<String, Object> clientProperties = new HashMap<>();

	public n(String name)
	{
		this(name, 0);
	}

	public n(String name, int id)
	{
		this.name = name;
		this.id = id;
	}

	public n(String name, c0 icon)
	{
		this(name, 0);
		this.icon = icon;
	}

	/** actionPerformed(ActionEvent): nothing by default */
	@Override
	public void L(c.a.u.g1.a_2 evt)
	{
	}

	/** getCommandName() */
	public String getCommandName()
	{
		return name;
	}

	/** getIcon() */
	public c0 getIcon()
	{
		return icon;
	}

	/** putClientProperty(key, value) */
	public void o(String key, Object value)
	{
		if (value == null)
		{
			clientProperties.remove(key);
		}
		else
		{
			clientProperties.put(key, value);
		}
	}

	/** setDisabledIcon(Image) */
	public void q(c0 icon)
	{
		this.disabledIcon = icon;
	}

	/** setIcon(Image) */
	public void s(c0 icon)
	{
		this.icon = icon;
	}

	/** setPressedIcon(Image) */
	public void w(c0 icon)
	{
		this.pressedIcon = icon;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
