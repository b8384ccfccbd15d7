// Stand-in for the UI framework's DefaultListModel (obfuscated c.a.u.k1.d_2): items, the selected index
// and selection listeners, which fire when the selection changes.
package c.a.u.k1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class d_2<T>
{
	private final List<T> items = new ArrayList<>();
	private final List<c.a.u.g1.h> selectionListeners = new ArrayList<>();
	private int selected;

	@SafeVarargs
	public d_2(T... items)
	{
		if (items != null)
		{
			this.items.addAll(Arrays.asList(items));
		}
	}

	/** addSelectionListener(SelectionListener) */
	public void b(c.a.u.g1.h l)
	{
		if (l != null)
		{
			selectionListeners.add(l);
		}
	}

	/** getSelectedIndex() */
	public int e()
	{
		return selected;
	}

	/** addItem(T) */
	public void g(T item)
	{
		items.add(item);
	}

	/** getSize() */
	public int i()
	{
		return items.size();
	}

	/** getItemAt(index) */
	public T getItemAt(int index)
	{
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	/** setSelectedIndex(int): fires the selection listeners with (old, new) */
	public void j(int index)
	{
		int old = selected;
		selected = index;
		for (c.a.u.g1.h l : new ArrayList<>(selectionListeners))
		{
			l.a(old, index);
		}
	}

	/** removeItem(index) */
	public void n(int index)
	{
		if (index >= 0 && index < items.size())
		{
			items.remove(index);
			if (selected >= items.size())
			{
				selected = Math.max(0, items.size() - 1);
			}
		}
	}
}
