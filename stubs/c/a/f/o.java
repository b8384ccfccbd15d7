// Stand-in for the UI framework's ToastBar (obfuscated c.a.f.o): a status bar showing short messages at the
// top or bottom of the screen. Nothing is drawn: o(text, icon, ms) = showMessage keeps the message as the
// current status (text, icon, timeout) and clears it after the timeout with a delayed post to the Android
// main looper (the EDT); the last message shown stays readable afterwards for tests and the probe.
package c.a.f;

import android.os.Handler;
import android.os.Looper;

public class o
{
	/** Component.TOP / Component.BOTTOM, the bar's positions */
	public static final int TOP = 0;
	public static final int BOTTOM = 2;

	private static o instance;

	private int position = BOTTOM;
	private volatile String message;
	private volatile String lastMessage;
	private volatile char lastIcon;
	private volatile int lastTimeout;
	private volatile long shownCount;

	/** getInstance() */
	public static synchronized o g()
	{
		if (instance == null)
		{
			instance = new o();
		}
		return instance;
	}

	/** setPosition(int): TOP (0) or BOTTOM (2) */
	public void m(int position)
	{
		this.position = position;
	}

	public int getPosition()
	{
		return position;
	}

	/** showMessage(text, icon, timeoutMs): shows the message until the timeout has passed */
	public static void o(String text, char icon, int timeout)
	{
		final o bar = g();
		final long shown;
		synchronized (bar)
		{
			bar.message = text;
			bar.lastMessage = text;
			bar.lastIcon = icon;
			bar.lastTimeout = timeout;
			shown = ++bar.shownCount;
		}
		if (timeout > 0)
		{
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					synchronized (bar)
					{
						// a later message keeps showing for its own time
						if (bar.shownCount == shown)
						{
							bar.message = null;
						}
					}
				}
			}, timeout);
		}
	}

	/** the message showing now, null when the bar is hidden */
	public String getMessage()
	{
		return message;
	}

	/** the last message shown, still set once it has timed out */
	public String getLastMessage()
	{
		return lastMessage;
	}

	public char getLastIcon()
	{
		return lastIcon;
	}

	public int getLastTimeout()
	{
		return lastTimeout;
	}
}
