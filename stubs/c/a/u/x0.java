// Stand-in for the UI framework's Tabs (obfuscated c.a.u.x0): a Container keeping tabs (a title button
// in the tabs bar and a content component each), the selected index and selection listeners, which fire
// when the selection changes (W9, or pressing a tab's button).
package c.a.u;

import java.util.ArrayList;
import java.util.List;

public class x0 extends r
{
	private final r tabsContainer = new r(new c.a.u.j1.d_2(1), "TabsContainer");
	private final r contents = new r(new c.a.u.j1.e_2(), "TabsContent");
	private final List<o> tabComponents = new ArrayList<>();
	private final List<c.a.u.g1.h> selectionListeners = new ArrayList<>();
	private int selected = -1;
	private boolean swipeActivated = true;
	private boolean tabsVisible = true;
	private int tabPlacement;
	private int tabTextPosition;
	private int tabsGap;

	public x0()
	{
		super(new c.a.u.j1.a_2(), "Tabs");
		O6("North", tabsContainer);
		O6("Center", contents);
	}

	/** addTab(title, component) */
	public void z9(String title, o cmp)
	{
		final int index = tabComponents.size();
		g tabButton = new g(title, "Tab");
		tabButton.w7(new c.a.u.g1.b_2()
		{
			@Override
			public void L(c.a.u.g1.a_2 evt)
			{
				W9(index, true);
			}
		});
		tabsContainer.M6(tabButton);
		tabComponents.add(cmp);
		if (selected < 0)
		{
			selected = 0;
			contents.M6(cmp);
		}
	}

	/** getSelectedIndex() */
	public int G9()
	{
		return selected;
	}

	/** getTabComponentAt(index) */
	public o H9(int index)
	{
		return tabComponents.get(index);
	}

	/** getTabsContainer() */
	public r J9()
	{
		return tabsContainer;
	}

	/** setSelectedIndex(index, slideToDestination): fires the selection listeners when it changes */
	public void W9(int index, boolean slide)
	{
		if (index < 0 || index >= tabComponents.size())
		{
			throw new IndexOutOfBoundsException("Index: " + index + " tab count: " + tabComponents.size());
		}
		int old = selected;
		if (old == index)
		{
			return;
		}
		selected = index;
		contents.k8();
		contents.M6(tabComponents.get(index));
		for (c.a.u.g1.h l : new ArrayList<>(selectionListeners))
		{
			l.a(old, index);
		}
	}

	/** addSelectionListener(SelectionListener) */
	public void y9(c.a.u.g1.h l)
	{
		if (l != null)
		{
			selectionListeners.add(l);
		}
	}

	/** setSwipeActivated(bool) */
	public void U9(boolean on)
	{
		swipeActivated = on;
	}

	/** hideTabs() */
	public void K9()
	{
		tabsVisible = false;
		tabsContainer.z5(true, true);
	}

	/** setTabsContentGap / tab visibility flag (bool) */
	public void X9(boolean visible)
	{
		tabsVisible = visible;
		tabsContainer.z5(!visible, !visible);
	}

	/** setTabPlacement(int) */
	public void Y9(int placement)
	{
		tabPlacement = placement;
	}

	/** setTabTextPosition(int) */
	public void Z9(int position)
	{
		tabTextPosition = position;
	}

	/** setTabsGap(int) */
	public void aa(int gap)
	{
		tabsGap = gap;
	}

	@Override
	protected String describeContent()
	{
		return "tabs=" + tabComponents.size() + " selected=" + selected;
	}
}
