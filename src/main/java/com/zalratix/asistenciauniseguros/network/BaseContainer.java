package com.zalratix.asistenciauniseguros.network;

import java.util.ArrayList;
import java.util.List;

/**
 * A framework container with a caption label on top and a content container below, as MapBridge
 * and its pickers use it: the caption and the content's UIID can be set, scrolling, decoration
 * and interaction switched, the content padded, and it can be scrolled or moved to a rectangle.
 * Click listeners are told when the container is pressed.
 */
public class BaseContainer extends c.a.f.h
{
	private final c.a.u.h0 caption = new c.a.u.h0("", "DialogTitle");
	private final c.a.u.r content = new c.a.u.r();
	private final List<c.a.u.g1.b_2> clickListeners = new ArrayList<c.a.u.g1.b_2>();
	private boolean interactive = true;
	private boolean decorationEnabled = true;
	private c.a.u.h1.i visibleRect = null;
	private c.a.u.h1.i position = null;

	public BaseContainer()
	{
		super();
		caption.G5("caption");
		content.G5("content");
		super.M6(caption);
		super.M6(content);
	}

	/** The container the caller's components go into. */
	public c.a.u.r getContent()
	{
		return content;
	}

	public void setCaption(String text)
	{
		caption.o7(text == null ? "" : text);
		caption.z5(text == null || text.length() == 0, true);
	}

	public void setScrollingEnabled(boolean enabled)
	{
		content.K8(enabled);
		content.T5(false);
	}

	public void setInteractive(boolean interactive)
	{
		this.interactive = interactive;
		content.s5(interactive);
	}

	public boolean isInteractive()
	{
		return interactive;
	}

	/** With decoration off the caption is hidden. */
	public void setDecorationEnabled(boolean enabled)
	{
		this.decorationEnabled = enabled;
		caption.z5(!enabled, true);
	}

	public boolean isDecorationEnabled()
	{
		return decorationEnabled;
	}

	/** Shows the popup over the current form at these margins (InteractionDialog's show(top, bottom, left, right)). */
	public void setContentPadding(int top, int left, int bottom, int right)
	{
		s9(top, left, bottom, right);
	}

	public void addClickListener(c.a.u.g1.b_2 listener)
	{
		if (listener != null)
		{
			clickListeners.add(listener);
		}
	}

	/** Pressing the container tells the click listeners (while it is interactive). */
	@Override
	public void K4(int x, int y)
	{
		super.K4(x, y);
		if (interactive)
		{
			for (c.a.u.g1.b_2 l : new ArrayList<c.a.u.g1.b_2>(clickListeners))
			{
				l.L(new c.a.u.g1.a_2(this, x, y));
			}
		}
	}

	/** Scrolls the content so that the rectangle is in view. */
	public void scrollToRect(c.a.u.h1.i rect)
	{
		this.visibleRect = rect;
		content.u8();
	}

	/** Shows the popup next to the rectangle (InteractionDialog's showPopupDialog(Rectangle)). */
	public void moveToRect(c.a.u.h1.i rect, boolean selected)
	{
		this.position = rect;
		s9(0, 0, 0, 0);
	}

	public c.a.u.h1.i getVisibleRect()
	{
		return visibleRect;
	}

	public c.a.u.h1.i getPosition()
	{
		return position;
	}

	/** Closes the popup (the pickers call it once an item is picked, or before opening another). */
	public void Y8()
	{
		Z8();
	}

	/** The container's preferred size. */
	public c.a.u.h1.b_2 Z1()
	{
		return new c.a.u.h1.b_2(c2(), Y1());
	}
}
