// Stand-in for the framework's database Row (obfuscated c.a.h.c_2): a live view of its cursor's
// current row (as the framework's Android row is: taken before next(), it reads the row next()
// moved to), read by 0-based column index as text (a) or integer (d, SQLite's integer value: 0
// for NULL or text that is no number).
package c.a.h;

import android.database.Cursor;

import java.io.IOException;

public class c_2 {

	private final Cursor cursor;

	c_2(Cursor cursor) {
		this.cursor = cursor;
	}

	/** getString(column) */
	public String a(int column) throws IOException {
		try {
			return cursor.getString(column);
		} catch (RuntimeException ex) {
			throw new IOException(ex.toString(), ex);
		}
	}

	/** getInteger(column) */
	public int d(int column) throws IOException {
		try {
			return cursor.getInt(column);
		} catch (RuntimeException ex) {
			throw new IOException(ex.toString(), ex);
		}
	}
}
