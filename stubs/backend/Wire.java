// Stand-in helper for the assistance server (stubs/backend): the wire format of the server the app talks to.
// Reads the app's "d" values (Utils.encodeData: UTF-8 -> 3DES -> Base64 -> URL-encoding), writes the ciphered answer
// envelope DataServerRequest unpacks, parses form and multipart bodies, and draws the images the media downloads get.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

final class Wire {
	/** The key text the app names for its 3DES ciphering (DataServerRequest, Utils.encodeData). */
	static final String KEY = "CHANGE_ME_3DES_KEY";

	private Wire() {
	}

	static byte[] des(int mode, byte[] data) throws Exception {
		byte[] key = Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 24);
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "DESede"));
		return c.doFinal(data);
	}

	/**
	 * The JSON a "d" value carries (already URL-decoded once by the HTTP layer): Base64 -> 3DES -> UTF-8 -> JSON,
	 * else the value read as plain JSON; null when it is neither.
	 */
	static Object decodeData(String d) {
		if (d == null || d.isEmpty())
			return null;
		String s = d.trim();
		// a value URL-encoded once more than needed still decodes: Base64 text never holds '%'
		try {
			for (int k = 0; k < 2 && s.indexOf('%') >= 0; k++)
				s = URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException notEncoded) {
			// left as it came
		}
		try {
			byte[] clear = des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(s.replace(' ', '+')));
			return Json.parse(new String(clear, StandardCharsets.UTF_8));
		} catch (Exception notCiphered) {
			try {
				return Json.parse(s);
			} catch (RuntimeException notJson) {
				return null;
			}
		}
	}

	/** The JSON_ENCRYPTED answer body: Base64(3DES({"results":{"header":"SHGE","res":Base64(payload),"footer":"E9GW"}})). */
	static String envelope(Object payload) throws Exception {
		String res = Base64.getEncoder().encodeToString(Json.write(payload).getBytes(StandardCharsets.UTF_8));
		String clear = Json.write(Json.map("results", Json.map("header", "SHGE", "res", res, "footer", "E9GW")));
		return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, clear.getBytes(StandardCharsets.UTF_8)));
	}

	/** A solid-colour picture with a darker frame, drawn headless, as "png" or "jpg" bytes. */
	static byte[] image(int rgb, int size, String format) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb).darker());
		g.fillRect(0, 0, size, size);
		g.setColor(new Color(rgb));
		g.fillRect(size / 16, size / 16, size - size / 8, size - size / 8);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	/** A quarter-size jpg copy of a picture's bytes; null when they are not a picture (a video). */
	static byte[] lowRes(byte[] picture) {
		System.setProperty("java.awt.headless", "true");
		try {
			BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(picture));
			if (img == null)
				return null;
			BufferedImage low = new BufferedImage(Math.max(1, img.getWidth() / 4), Math.max(1, img.getHeight() / 4), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = low.createGraphics();
			g.drawImage(img, 0, 0, low.getWidth(), low.getHeight(), null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(low, "jpg", out);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	/** "a=1&b=2" (query string or urlencoded body) into fields, each value URL-decoded once. */
	static void parseForm(String text, Map<String, String> into) {
		if (text == null)
			return;
		for (String pair : text.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/**
	 * A multipart/form-data body: text parts go to fields, file parts (those with a filename) to files, both by
	 * their part name.
	 */
	static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
		int b = contentType.indexOf("boundary=");
		if (b < 0)
			return;
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		// ISO-8859-1 maps bytes 1:1 to chars, so indexes found in the text are byte offsets
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int pos = all.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (all.startsWith("--", start))
				break;
			int next = all.indexOf("\r\n" + delim, start);
			if (next < 0)
				break;
			String part = all.substring(start, next);
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd >= 0) {
				String head = part.substring(0, headEnd);
				String name = attribute(head, "name");
				byte[] content = part.substring(headEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
				if (name != null && attribute(head, "filename") != null)
					files.put(name, content);
				else if (name != null)
					fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static String attribute(String head, String attr) {
		for (String piece : head.split(";|\r\n")) {
			String p = piece.trim();
			if (p.startsWith(attr + "="))
				return p.substring(attr.length() + 1).replace("\"", "");
		}
		return null;
	}

	/** The query of a request line (null-safe), as ordered fields. */
	static Map<String, String> query(String rawQuery) {
		Map<String, String> m = new LinkedHashMap<>();
		parseForm(rawQuery, m);
		return m;
	}
}
