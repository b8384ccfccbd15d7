// Stand-in for the UI framework's Container (obfuscated c.a.u.r): keeps its layout, its children in order
// with each child's layout constraint, and scroll flags. Layout and animation calls need no drawing:
// revalidate and the animate* calls only count as layout passes.
package c.a.u;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class r extends o
{
	private c.a.u.j1.f layout;
	private final List<o> children = new ArrayList<>();
	private final Map<o, Object> constraints = new IdentityHashMap<>();
	private boolean scrollableY;
	private boolean scrollVisible = true;
	private int scrollAnimationSpeed = 300;
	private boolean smoothScrolling = true;
	private boolean tensileDrag = true;
	private boolean scrollableXFlag;
	private o leadComponent;
	private int layoutPasses;

	public r()
	{
		this(new c.a.u.j1.c_2());
	}

	public r(c.a.u.j1.f layout)
	{
		this(layout, "Container");
	}

	public r(c.a.u.j1.f layout, String uiid)
	{
		this.layout = layout;
		i6(uiid);
	}

	/** encloseIn(Layout, Component...) */
	public static r u7(c.a.u.j1.f layout, o... cmps)
	{
		r c = new r(layout);
		if (cmps != null)
		{
			for (o cmp : cmps)
			{
				c.M6(cmp);
			}
		}
		return c;
	}

	// ---- children ------------------------------------------------------------------------------

	/** add(Component) */
	public void M6(o cmp)
	{
		O6(layout != null ? layout.defaultConstraint() : null, cmp);
	}

	/** add(constraint, Component) */
	public void O6(Object constraint, o cmp)
	{
		insert(children.size(), constraint, cmp);
	}

	/** add(constraint, Image): the image goes in a new Label */
	public void P6(Object constraint, c0 image)
	{
		O6(constraint, new h0(image));
	}

	/** addComponent(index, Component) */
	public void Q6(int index, o cmp)
	{
		insert(index, layout != null ? layout.defaultConstraint() : null, cmp);
	}

	private void insert(int index, Object constraint, o cmp)
	{
		if (cmp == null)
		{
			throw new IllegalArgumentException("Component is null");
		}
		if (cmp.parent != null)
		{
			throw new IllegalArgumentException("Component is already contained in Container: " + cmp.parent);
		}
		if (cmp == this)
		{
			throw new IllegalArgumentException("Component cannot be added to itself");
		}
		children.add(Math.min(Math.max(index, 0), children.size()), cmp);
		if (constraint != null)
		{
			constraints.put(cmp, constraint);
		}
		cmp.parent = this;
	}

	/** removeComponent(Component) */
	public void removeComponent(o cmp)
	{
		if (children.remove(cmp))
		{
			constraints.remove(cmp);
			cmp.parent = null;
		}
	}

	/** removeAll() */
	public void k8()
	{
		for (o cmp : new ArrayList<>(children))
		{
			removeComponent(cmp);
		}
	}

	/** getComponentAt(int) */
	public o E7(int index)
	{
		return children.get(index);
	}

	/** getComponentCount() */
	public int G7()
	{
		return children.size();
	}

	/** the children in order (a read-only view) */
	public List<o> getChildren()
	{
		return Collections.unmodifiableList(children);
	}

	/** getLayoutConstraint(Component) */
	public Object getConstraint(o cmp)
	{
		return constraints.get(cmp);
	}

	/** contains(Component): true when cmp is this container or lies anywhere below it */
	public boolean l7(o cmp)
	{
		for (o c = cmp; c != null; c = c.parent)
		{
			if (c == this)
			{
				return true;
			}
		}
		return false;
	}

	/** setLeadComponent(Component) */
	public void F8(o lead)
	{
		this.leadComponent = lead;
	}

	/** visibleBoundsContains(x, y): absolute coordinates */
	public boolean A0(int px, int py)
	{
		return E6(px, py);
	}

	/** getLeadComponent() */
	public o N1()
	{
		return leadComponent;
	}

	// ---- layout --------------------------------------------------------------------------------

	/** setLayout(Layout) */
	public void E8(c.a.u.j1.f layout)
	{
		this.layout = layout;
	}

	/** getLayout() */
	public c.a.u.j1.f J7()
	{
		return layout;
	}

	/** revalidate() */
	public void u8()
	{
		layoutPasses++;
	}

	/** revalidateLater() */
	public void w8()
	{
		layoutPasses++;
	}

	/** forceRevalidate() */
	public void x8()
	{
		layoutPasses++;
	}

	/** animateLayout(ms) */
	public void Y6(int ms)
	{
		layoutPasses++;
	}

	/** animateHierarchy(ms) */
	public void Z6(int ms)
	{
		layoutPasses++;
	}

	/** animateLayoutFade(ms, startingOpacity) */
	public void c7(int ms, int startingOpacity)
	{
		layoutPasses++;
	}

	/** calcPreferredSize(): the children's sizes stacked (no real layout is run) */
	@Override
	protected c.a.u.h1.b_2 l0()
	{
		int w = 0;
		int h = 0;
		for (o cmp : children)
		{
			w = Math.max(w, cmp.c2());
			h += cmp.Y1();
		}
		return new c.a.u.h1.b_2(w, h);
	}

	// ---- scrolling -----------------------------------------------------------------------------

	/** setScrollableY(bool) */
	public void K8(boolean scrollable)
	{
		this.scrollableY = scrollable;
	}

	/** setScrollVisible(bool) */
	public void G8(boolean visible)
	{
		this.scrollVisible = visible;
	}

	/** setScrollVisible(bool), as the lists call it */
	public void g6(boolean visible)
	{
		this.scrollVisible = visible;
	}

	/** setScrollAnimationSpeed(ms) */
	public void h6(int ms)
	{
		this.scrollAnimationSpeed = ms;
	}

	/** setSmoothScrolling(bool) */
	public void j5(boolean smooth)
	{
		this.smoothScrolling = smooth;
	}

	/** setTensileDragEnabled(bool) */
	public void r5(boolean tensile)
	{
		this.tensileDrag = tensile;
	}

	/** setScrollableX-like flag of a row of previews (bool) */
	public void J8(boolean flag)
	{
		this.scrollableXFlag = flag;
	}

	/** scrollComponentToVisible(Component) */
	public void z8(o cmp)
	{
	}

	@Override
	protected String describeContent()
	{
		return "layout=" + layout + (scrollableY ? " scrollableY" : "");
	}
}
