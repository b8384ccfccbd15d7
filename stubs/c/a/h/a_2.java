// Stand-in for the framework's database Cursor (obfuscated c.a.h.a_2) over an
// android.database.Cursor: next(), getRow(), getColumnIndex(name), close().
package c.a.h;

import android.database.Cursor;

import java.io.IOException;

public class a_2 {

	private final Cursor cursor;

	a_2(Cursor cursor) {
		this.cursor = cursor;
	}

	/** getColumnIndex(name) */
	public int b(String name) throws IOException {
		return cursor.getColumnIndex(name);
	}

	/** getRow(): the row the cursor is on (live: it follows next()) */
	public c_2 c() throws IOException {
		return new c_2(cursor);
	}

	/** next(): moves to the next row */
	public boolean next() throws IOException {
		return cursor.moveToNext();
	}

	public void close() throws IOException {
		cursor.close();
	}
}
