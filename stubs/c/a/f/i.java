// Stand-in for the UI framework's MultiButton (obfuscated c.a.f.i, a Container): up to four text lines
// (Labels "MultiLine1".."MultiLine4" stacked in an inner container, itself inside a wrapper: child 0 of
// child 0 of child 0 is line 1), an icon (West, r) and an emblem Button (East, c9/R8) that is the lead component:
// pressing the MultiButton presses the emblem (P3/K4), whose pointer listeners and action listeners
// (Q8 = addActionListener) fire as a Button's do. Properties set with H9 are kept and read with F9.
package c.a.f;

public class i extends c.a.u.r
{
	/** the "no icon" character the code passes to the item factories alongside it */
	public static char s2;

	private final c.a.u.h0[] lines = new c.a.u.h0[4];
	private final c.a.u.g icon;
	private final c.a.u.g emblem;
	private final java.util.Map<String, Object> properties = new java.util.HashMap<>();

	/** MultiButton() */
	public i()
	{
		super(new c.a.u.j1.a_2(), "MultiButton");
		c.a.u.r labels = new c.a.u.r(c.a.u.j1.b_2.t());
		c.a.u.r labelsBorder = new c.a.u.r(new c.a.u.j1.a_2());
		for (int n = 0; n < lines.length; n++)
		{
			lines[n] = new c.a.u.h0("", "MultiLine" + (n + 1));
			labels.M6(lines[n]);
		}
		labelsBorder.O6("South", labels);
		O6("Center", labelsBorder);
		icon = new c.a.u.g("", "Label");
		c.a.u.r iconContainer = new c.a.u.r(new c.a.u.j1.a_2());
		iconContainer.O6("Center", icon);
		O6("West", iconContainer);
		emblem = new c.a.u.g("", "Emblem");
		c.a.u.r emblemContainer = new c.a.u.r(new c.a.u.j1.a_2());
		emblemContainer.O6("Center", emblem);
		O6("East", emblemContainer);
		F8(emblem);
		Y5(true);
	}

	// ---- text lines ----------------------------------------------------------------------------

	/** getTextLine1() */
	public String V8()
	{
		return lines[0].P6();
	}

	/** getTextLine2() */
	public String W8()
	{
		return lines[1].P6();
	}

	/** getTextLine3() */
	public String X8()
	{
		return lines[2].P6();
	}

	/** getTextLine4() */
	public String Y8()
	{
		return lines[3].P6();
	}

	/** setTextLine1(String) */
	public void i9(String text)
	{
		lines[0].o7(text);
	}

	/** setTextLine2(String): for the project's item factories (Utils.createNotificationMessage ...), which set lines 2-4 */
	public void j9(String text)
	{
		lines[1].o7(text);
	}

	/** setTextLine3(String) */
	public void k9(String text)
	{
		lines[2].o7(text);
	}

	/** setTextLine4(String) */
	public void l9(String text)
	{
		lines[3].o7(text);
	}

	/** setUIIDLine1(String) */
	public void m9(String uiid)
	{
		lines[0].i6(uiid);
	}

	/** setUIIDLine2(String) */
	public void n9(String uiid)
	{
		lines[1].i6(uiid);
	}

	/** setUIIDLine3(String) */
	public void o9(String uiid)
	{
		lines[2].i6(uiid);
	}

	/** setUIIDLine4(String) */
	public void p9(String uiid)
	{
		lines[3].i6(uiid);
	}

	// ---- icon and emblem -----------------------------------------------------------------------

	/** setIcon(Image), the framework's IconHolder.setIcon (shared with Label.r): the icon at West */
	public void r(c.a.u.c0 image)
	{
		icon.r(image);
	}

	/** setEmblem(Image): the image on the emblem Button at East */
	public void c9(c.a.u.c0 image)
	{
		emblem.r(image);
	}

	/** getEmblem() */
	public c.a.u.c0 R8()
	{
		return emblem.getIcon();
	}

	// ---- actions and properties ----------------------------------------------------------------

	/** addActionListener(ActionListener): fires when the MultiButton (its emblem, the lead) is pressed */
	public void Q8(c.a.u.g1.b_2 listener)
	{
		emblem.w7(listener);
	}

	/** setPropertyValue(name, value) */
	public void H9(String name, Object value)
	{
		properties.put(name, value);
	}

	/** getPropertyValue(name) */
	public Object F9(String name)
	{
		return properties.get(name);
	}

	@Override
	public void s5(boolean enabled)
	{
		super.s5(enabled);
		emblem.s5(enabled);
		icon.s5(enabled);
	}

	@Override
	protected String describeContent()
	{
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < lines.length; n++)
		{
			String t = lines[n].P6();
			if (t != null && t.length() > 0)
			{
				sb.append(sb.length() > 0 ? " " : "").append("line").append(n + 1).append("=\"").append(t).append('"');
			}
		}
		return sb.toString();
	}
}
