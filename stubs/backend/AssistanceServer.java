// Stand-in for the assistance centre's server that the app's settings name (postRequestUrl, sendTokenUrl,
// checkTokenUrl, downloadMediaUrl, postUploadMediaUrl, the geocoding address): one JDK HTTP server on loopback.
// Paths: /post, /sendToken, /checkToken, /media (GET ?p=<page code>&d=<data>, or POST form fields p, d),
// /upload (multipart POST: p = process id, d, mt, file), /geocode?latlng=lat,lng or ?address=text and
// /route?origin=lat,lng&destination=lat,lng (plain JSON, the map services' answer shapes), /flag/<ISO>.png,
// /privacy?lang=xx (the privacy policy page the server texts link to) and /centre?action=... for what a person
// at the centre does (loopback callers only). The SMS gateway is not rebuilt: the code it would send is printed
// on this console.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AssistanceServer {
	private final Store store;
	private final Handler handler;
	private HttpServer server;
	private ExecutorService pool;

	public AssistanceServer() throws Exception {
		store = Store.load();
		handler = new Handler(store);
	}

	/** Binds 127.0.0.1 on the port (0 = any free one) and returns the port bound. */
	public synchronized int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "assistance-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::serve);
		server.start();
		System.out.println("[backend] assistance server on http://127.0.0.1:" + getPort() + "/");
		return getPort();
	}

	public int getPort() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>", the base the app's addresses are built on. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/**
	 * What the store now keeps of what the app sent in the background: logLines (count), media (keys
	 * "clientId/mediaFileId/quality"), located (the last "lat,lng" of each client), ratings (count) and
	 * oldAppVersions (the versions the devices reported updating from).
	 */
	public Map<String, Object> holds() {
		synchronized (store) {
			Map<String, Object> m = new HashMap<>();
			java.util.List<String> located = new java.util.ArrayList<>(), old = new java.util.ArrayList<>();
			int ratings = 0;
			for (Store.Client c : store.clients.values())
				if (c.located)
					located.add(c.lat + "," + c.lng);
			for (Store.Agent a : store.agents.values())
				ratings += a.ratingCount;
			for (Store.Device d : store.devices.values())
				if (!d.oldAppVersion.isEmpty())
					old.add(d.oldAppVersion);
			m.put("logLines", store.logLines);
			m.put("media", new java.util.TreeSet<>(store.media.keySet()));
			m.put("located", located);
			m.put("ratings", ratings);
			m.put("oldAppVersions", old);
			return m;
		}
	}

	public synchronized void stop() {
		if (server != null)
			server.stop(0);
		if (pool != null)
			pool.shutdownNow();
		server = null;
	}

	public static void main(String[] args) throws Exception {
		new AssistanceServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			Map<String, String> fields = Wire.query(ex.getRequestURI().getRawQuery());
			Map<String, byte[]> files = new HashMap<>();
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/"))
				Wire.parseMultipart(body, type, fields, files);
			else if (body.length > 0)
				Wire.parseForm(new String(body, StandardCharsets.UTF_8), fields);
			// the app's services name their form values with addHeader(...): take them from headers too
			for (String k : new String[] { "p", "d", "mt" })
				if (!fields.containsKey(k) && ex.getRequestHeaders().getFirst(k) != null)
					fields.put(k, ex.getRequestHeaders().getFirst(k));

			if (path.startsWith("/centre")) {
				if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
					send(ex, 403, "text/plain", "loopback only".getBytes(StandardCharsets.UTF_8));
					return;
				}
				Object answer;
				synchronized (store) {
					answer = handler.centre(fields.get("action"), fields);
				}
				sendJson(ex, answer);
				return;
			}
			if (path.startsWith("/geocode") || path.startsWith("/route")) {
				Object answer;
				synchronized (store) {
					answer = path.startsWith("/route") ? handler.route(fields) : handler.geocode(fields);
				}
				sendJson(ex, answer);
				return;
			}
			if (path.startsWith("/privacy")) {
				send(ex, 200, "text/html; charset=utf-8", handler.privacyPage(fields.get("lang")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith("/flag/")) {
				String iso = path.substring(6).replace(".png", "");
				Map<String, Object> country = store.find("countries", "countryIso", iso);
				if (country == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				int rgb = Integer.parseInt(Json.str(country, "flagColor").replace("#", ""), 16);
				send(ex, 200, "image/png", Wire.image(rgb, 64, "png"));
				return;
			}

			String page = fields.getOrDefault("p", "");
			Object d = Wire.decodeData(fields.get("d"));
			Map<String, Object> data = Json.obj(d);
			Object answer = null;
			boolean drop = false;
			if (data != null && !page.isEmpty()) {
				String host = ex.getRequestHeaders().getFirst("Host");
				synchronized (store) {
					answer = handler.answer(page, data, path.startsWith("/upload"), files.get("file"),
							host != null ? host : "127.0.0.1:" + getPort());
					drop = answer != null && handler.dropsAnswer(path.startsWith("/upload"));
				}
			}
			if (drop) {
				System.out.println("[backend] " + path + " p=" + page + " -> " + Json.write(answer) + " lost: the connection drops unanswered");
				ex.close();
				return;
			}
			System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " p=" + page + " -> "
					+ (answer == null ? "WSVC_ERR" : answer instanceof byte[] ? ((byte[]) answer).length + " image bytes" : Json.write(answer)));
			if (answer == null)
				send(ex, 200, "text/plain", "WSVC_ERR".getBytes(StandardCharsets.UTF_8));
			else if (answer instanceof byte[]) {
				byte[] img = (byte[]) answer;
				boolean png = img.length > 1 && img[1] == 'P';
				send(ex, 200, png ? "image/png" : "image/jpeg", img);
			} else
				send(ex, 200, "text/plain", Wire.envelope(answer).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			System.out.println("[backend] " + path + " failed: " + e);
			send(ex, 500, "text/plain", "internal server error".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void sendJson(HttpExchange ex, Object answer) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
