// Stand-in for the UI framework's UIManager (obfuscated c.a.u.l1.j): one style per UIID (handed out as
// copies, as the framework does) and a localisation table: the bundle installed with setBundle (a key
// not in it gives its default).
package c.a.u.l1;

import java.util.HashMap;
import java.util.Map;

public class j
{
	private static j instance;

	private final Map<String, g> styles = new HashMap<>();
	private final Map<String, String> bundle = new HashMap<>();

	/** getInstance() */
	public static synchronized j j()
	{
		if (instance == null)
		{
			instance = new j();
		}
		return instance;
	}

	/** getComponentStyle(uiid): a copy of the theme's style for that UIID */
	public g g(String uiid)
	{
		synchronized (styles)
		{
			g base = styles.get(uiid);
			if (base == null)
			{
				base = new g();
				styles.put(uiid, base);
			}
			return new g(base);
		}
	}

	/** setBundle(Hashtable): the localisation table, key to text */
	public void setBundle(java.util.Hashtable<?, ?> table)
	{
		synchronized (bundle)
		{
			bundle.clear();
			for (Map.Entry<?, ?> e : table.entrySet())
			{
				bundle.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
		}
	}

	/** localize(key, defaultValue) */
	public String t(String key, String defaultValue)
	{
		synchronized (bundle)
		{
			String v = key != null ? bundle.get(key) : null;
			return v != null ? v : defaultValue;
		}
	}
}
