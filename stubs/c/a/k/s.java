// Stand-in for the framework's NetworkManager (obfuscated c.a.k.s): a single network thread that
// performs queued ConnectionRequests in order, default headers sent with every request, error
// progress listeners (fired on the EDT = Android main looper), and killAndWait.
package c.a.k;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class s {

	private static final s INSTANCE = new s();

	private volatile Thread thread;
	private final ExecutorService networkThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread created = new Thread(runnable, "Network Thread");
			created.setDaemon(true);
			thread = created;
			return created;
		}
	});
	private final Map<String, String> defaultHeaders = new LinkedHashMap<>();
	private final List<c.a.u.g1.b_2<r>> progressListeners = new ArrayList<>();

	private s() {
	}

	/** getInstance() */
	public static s B() {
		return INSTANCE;
	}

	/** addDefaultHeader(name, value) */
	public synchronized void p(String name, String value) {
		defaultHeaders.put(name, value);
	}

	synchronized Map<String, String> defaultHeaders() {
		return new LinkedHashMap<>(defaultHeaders);
	}

	/** addProgressListener(listener) */
	public synchronized void r(c.a.u.g1.b_2<r> listener) {
		if (!progressListeners.contains(listener)) {
			progressListeners.add(listener);
		}
	}

	/** removeProgressListener(listener) */
	public synchronized void K(c.a.u.g1.b_2<r> listener) {
		progressListeners.remove(listener);
	}

	/** removeErrorListener(listener): the code adds no error listener here (its requests carry
	 * their own, c.a.k.f.f/g), so there is nothing to remove. */
	public void J(c.a.u.g1.b_2 listener) {
	}

	/** addToQueue(request) */
	public void t(final f request) {
		request.queued();
		networkThread.execute(new Runnable() {
			@Override
			public void run() {
				request.perform(s.this);
			}
		});
	}

	/** killAndWait(request): stops the request (its connection is closed, no more hooks are
	 * called) and waits until its run has ended, at most 10 seconds */
	public void I(f request) {
		request.kill();
		if (Thread.currentThread() == thread) {
			return; // called from the request's own hooks: it ends when they return
		}
		try {
			request.awaitDone(10000L);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
	}

	@SuppressWarnings("unchecked")
	void fireProgress(final r event) {
		final List<c.a.u.g1.b_2<r>> listeners;
		synchronized (this) {
			if (progressListeners.isEmpty()) {
				return;
			}
			listeners = new ArrayList<>(progressListeners);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (c.a.u.g1.b_2<r> listener : listeners) {
					listener.L(event);
				}
			}
		});
	}
}
