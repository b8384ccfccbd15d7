// Stand-in for androidx's AsyncTaskLoader (obfuscated androidx.loader.b.a_2): B() =
// loadInBackground, p() = onStartLoading, i() = forceLoad (runs B() on a worker thread).
package androidx.loader.b;

import android.content.Context;

public abstract class a_2 {

	public a_2(Context context) {
	}

	/** loadInBackground() */
	public abstract Object B();

	/** onStartLoading() */
	protected void p() {
	}

	/** forceLoad() */
	public void i() {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				B();
			}
		}, "AsyncTaskLoader");
		worker.setDaemon(true);
		worker.start();
	}
}
