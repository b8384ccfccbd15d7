// Stand-in for the framework's Database (obfuscated c.a.h.b_2): an SQLite database of the app
// (android.database.sqlite), opened by name under the app's databases dir. SQL errors come out
// as IOException, as in the framework.
package c.a.h;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class b_2 {

	private final SQLiteDatabase db;

	private b_2(SQLiteDatabase db) {
		this.db = db;
	}

	/** exists(name) */
	public static boolean e(String name) {
		return com.codename1.impl.android.f.U7().getDatabasePath(name).exists();
	}

	/** openOrCreate(name) */
	public static b_2 g(String name) throws IOException {
		try {
			Context context = com.codename1.impl.android.f.U7();
			return new b_2(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
		} catch (SQLException ex) {
			throw new IOException(ex.toString(), ex);
		}
	}

	/** execute(sql) */
	public void b(String sql) throws IOException {
		try {
			db.execSQL(sql);
		} catch (SQLException ex) {
			throw new IOException(ex.toString(), ex);
		}
	}

	/** execute(sql, params): the values are bound to the ? placeholders */
	public void c(String sql, String[] params) throws IOException {
		try {
			db.execSQL(sql, params == null ? new Object[0] : params);
		} catch (SQLException ex) {
			throw new IOException(ex.toString(), ex);
		}
	}

	/** executeQuery(sql) */
	public a_2 d(String sql) throws IOException {
		try {
			return new a_2(db.rawQuery(sql, null));
		} catch (SQLException ex) {
			throw new IOException(ex.toString(), ex);
		}
	}
}
