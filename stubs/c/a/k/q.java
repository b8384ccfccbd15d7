// Stand-in for the framework's MultipartRequest (obfuscated c.a.k.q): a ConnectionRequest sent
// as POST multipart/form-data; the arguments (c) become form fields and C0 adds a file part read
// from the file system (FileSystemStorage paths).
package c.a.k;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class q extends f {

	private final String boundary = "----------" + Long.toHexString(System.nanoTime()) + "FsosBoundary";
	private final List<String[]> files = new ArrayList<>();

	/** addData(name, filePath, mimeType) */
	public void C0(String name, String filePath, String mimeType) throws IOException {
		File file = k.toFile(filePath);
		if (!file.isFile()) {
			throw new IOException("file not found: " + filePath);
		}
		files.add(new String[] {name, file.getAbsolutePath(), mimeType});
	}

	@Override
	boolean isMultipart() {
		return true;
	}

	@Override
	String contentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	@Override
	long bodyLength() throws IOException {
		long length = 0;
		for (String[] argument : arguments()) {
			length += bytes(fieldHead(argument[0])).length + bytes(argument[1]).length + 2;
		}
		for (String[] part : files) {
			length += bytes(fileHead(part)).length + new File(part[1]).length() + 2;
		}
		return length + bytes("--" + boundary + "--\r\n").length;
	}

	/** buildRequestBody(out): the form fields, then the file parts. */
	@Override
	protected void h(OutputStream out) throws IOException {
		for (String[] argument : arguments()) {
			out.write(bytes(fieldHead(argument[0])));
			out.write(bytes(argument[1]));
			out.write(bytes("\r\n"));
		}
		for (String[] part : files) {
			out.write(bytes(fileHead(part)));
			InputStream in = new FileInputStream(part[1]);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
			}
			out.write(bytes("\r\n"));
		}
		out.write(bytes("--" + boundary + "--\r\n"));
	}

	private String fieldHead(String name) {
		return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n";
	}

	private String fileHead(String[] part) {
		return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"; filename=\""
				+ new File(part[1]).getName() + "\"\r\nContent-Type: " + part[2]
				+ "\r\nContent-Transfer-Encoding: binary\r\n\r\n";
	}

	private static byte[] bytes(String text) throws IOException {
		return text == null ? new byte[0] : text.getBytes("UTF-8");
	}
}
