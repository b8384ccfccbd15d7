// Stand-in for the UI framework's BrowserComponent (obfuscated c.a.u.e_2): a Container keeping the URL
// and web-event listeners. setURL fetches the page with java.net.HttpURLConnection on a worker thread;
// "onStart" fires when loading starts and "onLoad" (or "onError") when it ends, on the EDT (main looper).
package c.a.u;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads the page on a daemon thread and keeps it only as UTF-8 text, whatever charset the
 * server declares, and renders nothing, unlike the framework's BrowserComponent, which shows the
 * page in a native web view.
 */
public class e_2 extends r
{
	private volatile String url;
	private volatile String page;
	private final Map<String, List<c.a.u.g1.b_2>> webListeners = new HashMap<>();

	public e_2()
	{
		super(new c.a.u.j1.a_2(), "BrowserComponent");
	}

	/** addWebEventListener(eventName, ActionListener) */
	public void Z8(String event, c.a.u.g1.b_2 l)
	{
		synchronized (webListeners)
		{
			webListeners.computeIfAbsent(event, k -> new ArrayList<>()).add(l);
		}
	}

	/** setURL(String) */
	public void t9(final String newUrl)
	{
		this.url = newUrl;
		this.page = null;
		fireWebEvent("onStart", newUrl);
		Thread loader = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					HttpURLConnection con = (HttpURLConnection) new URL(newUrl).openConnection();
					con.setConnectTimeout(10000);
					con.setReadTimeout(10000);
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try (InputStream in = con.getInputStream())
					{
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) > 0)
						{
							out.write(buf, 0, n);
						}
					}
					if (newUrl.equals(url))
					{
						page = new String(out.toByteArray(), StandardCharsets.UTF_8);
						fireWebEvent("onLoad", newUrl);
					}
				}
				catch (Exception e)
				{
					if (newUrl.equals(url))
					{
						fireWebEvent("onError", e.toString());
					}
				}
			}
		}, "BrowserComponent-loader");
		loader.setDaemon(true);
		loader.start();
	}

	private void fireWebEvent(final String event, final Object source)
	{
		final List<c.a.u.g1.b_2> ls;
		synchronized (webListeners)
		{
			List<c.a.u.g1.b_2> found = webListeners.get(event);
			ls = found != null ? new ArrayList<>(found) : new ArrayList<c.a.u.g1.b_2>();
		}
		if (ls.isEmpty())
		{
			return;
		}
		u.l0().p(new Runnable()
		{
			@Override
			public void run()
			{
				fire(ls, new c.a.u.g1.a_2(source));
			}
		});
	}

	@Override
	protected String describeContent()
	{
		return "url=" + url;
	}
}
