// Stand-in for the framework's Base64 (obfuscated c.a.v.b_2): the JDK's java.util.Base64.
package c.a.v;

import java.util.Base64;

public class b_2 {

	/** decode(bytes); line breaks and padding variants are tolerated */
	public static byte[] a(byte[] encoded) {
		return Base64.getMimeDecoder().decode(encoded);
	}

	/** encodeNoNewline(bytes) */
	public static String c(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** encode(bytes) */
	public static String d(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
