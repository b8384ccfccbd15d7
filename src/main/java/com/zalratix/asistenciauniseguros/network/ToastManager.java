package com.zalratix.asistenciauniseguros.network;

/**
 * Builds the toasts of ToastManager2 over the framework's toast bar (c.a.f.o): the bar's
 * position, the title (the toast's UIID), the icon UIID and whether the toast stays until it is
 * hidden. A Toast carries its text, icon and hide time and shows them on the bar.
 */
public class ToastManager
{
	private static final String TAG = "ToastManager";

	private static ToastManager instance;

	private int position = 2;
	private String title = null;
	private String componentLabel = null;
	private boolean persistent = false;
	private boolean visible = true;
	private Toast current = null;

	public static synchronized ToastManager getInstance()
	{
		if (instance == null)
		{
			instance = new ToastManager();
		}
		return instance;
	}

	public Toast newToast()
	{
		return new Toast(this);
	}

	/** 0 = top, 2 = bottom of the screen. */
	public void setPosition(int position)
	{
		this.position = position;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setComponentLabel(String uiid)
	{
		this.componentLabel = uiid;
	}

	/** A persistent toast stays on the bar until it is hidden or its hide time has passed. */
	public void setPersistent(boolean persistent)
	{
		this.persistent = persistent;
	}

	/** Hiding the bar takes the toast shown now off it. */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		if (!visible && current != null)
		{
			current.hide();
		}
	}

	public String getTitle()
	{
		return title;
	}

	public String getComponentLabel()
	{
		return componentLabel;
	}

	/** One message on the toast bar. */
	public static class Toast
	{
		private final ToastManager manager;
		private String text = "";
		private String message = null;
		private c.a.u.y icon = null;
		private int hideAfter = 0;
		private volatile boolean dismissed = false;
		private volatile boolean shown = false;
		private volatile int showCount = 0;
		private c.a.u.g1.b_2 listener = null;

		Toast(ToastManager manager)
		{
			this.manager = manager;
		}

		public void setText(String text)
		{
			this.text = text == null ? "" : text;
		}

		/** The toast's second line (its name). */
		public void setMessage(String message)
		{
			this.message = message;
		}

		/** The icon shown beside the text. */
		public void setInsets(c.a.u.y icon)
		{
			this.icon = icon;
		}

		/** Hides the toast ms milliseconds after it is shown. */
		public void scheduleHide(int ms)
		{
			this.hideAfter = ms;
		}

		public void setDismissed(boolean dismissed)
		{
			this.dismissed = dismissed;
		}

		public boolean isDismissed()
		{
			return dismissed;
		}

		/** Heard once the toast is gone (hidden, timed out or dismissed). */
		public void setListener(c.a.u.g1.b_2 listener)
		{
			this.listener = listener;
		}

		private char glyph()
		{
			return Utils.glyphOf(icon);
		}

		public void show()
		{
			dismissed = false;
			shown = true;
			final int showing = ++showCount;
			manager.current = this;
			manager.visible = true;
			c.a.f.o.g().m(manager.position);
			int timeout = hideAfter > 0 ? hideAfter : (manager.persistent ? 0 : 3000);
			c.a.f.o.o(text, glyph(), timeout);
			Logger.logInfo(TAG, "show()->" + text + ":" + timeout);
			if (timeout > 0)
			{
				new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable()
				{
					public void run()
					{
						if (showing == showCount)
						{
							finished();
						}
					}
				}, timeout);
			}
		}

		/** Takes the toast off the bar (when it is the one shown). */
		void hide()
		{
			if (shown && manager.current == this)
			{
				c.a.f.o.o(text, glyph(), 1);
			}
			finished();
		}

		public void dismiss()
		{
			dismissed = true;
			hide();
		}

		private void finished()
		{
			if (!shown)
			{
				return;
			}
			shown = false;
			if (manager.current == this)
			{
				manager.current = null;
			}
			if (listener != null)
			{
				listener.L(new c.a.u.g1.a_2(this));
			}
		}
	}
}
