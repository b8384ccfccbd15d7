// Stand-in for the framework's StringUtil (obfuscated c.a.v.m): tokenizers.
package c.a.v;

import java.util.List;
import java.util.Vector;

public class m {

	/** tokenize(text, separator): the non-empty pieces between separators */
	public static List<String> c(String text, char separator) {
		return e(text, String.valueOf(separator));
	}

	/** tokenizeString(text, separators): pieces split at any of the separator characters */
	public static Vector<String> e(String text, String separators) {
		Vector<String> out = new Vector<>();
		StringBuilder piece = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (separators.indexOf(ch) >= 0) {
				if (piece.length() > 0) {
					out.add(piece.toString());
					piece.setLength(0);
				}
			} else {
				piece.append(ch);
			}
		}
		if (piece.length() > 0) {
			out.add(piece.toString());
		}
		return out;
	}
}
