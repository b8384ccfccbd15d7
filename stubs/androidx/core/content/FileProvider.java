// Stand-in for androidx's FileProvider (androidx.core.content.FileProvider): getUriForFile gives
// the content:// Uri of a file under the given authority (content://<authority>/<root>/<path>,
// root "root" standing for the file system root, as the real provider's <root-path>).
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileProvider {

	public static Uri getUriForFile(Context context, String authority, File file) {
		String path;
		try {
			path = file.getCanonicalPath();
		} catch (IOException ex) {
			throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
		}
		return new Uri.Builder().scheme("content").authority(authority).encodedPath("/root" + Uri.encode(path, "/")).build();
	}
}
