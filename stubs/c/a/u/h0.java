// Stand-in for the UI framework's Label (obfuscated c.a.u.h0): text, icon, gap, text position and ticker
// flag; its preferred size is estimated from the style font and the icon. As in the framework, a text
// given to the constructor or setText is localized through the UIManager (a bundle key gives its text).
package c.a.u;

public class h0 extends o
{
	private String text = "";
	private c0 icon;
	private int gap = 2;
	private int textPosition = 3;
	private boolean tickerEnabled;
	private boolean ticking;
	private boolean showEvenIfBlank;

	public h0()
	{
		this("");
	}

	public h0(String text)
	{
		this(text, "Label");
	}

	public h0(String text, String uiid)
	{
		this.text = c.a.u.l1.j.j().t(text, text);
		i6(uiid);
	}

	public h0(c0 icon)
	{
		this(icon, "Label");
	}

	public h0(c0 icon, String uiid)
	{
		this("", uiid);
		this.icon = icon;
	}

	/** setText(String) */
	public void o7(String text)
	{
		this.text = c.a.u.l1.j.j().t(text, text);
		T4();
	}

	/** getText() */
	public String P6()
	{
		return text;
	}

	/** setIcon(Image) */
	public void r(c0 icon)
	{
		this.icon = icon;
	}

	/** getIcon() */
	public c0 getIcon()
	{
		return icon;
	}

	/** setGap(int) */
	public void g7(int gap)
	{
		this.gap = gap;
	}

	/** setTextPosition(int) */
	public void p7(int position)
	{
		this.textPosition = position;
	}

	/** setTickerEnabled(bool) */
	public void d7(boolean enabled)
	{
		this.tickerEnabled = enabled;
		if (!enabled)
		{
			ticking = false;
		}
	}

	/** setShowEvenIfBlank(bool) */
	public void l5(boolean show)
	{
		this.showEvenIfBlank = show;
	}

	/** startTicker() */
	public void u7()
	{
		ticking = tickerEnabled;
	}

	@Override
	protected c.a.u.h1.b_2 l0()
	{
		x font = w2() != null ? w2().w() : x.defaultFontOf();
		int w = text != null ? font.W(text) : 0;
		int h = text != null && (text.length() > 0 || showEvenIfBlank) ? font.L() : 0;
		if (icon != null)
		{
			if (textPosition == 0 || textPosition == 2)
			{
				w = Math.max(w, icon.G());
				h += icon.x() + (w > 0 ? gap : 0);
			}
			else
			{
				w += icon.G() + (text != null && text.length() > 0 ? gap : 0);
				h = Math.max(h, icon.x());
			}
		}
		return new c.a.u.h1.b_2(w, h);
	}

	@Override
	protected String describeContent()
	{
		StringBuilder sb = new StringBuilder();
		if (text != null && text.length() > 0)
		{
			sb.append("text=\"").append(text).append('"');
		}
		if (icon != null)
		{
			if (sb.length() > 0)
			{
				sb.append(' ');
			}
			sb.append("icon=").append(icon);
		}
		return sb.toString();
	}
}
