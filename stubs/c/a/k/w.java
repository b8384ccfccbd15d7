// Stand-in for the framework's Storage (obfuscated c.a.k.w): named objects kept as files (Java
// serialization) under the app's files dir, "storage" folder. The stand-in reads the files each
// time: it keeps no cache, so clearCache has nothing to drop.
package c.a.k;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class w {

	private static final w INSTANCE = new w();

	private w() {
	}

	/** getInstance() */
	public static w h() {
		return INSTANCE;
	}

	private static File dir() {
		File dir = new File(com.codename1.impl.android.f.U7().getFilesDir(), "storage");
		dir.mkdirs();
		return dir;
	}

	private static File file(String name) {
		return new File(dir(), name.replace('/', '_').replace('\\', '_'));
	}

	/** clearCache(): no cache is kept */
	public void a() {
	}

	/** clearStorage(): deletes every stored object */
	public synchronized void b() {
		File[] files = dir().listFiles();
		if (files != null) {
			for (File stored : files) {
				stored.delete();
			}
		}
	}

	/** deleteStorageFile(name) */
	public synchronized void e(String name) {
		file(name).delete();
	}

	/** exists(name) */
	public synchronized boolean f(String name) {
		return file(name).exists();
	}

	/** readObject(name): null when absent or unreadable */
	public synchronized Object j(String name) {
		File stored = file(name);
		if (!stored.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(stored))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException ex) {
			return null;
		}
	}

	/** writeObject(name, value): true when written */
	public synchronized boolean k(String name, Object value) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(name)))) {
			out.writeObject(value);
			return true;
		} catch (IOException ex) {
			return false;
		}
	}
}
