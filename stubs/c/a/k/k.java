// Stand-in for the framework's FileSystemStorage (obfuscated c.a.k.k): files of the device's file
// system. Paths may carry the framework's "file://" scheme; relative paths are taken under the
// app's files dir.
package c.a.k;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class k {

	private static final k INSTANCE = new k();

	private k() {
	}

	/** getInstance() */
	public static k g() {
		return INSTANCE;
	}

	/** exists(path) */
	public boolean c(String path) {
		return path != null && toFile(path).exists();
	}

	/** openInputStream(path) */
	public InputStream o(String path) throws IOException {
		return new FileInputStream(toFile(path));
	}

	/** The java.io.File a framework path names. */
	static File toFile(String path) {
		String plain = path;
		if (plain.startsWith("file://")) {
			plain = plain.substring("file://".length());
		}
		File file = new File(plain);
		if (!file.isAbsolute()) {
			file = new File(com.codename1.impl.android.f.U7().getFilesDir(), plain);
		}
		return file;
	}
}
