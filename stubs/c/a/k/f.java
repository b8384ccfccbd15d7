// Stand-in for the framework's ConnectionRequest (obfuscated c.a.k.f): one HTTP request done with
// java.net.HttpURLConnection on NetworkManager's network thread (c.a.k.s.t adds it to the queue).
// It calls the protected hooks the code overrides, as the framework does:
//   h(OutputStream)  buildRequestBody (POST: the arguments url-encoded),
//   i0(InputStream)  readResponse, on the network thread, for a 2xx answer,
//   G(int, String)   handleErrorResponseCode, for any other answer,
//   I(IOException)   handleIOException (by default hands on to H),
//   H(Exception)     handleException,
//   e0()             postResponse, afterwards on the EDT (the Android main looper).
// By default G and H fire the listeners added with f (response code) and g (exception).
package c.a.k;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class f {

	private String url;
	private boolean post;
	private boolean failSilently;
	private boolean readResponseForErrors;
	private int timeout;
	private final List<String[]> arguments = new ArrayList<>();
	private final Map<String, String> requestHeaders = new LinkedHashMap<>();
	private final List<c.a.u.g1.b_2> responseCodeListeners = new ArrayList<>();
	private final List<c.a.u.g1.b_2> exceptionListeners = new ArrayList<>();

	private volatile boolean killed;
	private volatile HttpURLConnection connection;
	private volatile CountDownLatch done = new CountDownLatch(0);

	/** addArgument(name, value) */
	public void c(String name, String value) {
		arguments.add(new String[] {name, value});
	}

	/** the arguments in the order they were added */
	List<String[]> arguments() {
		return arguments;
	}

	/** getUrl() */
	public String D() {
		return url;
	}

	/** addRequestHeader(name, value) */
	public void d(String name, String value) {
		requestHeaders.put(name, value);
	}

	/** addResponseCodeListener(listener) */
	public void f(c.a.u.g1.b_2 listener) {
		responseCodeListeners.add(listener);
	}

	/** addExceptionListener(listener) */
	public void g(c.a.u.g1.b_2 listener) {
		exceptionListeners.add(listener);
	}

	/** setFailSilently(flag): failures nobody listens to are not printed */
	public void n0(boolean flag) {
		failSilently = flag;
	}

	/** setPost(flag) */
	public void p0(boolean flag) {
		post = flag;
	}

	/** setReadResponseForErrors(flag): the body of an error answer is read before G is called */
	public void r0(boolean flag) {
		readResponseForErrors = flag;
	}

	/** setTimeout(milliseconds) for connecting and for reading */
	public void s0(int milliseconds) {
		timeout = milliseconds;
	}

	/** setUrl(url) */
	public void t0(String url) {
		this.url = url;
	}

	/** Content-Type of the body h writes. */
	String contentType() {
		return "application/x-www-form-urlencoded";
	}

	/** buildRequestBody(out): the arguments, url-encoded. */
	protected void h(OutputStream out) throws IOException {
		out.write(encodedArguments().getBytes("UTF-8"));
	}

	/** readResponse(in): the default drops the body. */
	protected void i0(InputStream in) throws IOException {
		byte[] buffer = new byte[4096];
		while (in.read(buffer) != -1) {
			// drained
		}
	}

	/** handleErrorResponseCode(code, message) */
	protected void G(int code, String message) {
		if (!responseCodeListeners.isEmpty()) {
			fire(responseCodeListeners, new r(this, code, message));
			return;
		}
		if (!failSilently) {
			System.err.println("HTTP " + code + " " + message + " for " + url);
		}
	}

	/** handleException(error) */
	protected void H(Exception error) {
		if (!exceptionListeners.isEmpty()) {
			fire(exceptionListeners, new r(this, error));
			return;
		}
		if (!failSilently) {
			error.printStackTrace();
		}
	}

	/** handleIOException(error) */
	protected void I(IOException error) {
		H(error);
	}

	/** postResponse(): runs on the EDT after readResponse. */
	protected void e0() {
	}

	@SuppressWarnings("unchecked")
	private void fire(List<c.a.u.g1.b_2> listeners, r event) {
		for (c.a.u.g1.b_2 listener : new ArrayList<>(listeners)) {
			if (event.j()) {
				break;
			}
			listener.L(event);
		}
	}

	private String encodedArguments() throws IOException {
		StringBuilder text = new StringBuilder();
		for (String[] argument : arguments) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(URLEncoder.encode(argument[0], "UTF-8")).append('=');
			if (argument[1] != null) {
				text.append(URLEncoder.encode(argument[1], "UTF-8"));
			}
		}
		return text.toString();
	}

	// ---- run by NetworkManager (c.a.k.s) ----

	void queued() {
		killed = false;
		done = new CountDownLatch(1);
	}

	void kill() {
		killed = true;
		HttpURLConnection open = connection;
		if (open != null) {
			open.disconnect();
		}
	}

	/** Waits (at most the given time) until the current run has ended. */
	void awaitDone(long milliseconds) throws InterruptedException {
		done.await(milliseconds, TimeUnit.MILLISECONDS);
	}

	/** Performs the request on the calling (network) thread. */
	void perform(s manager) {
		try {
			if (killed) {
				return;
			}
			performRequest(manager);
		} catch (IOException ex) {
			if (!killed) {
				I(ex);
			}
		} catch (Exception ex) {
			if (!killed) {
				H(ex);
			}
		} finally {
			connection = null;
			done.countDown();
		}
	}

	private void performRequest(s manager) throws IOException {
		String target = url;
		if (!post && !isMultipart() && !arguments.isEmpty()) {
			target = target + (target.indexOf('?') < 0 ? "?" : "&") + encodedArguments();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		connection = conn;
		if (timeout > 0) {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
		}
		conn.setUseCaches(false);
		for (Map.Entry<String, String> header : manager.defaultHeaders().entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		if (post || isMultipart()) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType());
			long length = bodyLength();
			if (length >= 0) {
				conn.setFixedLengthStreamingMode(length);
			}
			OutputStream out = new ProgressOutput(conn.getOutputStream(), manager, length);
			try {
				h(out);
				out.flush();
			} finally {
				out.close();
			}
		} else {
			conn.setRequestMethod("GET");
		}
		if (killed) {
			return;
		}
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			if (readResponseForErrors) {
				InputStream errorBody = conn.getErrorStream();
				if (errorBody != null) {
					errorBody.readAllBytes();
					errorBody.close();
				}
			}
			if (!killed) {
				G(code, conn.getResponseMessage());
			}
			return;
		}
		InputStream in = conn.getInputStream();
		try {
			i0(in);
		} finally {
			in.close();
		}
		if (killed) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!killed) {
					e0();
				}
			}
		});
	}

	boolean isMultipart() {
		return false;
	}

	/** The body's length when known beforehand (multipart), -1 otherwise. */
	long bodyLength() throws IOException {
		return -1;
	}

	/** Counts the body bytes and reports them to the progress listeners. */
	private final class ProgressOutput extends java.io.FilterOutputStream {
		private final s manager;
		private final long length;
		private long sent;
		private long reported;

		ProgressOutput(OutputStream out, s manager, long length) {
			super(out);
			this.manager = manager;
			this.length = length;
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			moved(1);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			moved(len);
		}

		private void moved(int count) {
			sent += count;
			if (sent - reported >= 4096 || sent == length) {
				reported = sent;
				manager.fireProgress(new r(f.this, (int) length, (int) sent));
			}
		}
	}
}
