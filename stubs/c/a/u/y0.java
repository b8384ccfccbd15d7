// Stand-in for the UI framework's TextArea (obfuscated c.a.u.y0): text, hint (with its hint label), rows,
// columns, max size, constraint, editable/growth flags, editing state, action listeners (fired when
// editing stops) and data-changed listeners (fired when the text changes by typing: typeText()).
package c.a.u;

import java.util.ArrayList;
import java.util.List;

public class y0 extends o
{
	private String text = "";
	private int rows = 1;
	private int columns = 1;
	private int maxSize = 124;
	private int constraint;
	private int growLimit = -1;
	private boolean scrollVisible = true;
	private boolean editable = true;
	private boolean growByContent = true;
	private boolean singleLine;
	private boolean editing;
	private final h0 hintLabel = new h0("", "TextHint");
	private final List<c.a.u.g1.b_2> actionListeners = new ArrayList<>();
	private final List<c.a.u.g1.e_2> dataListeners = new ArrayList<>();

	public y0()
	{
		this("");
	}

	public y0(String text)
	{
		this(text, 1, 1);
	}

	public y0(int rows, int columns)
	{
		this("", rows, columns);
	}

	public y0(String text, int rows, int columns)
	{
		this.text = text != null ? text : "";
		this.rows = rows;
		this.columns = columns;
		i6("TextArea");
	}

	// ---- text ----------------------------------------------------------------------------------

	/** setText(String): the program sets the text; data-changed listeners are not called */
	public void Z7(String t)
	{
		this.text = t != null ? t : "";
		T4();
	}

	/** getText() */
	public String k7()
	{
		return text;
	}

	/**
	 * What the user types: replaces the text (within the max size) and calls the data-changed
	 * listeners as the framework does for each edit.
	 */
	public void typeText(String t)
	{
		String old = text;
		String nt = t != null ? t : "";
		if (maxSize > 0 && nt.length() > maxSize)
		{
			nt = nt.substring(0, maxSize);
		}
		this.text = nt;
		int type = nt.length() > old.length() ? c.a.u.g1.e_2.ADDED
				: nt.length() < old.length() ? c.a.u.g1.e_2.REMOVED : c.a.u.g1.e_2.CHANGED;
		for (c.a.u.g1.e_2 l : new ArrayList<>(dataListeners))
		{
			l.f(type, Math.min(old.length(), nt.length()));
		}
	}

	/** setHint(String) */
	public void U7(String hint)
	{
		hintLabel.o7(hint);
	}

	/** getHintLabel() */
	public h0 c7()
	{
		return hintLabel;
	}

	// ---- shape and flags -----------------------------------------------------------------------

	/** setRows(int) */
	public void W7(int rows)
	{
		this.rows = rows;
	}

	/** setColumns(int) */
	public void L7(int columns)
	{
		this.columns = columns;
	}

	/** setConstraint(int): input constraint (2 numeric, 3 phone ...) */
	public void M7(int constraint)
	{
		this.constraint = constraint;
	}

	/** setMaxSize(int) */
	public void V7(int maxSize)
	{
		this.maxSize = maxSize;
	}

	/** setEditable(bool) */
	public void Q7(boolean editable)
	{
		this.editable = editable;
		if (!editable)
		{
			editing = false;
		}
	}

	/** isEditable() */
	public boolean s7()
	{
		return editable;
	}

	/** setGrowByContent(bool) */
	public void S7(boolean grow)
	{
		this.growByContent = grow;
	}

	/** setGrowLimit(int): -1 = no limit */
	public void T7(int limit)
	{
		this.growLimit = limit;
	}

	/** setSingleLineTextArea(bool) */
	public void R7(boolean single)
	{
		this.singleLine = single;
	}

	/** setScrollVisible(bool) */
	public void X7(boolean visible)
	{
		this.scrollVisible = visible;
	}

	// ---- editing -------------------------------------------------------------------------------

	/** startEditingAsync() */
	public void v()
	{
		if (editable && isEnabled())
		{
			editing = true;
			b5();
		}
	}

	/** startEditing() */
	public void c8()
	{
		v();
	}

	/** isEditing() */
	public boolean n()
	{
		return editing;
	}

	/** stopEditing(): editing ends and the action listeners fire */
	public void d8()
	{
		if (editing)
		{
			editing = false;
			fire(actionListeners, new c.a.u.g1.a_2(this));
		}
	}

	/** addActionListener(ActionListener): fired when editing stops */
	public void P7(c.a.u.g1.b_2 l)
	{
		if (l != null)
		{
			actionListeners.add(l);
		}
	}

	/** addActionListener(ActionListener): fired when editing stops */
	public void J6(c.a.u.g1.b_2 l)
	{
		P7(l);
	}

	/** removeActionListener(ActionListener) */
	public void H7(c.a.u.g1.b_2 l)
	{
		actionListeners.remove(l);
	}

	/** addDataChangedListener(DataChangedListener) */
	public void K6(c.a.u.g1.e_2 l)
	{
		if (l != null)
		{
			dataListeners.add(l);
		}
	}

	/** removeDataChangedListener(DataChangedListener) */
	public void I7(c.a.u.g1.e_2 l)
	{
		dataListeners.remove(l);
	}

	@Override
	protected c.a.u.h1.b_2 l0()
	{
		x font = w2() != null ? w2().w() : x.defaultFontOf();
		int lines = Math.max(1, rows);
		if (growByContent && !singleLine && text.length() > 0)
		{
			lines = Math.max(lines, text.split("\n", -1).length);
			if (growLimit > 0)
			{
				lines = Math.min(lines, growLimit);
			}
		}
		return new c.a.u.h1.b_2(Math.max(1, columns) * font.v('W'), lines * font.L());
	}

	@Override
	protected String describeContent()
	{
		StringBuilder sb = new StringBuilder("text=\"").append(text).append('"');
		if (hintLabel.P6() != null && hintLabel.P6().length() > 0)
		{
			sb.append(" hint=\"").append(hintLabel.P6()).append('"');
		}
		if (!editable)
		{
			sb.append(" [read-only]");
		}
		return sb.toString();
	}
}
