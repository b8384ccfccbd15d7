// Stand-in for the UI framework's UITimer (obfuscated c.a.u.q1.g): runs its Runnable on the Android main
// looper (postDelayed) after the given time, once or repeating, while the bound form is the current form
// (it waits while that form is not shown, as the framework's form-bound timer does).
package c.a.u.q1;

import android.os.Handler;
import android.os.Looper;

public class g
{
	private final Runnable task;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int delay;
	private boolean repeat;
	private c.a.u.z form;
	private boolean running;
	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			if (!running)
			{
				return;
			}
			if (form != null && c.a.u.u.l0().W() != form)
			{
				// paused while its form is not shown
				handler.postDelayed(this, Math.max(delay, 50));
				return;
			}
			if (repeat)
			{
				handler.postDelayed(this, delay);
			}
			else
			{
				running = false;
			}
			task.run();
		}
	};

	public g(Runnable task)
	{
		this.task = task;
	}

	/** timer(ms, repeat, form, runnable): creates and schedules a timer */
	public static g e(int ms, boolean repeat, c.a.u.z form, Runnable task)
	{
		g t = new g(task);
		t.c(ms, repeat, form);
		return t;
	}

	/** schedule(ms, repeat, form) */
	public void c(int ms, boolean repeat, c.a.u.z form)
	{
		b();
		this.delay = Math.max(0, ms);
		this.repeat = repeat;
		this.form = form;
		this.running = true;
		handler.postDelayed(tick, this.delay);
	}

	/** cancel() */
	public void b()
	{
		running = false;
		handler.removeCallbacks(tick);
	}
}
