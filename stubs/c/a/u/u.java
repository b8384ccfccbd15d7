// Stand-in for the UI framework's Display (obfuscated c.a.u.u): the singleton that knows the current form
// and runs the EDT. Here the EDT is the Android main looper: callSerially posts to it
// (Handler(Looper.getMainLooper()).post), so Robolectric's looper runs it; callSeriallyAndWait and
// invokeAndBlock run inline when already on the main thread. Screen size and density come from the host's
// display metrics.
package c.a.u;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class u
{
	private static u instance;

	private volatile z current;
	private Handler handler;
	private final List<c.a.u.g1.b_2> virtualKeyboardListeners = new ArrayList<>();
	private boolean exited;

	/** getInstance() */
	public static synchronized u l0()
	{
		if (instance == null)
		{
			instance = new u();
		}
		return instance;
	}

	/** The host application context (null before the host has started). */
	public android.content.Context getContext()
	{
		return android.app.ActivityThread.currentApplication();
	}

	private synchronized Handler handler()
	{
		if (handler == null)
		{
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	// ---- EDT -----------------------------------------------------------------------------------

	/** isEdt() */
	public boolean K0()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * callSerially(Runnable): runs later on the main looper. As on the framework's EDT, an exception the runnable
	 * throws is logged and the EDT goes on.
	 */
	public void p(final Runnable r)
	{
		if (r != null)
		{
			handler().post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						r.run();
					}
					catch (RuntimeException e)
					{
						android.util.Log.e("EDT", "uncaught on the EDT", e);
					}
				}
			});
		}
	}

	/** callSeriallyAndWait(Runnable): inline on the main thread, otherwise posted and waited for */
	public void callSeriallyAndWait(final Runnable r)
	{
		if (K0())
		{
			r.run();
			return;
		}
		final Object lock = new Object();
		final boolean[] done = { false };
		handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					r.run();
				}
				finally
				{
					synchronized (lock)
					{
						done[0] = true;
						lock.notifyAll();
					}
				}
			}
		});
		synchronized (lock)
		{
			while (!done[0])
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** invokeAndBlock(Runnable): runs r on the calling thread and returns when it is done */
	public void C0(Runnable r)
	{
		r.run();
	}

	// ---- forms ---------------------------------------------------------------------------------

	/** getCurrent() */
	public z W()
	{
		return current;
	}

	void setCurrent(z form, boolean back)
	{
		current = form;
	}

	/** exitApplication() */
	public void M()
	{
		exited = true;
	}

	// ---- device --------------------------------------------------------------------------------

	private android.util.DisplayMetrics metrics()
	{
		android.content.Context ctx = getContext();
		if (ctx != null)
		{
			return ctx.getResources().getDisplayMetrics();
		}
		android.util.DisplayMetrics m = new android.util.DisplayMetrics();
		m.widthPixels = 320;
		m.heightPixels = 470;
		m.densityDpi = 160;
		m.density = 1f;
		m.xdpi = 160f;
		m.ydpi = 160f;
		return m;
	}

	/** getDisplayWidth() */
	public int c0()
	{
		return metrics().widthPixels;
	}

	/** getDisplayHeight() */
	public int e0()
	{
		return metrics().heightPixels;
	}

	/** getDeviceDensity() */
	public int b0()
	{
		return metrics().densityDpi;
	}

	/** convertToPixels(mm) */
	int convertToPixels(float mm)
	{
		float dpi = metrics().xdpi > 0 ? metrics().xdpi : 160f;
		return Math.round(mm * dpi / 25.4f);
	}

	/** isPortrait() */
	boolean isPortrait()
	{
		return e0() >= c0();
	}

	/** getLongPointerPressDelay() */
	public int p0()
	{
		return 800;
	}

	/** getProperty(key, default): the host's system property, or the default */
	public String s0(String key, String defaultValue)
	{
		String v = System.getProperty(key);
		return v != null ? v : defaultValue;
	}

	/**
	 * getAllContacts(withNumbers, includesFullName, includesPicture, includesNumbers, includesEmail,
	 * includeAddress): read from the host's address book by the Contact stand-in.
	 */
	public c.a.g.b_2[] S(boolean withNumbers, boolean fullName, boolean picture, boolean numbers, boolean email,
			boolean address)
	{
		return c.a.g.b_2.a(withNumbers);
	}

	/** addVirtualKeyboardListener(ActionListener) */
	public void n(c.a.u.g1.b_2 l)
	{
		if (l != null)
		{
			virtualKeyboardListeners.add(l);
		}
	}

	/**
	 * openGallery(listener, type): the device's picker (ACTION_GET_CONTENT for images, videos or both;
	 * types 3-5 take several) through the activity; each picked item is copied to a file of the app's
	 * cache and the listener gets, on the EDT, the path (String[] for several), or a null source when
	 * the user cancels.
	 */
	public void n1(final c.a.u.g1.b_2 listener, final int type)
	{
		android.content.Intent pick = new android.content.Intent(android.content.Intent.ACTION_GET_CONTENT);
		int kind = type >= 3 ? type - 3 : type;
		pick.setType(kind == 0 ? "image/*" : kind == 1 ? "video/*" : "*/*");
		if (kind == 2)
		{
			pick.putExtra(android.content.Intent.EXTRA_MIME_TYPES, new String[] { "image/*", "video/*" });
		}
		pick.putExtra(android.content.Intent.EXTRA_ALLOW_MULTIPLE, type >= 3);
		com.codename1.impl.android.AndroidNativeUtil.startActivityForResult(pick, 7001, new com.codename1.impl.android.p()
		{
			@Override
			public void a(int requestCode, int resultCode, android.content.Intent data)
			{
				final List<String> paths = new ArrayList<>();
				if (resultCode == android.app.Activity.RESULT_OK && data != null)
				{
					List<android.net.Uri> uris = new ArrayList<>();
					if (data.getClipData() != null)
					{
						for (int i = 0; i < data.getClipData().getItemCount(); i++)
						{
							uris.add(data.getClipData().getItemAt(i).getUri());
						}
					}
					else if (data.getData() != null)
					{
						uris.add(data.getData());
					}
					android.content.Context context = com.codename1.impl.android.AndroidNativeUtil.getContext();
					for (android.net.Uri uri : uris)
					{
						String name = uri.getLastPathSegment() == null ? "picked" : uri.getLastPathSegment();
						java.io.File copy = new java.io.File(context.getCacheDir(), System.nanoTime() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_"));
						try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
								java.io.OutputStream out = new java.io.FileOutputStream(copy))
						{
							in.transferTo(out);
							paths.add(copy.getAbsolutePath());
						}
						catch (java.io.IOException | RuntimeException e)
						{
							android.util.Log.e("Display", "openGallery: can't read " + uri + ": " + e);
						}
					}
				}
				p(new Runnable()
				{
					@Override
					public void run()
					{
						if (listener != null)
						{
							Object source = paths.isEmpty() ? null : type >= 3 ? paths.toArray(new String[0]) : paths.get(0);
							listener.L(new c.a.u.g1.a_2(source));
						}
					}
				});
			}
		});
	}

	/** the value the user picks in the next native picker (the finger sets it before the tap that opens one) */
	private Object nativePickerChoice;

	public void setNativePickerChoice(Object choice)
	{
		nativePickerChoice = choice;
	}

	/**
	 * showNativePicker(type, source, currentValue, data): non-blocking; there is no native picker
	 * here, so the user's choice set beforehand comes back, else the current value as if accepted.
	 */
	public Object X1(int type, o source, Object currentValue, Object data)
	{
		Object choice = nativePickerChoice;
		nativePickerChoice = null;
		if (choice != null)
		{
			return choice;
		}
		if (currentValue == null && type == 1)
		{
			return new Date();
		}
		return currentValue;
	}
}
