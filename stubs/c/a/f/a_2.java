// Stand-in for the UI framework's Accordion (obfuscated c.a.f.a_2, a Container): X8(header, body) adds an
// item; each item is a container holding a header row (the header component at Center and an arrow Button
// at East, the arrow being the row's lead component) and the body, hidden while the item is closed.
// Pressing an item's arrow (or anything in its header row, through the lead) opens/closes the item, closes
// the others when autoClose is on, then fires the click listeners with the header row as the event's
// component. a9/Z8 open/close an item by its body without firing.
package c.a.f;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends c.a.u.r
{
	/** one accordion item: header row at North, body at Center */
	private final class Item extends c.a.u.r
	{
		final c.a.u.r header;
		final c.a.u.g arrow;
		final c.a.u.o body;
		boolean closed = true;

		Item(c.a.u.o headerCmp, c.a.u.o body)
		{
			super(new c.a.u.j1.a_2(), "AccordionItem");
			this.body = body;
			this.header = new c.a.u.r(new c.a.u.j1.a_2(), headerUIID);
			this.header.O6("Center", headerCmp);
			this.arrow = new c.a.u.g("", arrowUIID);
			this.header.O6("East", arrow);
			this.header.F8(arrow);
			O6("North", header);
			O6("Center", body);
			arrow.w7(new c.a.u.g1.b_2()
			{
				@Override
				public void L(c.a.u.g1.a_2 evt)
				{
					openClose(Item.this, closed);
					fireClick(header);
				}
			});
			update();
		}

		void update()
		{
			body.z5(closed, true);
			arrow.r(new c.a.u.y(String.valueOf(closed ? openIcon : closeIcon), c.a.u.l1.j.j().g(arrowUIID)));
		}
	}

	private final char openIcon;
	private final char closeIcon;
	private final String arrowUIID;
	private String headerUIID = "AccordionHeader";
	private boolean autoClose = true;
	private final List<Item> items = new ArrayList<>();
	private final List<c.a.u.g1.b_2> clickListeners = new ArrayList<>();

	/** Accordion(openIcon, closeIcon, arrowUIID): the arrow shows openIcon while closed, closeIcon while open */
	public a_2(char openIcon, char closeIcon, String arrowUIID)
	{
		super(c.a.u.j1.b_2.t(), "Accordion");
		this.openIcon = openIcon;
		this.closeIcon = closeIcon;
		this.arrowUIID = arrowUIID;
	}

	/** addContent(header, body): a new closed item */
	public void X8(c.a.u.o header, c.a.u.o body)
	{
		Item item = new Item(header, body);
		items.add(item);
		M6(item);
	}

	/** addOnClickItemListener(ActionListener) */
	public void Y8(c.a.u.g1.b_2 listener)
	{
		if (listener != null)
		{
			clickListeners.add(listener);
		}
	}

	/** expand(body) */
	public void a9(c.a.u.o body)
	{
		Item item = find(body);
		if (item != null)
		{
			openClose(item, true);
		}
	}

	/** collapse(body) */
	public void Z8(c.a.u.o body)
	{
		Item item = find(body);
		if (item != null)
		{
			openClose(item, false);
		}
	}

	/** getCurrentlyExpanded(): the body of the first open item, null when all are closed */
	public c.a.u.o c9()
	{
		for (Item item : items)
		{
			if (!item.closed)
			{
				return item.body;
			}
		}
		return null;
	}

	/** setHeaderUIID(String): for the existing and the later items' header rows */
	public void d9(String uiid)
	{
		this.headerUIID = uiid;
		for (Item item : items)
		{
			item.header.i6(uiid);
		}
	}

	/** setAutoClose(bool): opening an item closes the others */
	public void u5(boolean autoClose)
	{
		this.autoClose = autoClose;
	}

	/** whether the item holding body is open (read by tests and the probe) */
	public boolean isExpanded(c.a.u.o body)
	{
		Item item = find(body);
		return item != null && !item.closed;
	}

	private Item find(c.a.u.o body)
	{
		for (Item item : items)
		{
			if (item.body == body)
			{
				return item;
			}
		}
		return null;
	}

	private void openClose(Item item, boolean open)
	{
		if (open && autoClose)
		{
			for (Item other : items)
			{
				if (other != item && !other.closed)
				{
					other.closed = true;
					other.update();
				}
			}
		}
		item.closed = !open;
		item.update();
		u8();
	}

	@SuppressWarnings("unchecked")
	private void fireClick(c.a.u.r header)
	{
		for (c.a.u.g1.b_2 l : new ArrayList<>(clickListeners))
		{
			l.L(new c.a.u.g1.a_2(header));
		}
	}
}
