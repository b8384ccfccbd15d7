// Stand-in for the UI framework's EventDispatcher (obfuscated c.a.u.q1.c_2): a list of action listeners
// that fireActionEvent calls in order (stopping when the event is consumed).
package c.a.u.q1;

import java.util.ArrayList;
import java.util.List;

public class c_2
{
	private final List<c.a.u.g1.b_2> listeners = new ArrayList<>();

	/** addListener(ActionListener) */
	public synchronized void h(c.a.u.g1.b_2 l)
	{
		if (l != null && !listeners.contains(l))
		{
			listeners.add(l);
		}
	}

	/** fireActionEvent(ActionEvent) */
	@SuppressWarnings("unchecked")
	public void i(c.a.u.g1.a_2 evt)
	{
		List<c.a.u.g1.b_2> copy;
		synchronized (this)
		{
			copy = new ArrayList<>(listeners);
		}
		for (c.a.u.g1.b_2 l : copy)
		{
			if (evt.j())
			{
				break;
			}
			l.L(evt);
		}
	}
}
