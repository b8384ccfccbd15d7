// Stand-in for the UI framework's CN facade (obfuscated c.a.u.j): static shortcuts to the Display stand-in.
package c.a.u;

public class j
{
	/** callSerially(Runnable) */
	public static void a(Runnable r)
	{
		u.l0().p(r);
	}

	/** callSeriallyAndWait(Runnable) */
	public static void s(Runnable r)
	{
		u.l0().callSeriallyAndWait(r);
	}

	/** convertToPixels(mm) */
	public static int b(float mm)
	{
		return u.l0().convertToPixels(mm);
	}

	/** getAppHomePath(): the app's files directory, with a trailing slash */
	public static String e()
	{
		android.content.Context ctx = u.l0().getContext();
		if (ctx == null)
		{
			return System.getProperty("java.io.tmpdir") + "/";
		}
		return ctx.getFilesDir().getAbsolutePath() + "/";
	}

	/** getCurrentForm() */
	public static z f()
	{
		return u.l0().W();
	}

	/** getDisplayHeight() */
	public static int g()
	{
		return u.l0().e0();
	}

	/** getDisplayWidth() */
	public static int h()
	{
		return u.l0().c0();
	}

	/** isEdt(): true on the UI thread (the main looper) */
	public static boolean n()
	{
		return u.l0().K0();
	}

	/** isPortrait() */
	public static boolean o()
	{
		return u.l0().isPortrait();
	}

	/** Log.e(Throwable): prints to the host log */
	public static void r(Throwable t)
	{
		android.util.Log.e("CN", String.valueOf(t), t);
	}
}
