// Stand-in for the framework's NetworkEvent (obfuscated c.a.k.r), an ActionEvent (c.a.u.g1.a_2)
// whose source is the ConnectionRequest: error events (exception or response code/message) and
// progress events (length, bytes sent/received, percentage).
package c.a.k;

public class r extends c.a.u.g1.a_2 {

	private final Exception error;
	private final int responseCode;
	private final String message;
	private final int length;
	private final int sentReceived;

	/** an exception event */
	r(f request, Exception error) {
		this(request, error, -1, error == null ? null : error.getMessage(), -1, 0);
	}

	/** an error response code event */
	r(f request, int responseCode, String message) {
		this(request, null, responseCode, message, -1, 0);
	}

	/** a progress event */
	r(f request, int length, int sentReceived) {
		this(request, null, -1, null, length, sentReceived);
	}

	private r(f request, Exception error, int responseCode, String message, int length, int sentReceived) {
		super(request);
		this.error = error;
		this.responseCode = responseCode;
		this.message = message;
		this.length = length;
		this.sentReceived = sentReceived;
	}

	/** getError() */
	public Exception m() {
		return error;
	}

	/** getLength(): total bytes, -1 when unknown */
	public int n() {
		return length;
	}

	/** getMessage() */
	public String o() {
		return message;
	}

	/** getProgressPercentage(): -1 when the length is unknown */
	public int q() {
		if (length <= 0) {
			return -1;
		}
		return (int) (100L * sentReceived / length);
	}

	/** getResponseCode() */
	public int s() {
		return responseCode;
	}

	/** getSentReceived(): bytes moved so far */
	public int t() {
		return sentReceived;
	}
}
