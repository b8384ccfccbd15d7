// Stand-in for the UI framework's Component (obfuscated c.a.u.o): the base of every UI class. A plain
// object keeping name, UIID, parent, bounds, preferred size, styles, flags (hidden, visible, enabled,
// focusable, focus, scrollable), client properties and pointer listeners, which fire when the pointer
// hooks P3 (pressed), K4 (released) and F4 (dragged) are called. No drawing.
package c.a.u;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class o
{
	private String name;
	private String uiid;
	r parent;
	private int x;
	private int y;
	private int width;
	private int height;
	private int preferredW = -1;
	private int preferredH = -1;
	private boolean hidden;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean focusable;
	private boolean focused;
	private boolean scrollableX;
	private int repaints;
	private c.a.u.l1.g unselectedStyle;
	private c.a.u.l1.g selectedStyle;
	private final Map<String, Object> clientProperties = new HashMap<>();
	private final List<c.a.u.g1.b_2> pointerPressedListeners = new ArrayList<>();
	private final List<c.a.u.g1.b_2> pointerReleasedListeners = new ArrayList<>();

	public o()
	{
		i6("Component");
	}

	// ---- name and UIID -------------------------------------------------------------------------

	/** setName(String) */
	public void G5(String name)
	{
		this.name = name;
	}

	/** getName() */
	public String O1()
	{
		return name;
	}

	/** setUIID(String): takes the theme's style for that UIID */
	public void i6(String id)
	{
		this.uiid = id;
		this.unselectedStyle = c.a.u.l1.j.j().g(id);
		this.selectedStyle = c.a.u.l1.j.j().g(id);
	}

	/** getUIID() */
	public String getUIID()
	{
		return uiid;
	}

	// ---- hierarchy -----------------------------------------------------------------------------

	/** getParent() */
	public r X1()
	{
		return parent;
	}

	/** getComponentForm() */
	public z getComponentForm()
	{
		o c = this;
		while (c != null && !(c instanceof z))
		{
			c = c.parent;
		}
		return (z) c;
	}

	// ---- bounds and sizes ----------------------------------------------------------------------

	/** getAbsoluteX() */
	public int h1()
	{
		return x + (parent != null ? parent.h1() : 0);
	}

	/** getAbsoluteY() */
	public int i1()
	{
		return y + (parent != null ? parent.i1() : 0);
	}

	/** getX() */
	public int A2()
	{
		return x;
	}

	/** setX(int) */
	public void n6(int x)
	{
		this.x = x;
	}

	/** setY(int) */
	public void o6(int y)
	{
		this.y = y;
	}

	/** getWidth() */
	public int z2()
	{
		return width;
	}

	/** getHeight() */
	public int y1()
	{
		return height;
	}

	/** setWidth(int) */
	public void m6(int width)
	{
		this.width = width;
	}

	/** setHeight(int) */
	public void x5(int height)
	{
		this.height = height;
	}

	/** contains(x, y): absolute coordinates */
	public boolean E6(int px, int py)
	{
		int ax = h1();
		int ay = i1();
		return px >= ax && px < ax + width && py >= ay && py < ay + height;
	}

	/** calcPreferredSize(): what the component would like, before any explicit preferred size */
	protected c.a.u.h1.b_2 l0()
	{
		return new c.a.u.h1.b_2(0, 0);
	}

	private c.a.u.h1.b_2 preferredSize()
	{
		c.a.u.h1.b_2 d = l0();
		if (d == null)
		{
			d = new c.a.u.h1.b_2(0, 0);
		}
		if (preferredW >= 0)
		{
			d.c(preferredW);
		}
		if (preferredH >= 0)
		{
			d.d(preferredH);
		}
		return d;
	}

	/** getPreferredW() */
	public int c2()
	{
		return hidden ? 0 : preferredSize().b();
	}

	/** getPreferredH() */
	public int Y1()
	{
		return hidden ? 0 : preferredSize().a();
	}

	/** getPreferredSize() */
	public c.a.u.h1.b_2 Z1()
	{
		return preferredSize();
	}

	/** setPreferredSize(Dimension) */
	public void L5(c.a.u.h1.b_2 d)
	{
		if (d == null)
		{
			preferredW = -1;
			preferredH = -1;
		}
		else
		{
			preferredW = d.b();
			preferredH = d.a();
		}
	}

	/** setPreferredH(int) */
	public void K5(int h)
	{
		preferredH = h;
	}

	/** setPreferredW(int) */
	public void V5(int w)
	{
		preferredW = w;
	}

	// ---- styles --------------------------------------------------------------------------------

	/** getAllStyles(): the style every state shares here */
	public c.a.u.l1.g w2()
	{
		return unselectedStyle;
	}

	/** getUnselectedStyle() */
	public c.a.u.l1.g j1()
	{
		return unselectedStyle;
	}

	/** getStyle() */
	public c.a.u.l1.g q2()
	{
		return focused ? selectedStyle : unselectedStyle;
	}

	/** setUnselectedStyle(Style) */
	public void k6(c.a.u.l1.g style)
	{
		this.unselectedStyle = style;
	}

	/** setSelectedStyle(Style) */
	public void X5(c.a.u.l1.g style)
	{
		this.selectedStyle = style;
	}

	// ---- flags ---------------------------------------------------------------------------------

	/** setHidden(hidden, changeMargin) */
	public void z5(boolean hidden, boolean changeMargin)
	{
		this.hidden = hidden;
	}

	/** isHidden() */
	public boolean isHidden()
	{
		return hidden;
	}

	/** setVisible(bool) */
	public void l6(boolean visible)
	{
		this.visible = visible;
	}

	/** isVisible() */
	public boolean isVisible()
	{
		return visible;
	}

	/** setEnabled(bool) */
	public void s5(boolean enabled)
	{
		this.enabled = enabled;
	}

	/** isEnabled() */
	public boolean isEnabled()
	{
		return enabled;
	}

	/** setFocusable(bool) */
	public void Y5(boolean focusable)
	{
		this.focusable = focusable;
	}

	/** requestFocus() */
	public void b5()
	{
		z f = getComponentForm();
		if (f != null)
		{
			f.setFocused(this);
		}
		else
		{
			focused = true;
		}
	}

	void setFocusFlag(boolean focused)
	{
		this.focused = focused;
	}

	/** setScrollableX(bool) */
	public void T5(boolean scrollable)
	{
		this.scrollableX = scrollable;
	}

	/** repaint() */
	public void T4()
	{
		repaints++;
	}

	/** refreshTheme(): nothing to redraw; counted as a repaint */
	public void Y4()
	{
		repaints++;
	}

	/** paint(Graphics): nothing is drawn */
	public void o(a0 g)
	{
	}

	// ---- client properties ---------------------------------------------------------------------

	/** putClientProperty(key, value): a null value removes the key */
	public void e8(String key, Object value)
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

	/** setPropertyValue(name, value): kept with the client properties; null means no error */
	public String f8(String key, Object value)
	{
		e8(key, value);
		return null;
	}

	/** getClientProperty(key) */
	public Object a8(String key)
	{
		return clientProperties.get(key);
	}

	// ---- pointer events ------------------------------------------------------------------------

	/** addPointerPressedListener(ActionListener) */
	public void i0(c.a.u.g1.b_2 l)
	{
		if (l != null)
		{
			pointerPressedListeners.add(l);
		}
	}

	/** addPointerReleasedListener(ActionListener) */
	public void j0(c.a.u.g1.b_2 l)
	{
		if (l != null)
		{
			pointerReleasedListeners.add(l);
		}
	}

	/** pointerPressed(x, y): fires the pointer-pressed listeners (the code never calls it by name; UiProbe's taps do) */
	public void pointerPressed(int px, int py)
	{
		fire(pointerPressedListeners, new c.a.u.g1.a_2(this, px, py));
	}

	/** longPointerPress(x, y): the pointer held past the Display's long-press delay (u.p0()) */
	public void P3(int px, int py)
	{
	}

	/** pointerReleased(x, y): fires the pointer-released listeners */
	public void K4(int px, int py)
	{
		fire(pointerReleasedListeners, new c.a.u.g1.a_2(this, px, py));
	}

	/** pointerDragged(x, y) */
	public void F4(int px, int py)
	{
	}

	/** Calls each listener of a copy of the list, stopping once the event is consumed. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void fire(List<? extends c.a.u.g1.b_2> listeners, c.a.u.g1.a_2 evt)
	{
		for (c.a.u.g1.b_2 l : new ArrayList<c.a.u.g1.b_2>(listeners))
		{
			if (evt.j())
			{
				break;
			}
			l.L(evt);
		}
	}

	// ---- listing -------------------------------------------------------------------------------

	/** What this component shows (text, icon ...), for listings and toString(). */
	protected String describeContent()
	{
		return "";
	}

	@Override
	public String toString()
	{
		String content = describeContent();
		return getClass().getName() + "[name=" + name + ", uiid=" + uiid + (content.isEmpty() ? "" : ", " + content) + "]";
	}
}
