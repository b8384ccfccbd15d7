// Stand-in for the framework's File (obfuscated c.a.k.j): a path of the file system, as
// FileSystemStorage (c.a.k.k) reads it.
package c.a.k;

public class j {

	private final String path;
	private final java.io.File file;

	public j(String path) {
		this.path = path;
		this.file = k.toFile(path);
	}

	/** exists() */
	public boolean a() {
		return file.exists();
	}

	/** getAbsolutePath(): the path as given */
	public String b() {
		return path;
	}

	/** getName() */
	public String c() {
		return file.getName();
	}
}
