// Not a stand-in: the user's finger on the UI stand-ins, used by the tests and the launcher. It finds a
// component on the current form (and on the interaction dialogs showing over it) by name, text or UIID,
// presses it the way the framework does (P3/K4 = pointerPressed/pointerReleased on the component, or on
// the lead component of the nearest lead container, so buttons fire their action listeners), types into
// text fields (typeText: data-changed listeners, then stopEditing: action listeners), taps a slider at a
// value's point, picks tabs, and
// prints a plain-text listing of what is on screen.
//
// Looper: the EDT is the Android main looper, and the probe does not depend on Robolectric. Call it on
// the main thread and let the caller run the looper after each gesture so posted EDT work completes,
// e.g. shadowOf(Looper.getMainLooper()).idle(). settle(ms) runs the idler set with setLooperIdler
// (for example () -> shadowOf(getMainLooper()).idle()) repeatedly for that long, for work that arrives
// from background threads (CtmMultiButton decides short/long presses on its own thread).
package uiprobe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class UiProbe
{
	private static final Map<Class<?>, String> TYPE_NAMES = new IdentityHashMap<>();
	static
	{
		TYPE_NAMES.put(c.a.u.o.class, "Component");
		TYPE_NAMES.put(c.a.u.r.class, "Container");
		TYPE_NAMES.put(c.a.u.h0.class, "Label");
		TYPE_NAMES.put(c.a.u.g.class, "Button");
		TYPE_NAMES.put(c.a.u.y0.class, "TextArea");
		TYPE_NAMES.put(c.a.u.z0.class, "TextField");
		TYPE_NAMES.put(c.a.u.z.class, "Form");
		TYPE_NAMES.put(c.a.u.t.class, "Dialog");
		TYPE_NAMES.put(c.a.u.x0.class, "Tabs");
		TYPE_NAMES.put(c.a.u.b1.class, "Toolbar");
		TYPE_NAMES.put(c.a.u.v0.class, "Slider");
		TYPE_NAMES.put(c.a.u.e_2.class, "BrowserComponent");
		TYPE_NAMES.put(c.a.f.a_2.class, "Accordion");
		TYPE_NAMES.put(c.a.f.f.class, "ImageViewer");
		TYPE_NAMES.put(c.a.f.h.class, "InteractionDialog");
		TYPE_NAMES.put(c.a.f.i.class, "MultiButton");
		TYPE_NAMES.put(c.a.f.j.class, "ScaleImageLabel");
		TYPE_NAMES.put(c.a.f.l.class, "SpanLabel");
		TYPE_NAMES.put(c.a.i.p.class, "MapContainer");
	}

	private static volatile Runnable looperIdler;

	private UiProbe()
	{
	}

	// ---- what is on screen ---------------------------------------------------------------------

	/** the Display's current form (a Dialog while one is showing) */
	public static c.a.u.z form()
	{
		return c.a.u.u.l0().W();
	}

	/** the roots the finger can reach: the current form and the interaction dialogs showing over it */
	public static List<c.a.u.o> roots()
	{
		List<c.a.u.o> roots = new ArrayList<>();
		c.a.u.z form = form();
		if (form != null)
		{
			roots.add(form);
		}
		for (c.a.f.h dialog : c.a.f.h.showing())
		{
			if (dialog.getForm() == form)
			{
				roots.add(dialog);
			}
		}
		return roots;
	}

	/** every component reachable on screen, in tree order (hidden or invisible ones and their children left out) */
	public static List<c.a.u.o> components()
	{
		List<c.a.u.o> out = new ArrayList<>();
		for (c.a.u.o root : roots())
		{
			collect(root, out);
		}
		return out;
	}

	private static void collect(c.a.u.o cmp, List<c.a.u.o> out)
	{
		if (cmp.isHidden() || !cmp.isVisible())
		{
			return;
		}
		out.add(cmp);
		if (cmp instanceof c.a.u.r)
		{
			for (c.a.u.o child : ((c.a.u.r) cmp).getChildren())
			{
				collect(child, out);
			}
		}
	}

	/** the reachable components of a type */
	public static <T> List<T> all(Class<T> type)
	{
		List<T> out = new ArrayList<>();
		for (c.a.u.o cmp : components())
		{
			if (type.isInstance(cmp))
			{
				out.add(type.cast(cmp));
			}
		}
		return out;
	}

	/** the text a component shows: a label's or button's text, a text area's text, a MultiButton's first line */
	public static String textOf(c.a.u.o cmp)
	{
		if (cmp instanceof c.a.u.h0)
		{
			return ((c.a.u.h0) cmp).P6();
		}
		if (cmp instanceof c.a.u.y0)
		{
			return ((c.a.u.y0) cmp).k7();
		}
		if (cmp instanceof c.a.f.i)
		{
			return ((c.a.f.i) cmp).V8();
		}
		return null;
	}

	private static String hintOf(c.a.u.o cmp)
	{
		return cmp instanceof c.a.u.y0 ? ((c.a.u.y0) cmp).c7().P6() : null;
	}

	/** the first reachable component named name, null when none */
	public static c.a.u.o findByName(String name)
	{
		for (c.a.u.o cmp : components())
		{
			if (name.equals(cmp.O1()))
			{
				return cmp;
			}
		}
		return null;
	}

	/**
	 * The first reachable component showing text (a text field's hint counts too): an exact match wins,
	 * then one ignoring case and surrounding blanks, then one whose text contains it. Null when none.
	 */
	public static c.a.u.o findByText(String text)
	{
		List<c.a.u.o> found = allByText(text);
		return found.isEmpty() ? null : found.get(0);
	}

	/** the reachable components showing text, in the listing's order: the exact matches, else the loose ones, else those containing it */
	public static List<c.a.u.o> allByText(String text)
	{
		List<c.a.u.o> exact = new ArrayList<>();
		List<c.a.u.o> loose = new ArrayList<>();
		List<c.a.u.o> part = new ArrayList<>();
		String t = text.trim();
		for (c.a.u.o cmp : components())
		{
			String s = textOf(cmp);
			String h = hintOf(cmp);
			if (text.equals(s) || text.equals(h))
			{
				exact.add(cmp);
			}
			else if ((s != null && s.trim().equalsIgnoreCase(t)) || (h != null && h.trim().equalsIgnoreCase(t)))
			{
				loose.add(cmp);
			}
			else if (s != null && !t.isEmpty() && s.contains(t))
			{
				part.add(cmp);
			}
		}
		return !exact.isEmpty() ? exact : !loose.isEmpty() ? loose : part;
	}

	/**
	 * What target stands for: the components named so, else those showing it (allByText), else those of that
	 * UIID; a "#n" suffix picks the n-th of them in the listing's order (1 = first), else the first. Null when none.
	 */
	public static c.a.u.o find(String target)
	{
		java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(target);
		String what = nth.matches() ? nth.group(1) : target;
		List<c.a.u.o> named = new ArrayList<>();
		List<c.a.u.o> styled = new ArrayList<>();
		for (c.a.u.o cmp : components())
		{
			if (what.equals(cmp.O1()))
			{
				named.add(cmp);
			}
			if (what.equals(cmp.getUIID()))
			{
				styled.add(cmp);
			}
		}
		List<c.a.u.o> shown = allByText(what);
		List<c.a.u.o> found = !named.isEmpty() ? named : !shown.isEmpty() ? shown : styled;
		int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
		return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
	}

	/** find(nameOrText), or when that is a label that no lead component takes the press for, the text field right after it */
	private static c.a.u.o require(String nameOrText)
	{
		c.a.u.o cmp = find(nameOrText);
		if (cmp == null)
		{
			throw new IllegalStateException("nothing named or showing \"" + nameOrText + "\" on screen:\n" + listing());
		}
		List<c.a.u.o> cmps = components();
		int next = cmps.indexOf(cmp) + 1;
		if (cmp instanceof c.a.u.h0 && !(cmp instanceof c.a.u.g) && pressTarget(cmp) == cmp && next < cmps.size() && cmps.get(next) instanceof c.a.u.y0)
		{
			return cmps.get(next);
		}
		return cmp;
	}

	// ---- gestures ------------------------------------------------------------------------------

	/**
	 * Where a press on cmp lands: the lead component of the nearest container (cmp itself or an
	 * ancestor) that has one, as the framework routes pointer events inside lead containers; else cmp.
	 */
	public static c.a.u.o pressTarget(c.a.u.o cmp)
	{
		for (c.a.u.o c = cmp; c != null; c = c.X1())
		{
			if (c instanceof c.a.u.r)
			{
				c.a.u.o lead = ((c.a.u.r) c).N1();
				if (lead != null)
				{
					return lead;
				}
			}
		}
		return cmp;
	}

	/** a tap: pointer pressed then released at the middle of where the press lands */
	public static void press(c.a.u.o cmp)
	{
		c.a.u.o target = pressTarget(cmp);
		int x = target.h1() + target.z2() / 2;
		tap(target, x, target.i1() + target.y1() / 2);
	}

	/** pointer pressed then released at x, y on target */
	private static void tap(c.a.u.o target, int x, int y)
	{
		target.pointerPressed(x, y);
		target.K4(x, y);
	}

	/** press(find(nameOrText)); throws when nothing on screen matches */
	public static void press(String nameOrText)
	{
		press(require(nameOrText));
	}

	/** a long press: pointer pressed, held longer than the Display's long-press delay, then released */
	public static void longPress(c.a.u.o cmp)
	{
		c.a.u.o target = pressTarget(cmp);
		int x = target.h1() + target.z2() / 2;
		int y = target.i1() + target.y1() / 2;
		target.pointerPressed(x, y);
		settle(c.a.u.u.l0().p0() + 100);
		target.P3(x, y);
		target.K4(x, y);
	}

	public static void longPress(String nameOrText)
	{
		longPress(require(nameOrText));
	}

	/** a tap on the slider found by name, text or UIID where value lies across its track (v0.xOf: a rating bar's value-th star) */
	public static void slide(String nameOrText, int value)
	{
		c.a.u.v0 slider = (c.a.u.v0) require(nameOrText);
		tap(slider, slider.h1() + slider.xOf(value), slider.i1() + slider.y1() / 2);
	}

	/** presses the field, types text as the user does (data-changed listeners) and ends editing (action listeners) */
	public static void type(c.a.u.y0 field, String text)
	{
		if (!field.s7() || !field.isEnabled())
		{
			throw new IllegalStateException("field is not editable: " + field);
		}
		field.v();
		field.typeText(text);
		field.d8();
	}

	/** type into the text area found by name, text, hint or UIID, or into the one right after the label found so */
	public static void type(String nameOrText, String text)
	{
		c.a.u.o cmp = require(nameOrText);
		if (!(cmp instanceof c.a.u.y0))
		{
			throw new IllegalStateException("not a text field: " + cmp);
		}
		type((c.a.u.y0) cmp, text);
	}

	/** presses the tab titled title in the first Tabs on screen that has one */
	public static void pickTab(String title)
	{
		for (c.a.u.x0 tabs : all(c.a.u.x0.class))
		{
			for (c.a.u.o button : tabs.J9().getChildren())
			{
				if (title.equals(textOf(button)))
				{
					press(button);
					return;
				}
			}
		}
		throw new IllegalStateException("no tab titled \"" + title + "\" on screen:\n" + listing());
	}

	/** presses the index-th tab button of tabs */
	public static void pickTab(c.a.u.x0 tabs, int index)
	{
		press(tabs.J9().E7(index));
	}

	/** what the user picks in the next native picker (a Date for a date picker) */
	public static void choose(Object value)
	{
		c.a.u.u.l0().setNativePickerChoice(value);
	}

	/** the toast bar's message showing now, null when none */
	public static String toast()
	{
		return c.a.f.o.g().getMessage();
	}

	// ---- looper --------------------------------------------------------------------------------

	/** what settle() runs to let the main looper do its posted work (e.g. Robolectric's idle()) */
	public static void setLooperIdler(Runnable idler)
	{
		looperIdler = idler;
	}

	/** runs the looper idler (if any) over and over for millis milliseconds */
	public static void settle(long millis)
	{
		long end = System.currentTimeMillis() + millis;
		do
		{
			Runnable idler = looperIdler;
			if (idler != null)
			{
				idler.run();
			}
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
		while (System.currentTimeMillis() < end);
		Runnable idler = looperIdler;
		if (idler != null)
		{
			idler.run();
		}
	}

	// ---- listing -------------------------------------------------------------------------------

	/**
	 * The current form as text: its name and title, then every component indented by depth (type, name,
	 * UIID, layout constraint, what it shows, and flags), then the interaction dialogs showing over it and
	 * the toast bar's message.
	 */
	public static String listing()
	{
		StringBuilder sb = new StringBuilder();
		c.a.u.z form = form();
		if (form == null)
		{
			return "no form shown\n";
		}
		sb.append(typeName(form)).append(" name=").append(form.O1()).append(" title=\"").append(form.getTitle())
				.append("\"\n");
		for (c.a.u.o child : form.getChildren())
		{
			list(child, "    ", sb);
		}
		for (c.a.f.h dialog : c.a.f.h.showing())
		{
			if (dialog.getForm() == form)
			{
				sb.append("over it:\n");
				list(dialog, "    ", sb);
			}
		}
		String toast = toast();
		if (toast != null)
		{
			sb.append("toast: \"").append(toast).append("\"\n");
		}
		return sb.toString();
	}

	private static void list(c.a.u.o cmp, String indent, StringBuilder sb)
	{
		sb.append(indent).append(typeName(cmp));
		if (cmp.O1() != null)
		{
			sb.append(" name=").append(cmp.O1());
		}
		sb.append(" uiid=").append(cmp.getUIID());
		c.a.u.r parent = cmp.X1();
		Object constraint = parent != null ? parent.getConstraint(cmp) : null;
		if (constraint instanceof String)
		{
			sb.append(" @").append(constraint);
		}
		String content = content(cmp);
		if (content != null && !content.isEmpty())
		{
			sb.append(' ').append(content);
		}
		if (cmp.isHidden())
		{
			sb.append(" [hidden]");
		}
		if (!cmp.isVisible())
		{
			sb.append(" [invisible]");
		}
		if (!cmp.isEnabled())
		{
			sb.append(" [disabled]");
		}
		sb.append('\n');
		if (cmp instanceof c.a.u.r && !cmp.isHidden())
		{
			for (c.a.u.o child : ((c.a.u.r) cmp).getChildren())
			{
				list(child, indent + "    ", sb);
			}
		}
	}

	/** a readable type: the framework's class name, or the project class's name with its framework base */
	public static String typeName(c.a.u.o cmp)
	{
		Class<?> c = cmp.getClass();
		String own = null;
		while (c != null && !TYPE_NAMES.containsKey(c))
		{
			if (own == null && !c.isAnonymousClass() && !c.getName().startsWith("c.a."))
			{
				own = c.getSimpleName();
			}
			c = c.getSuperclass();
		}
		String base = c != null ? TYPE_NAMES.get(c) : cmp.getClass().getName();
		return own != null ? own + "(" + base + ")" : base;
	}

	private static Method describeContent;

	/** what the component shows, as the stand-ins describe it themselves */
	private static String content(c.a.u.o cmp)
	{
		try
		{
			if (describeContent == null)
			{
				Method m = c.a.u.o.class.getDeclaredMethod("describeContent");
				m.setAccessible(true);
				describeContent = m;
			}
			return (String) describeContent.invoke(cmp);
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			String text = textOf(cmp);
			return text != null ? "text=\"" + text + "\"" : "";
		}
	}
}
