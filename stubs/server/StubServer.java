// Stand-in for the app's backend (the JSON API behind the code's placeholder hosts), written from the app's calls:
// answers POST /api/... on every host (routed on the path only) and GET on image paths with a plain PNG.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

	static final String STARTED = "stub.server.started";
	static final String CODE = "stub.server.code.";
	static final String NOTIFIED = "stub.server.notified.";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	interface Api {
		Map<String, Object> call(Req r);
	}

	/** A refused request: answered {"error":1,"message":...}. */
	static final class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	/** One request: common values and parameters from headers, query and form alike, and uploaded files. */
	static final class Req {
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Store store;

		Req(Store store) {
			this.store = store;
		}

		String get(String name) {
			String v = p.get(name);
			return v == null ? "" : v.trim();
		}

		int page() {
			try {
				return Math.max(1, Integer.parseInt(get("page_no")));
			} catch (NumberFormatException e) {
				return 1;
			}
		}

		/** The signed-in member, found by member_token, or null. */
		Store.Member member() {
			String id = store.tokens.get(get("member_token"));
			return id == null ? null : store.member(id);
		}

		Store.Member me() {
			Store.Member m = member();
			if (m == null) throw new Refused("请先登录");
			return m;
		}

		/** The member named by member_id, or the caller when it is empty. */
		Store.Member target() {
			if (get("member_id").isEmpty()) return me();
			Store.Member m = store.member(get("member_id"));
			if (m == null) throw new Refused("用户不存在");
			return m;
		}
	}

	private static Store store;
	private static final Map<String, Api> routes = new HashMap<String, Api>();

	private StubServer() {
	}

	/** Starts the server once per JVM (guarded by a system property, since tests call it from several classloaders). */
	public static void start() {
		// The interned name is one object in the whole JVM, whatever the classloader.
		synchronized (STARTED.intern()) {
			if (System.getProperty(STARTED) != null) return;
			final Exception[] failure = new Exception[1];
			// Started from a daemon thread, so the servers' own threads are daemons and never keep a JVM alive.
			Thread starter = new Thread(new Runnable() {
				public void run() {
					try {
						startServers();
					} catch (Exception e) {
						failure[0] = e;
					}
				}
			}, "stub-server-start");
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			if (failure[0] != null) throw new IllegalStateException("stub server: " + failure[0], failure[0]);
			System.setProperty(STARTED, "true");
		}
	}

	/** The code last sent to this mobile by member/mobile-send-code (no SMS is sent), or null. */
	public static String sentCode(String mobile) {
		return System.getProperty(CODE + mobile);
	}

	/** What the last item/share-notify or item/coupon-show-notify recorded (the server keeps it only), or null. */
	public static String notified(String api) {
		return System.getProperty(NOTIFIED + api);
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub server: http " + System.getProperty("stub.server.http.port", "80") + ", https "
				+ System.getProperty("stub.server.https.port", "443"));
		Thread.currentThread().join();
	}

	private static void startServers() throws Exception {
		store = Store.load(new File(System.getProperty("stub.server.data", "stubs/server/data.json")));
		HomeApi.routes(routes);
		ItemApi.routes(routes);
		MemberApi.routes(routes);
		int httpPort = Integer.parseInt(System.getProperty("stub.server.http.port", "80"));
		int httpsPort = Integer.parseInt(System.getProperty("stub.server.https.port", "443"));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		serve(http);
		File keystore = new File(System.getProperty("stub.server.keystore", "target/tls/server.p12"));
		if (!keystore.isFile()) {
			System.err.println("stub server: no keystore at " + keystore + ", https not served");
			return;
		}
		char[] password = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(keystore);
		try {
			ks.load(in, password);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		serve(https);
	}

	private static void serve(HttpServer server) {
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread t = new Thread(task, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (!"POST".equals(ex.getRequestMethod())) {
				byte[] image = store.upload(path);
				if (image == null) image = png(path);
				boolean png = image.length > 1 && image[1] == 'P';
				send(ex, 200, png ? "image/png" : "image/jpeg", image);
				return;
			}
			Map<String, Object> reply;
			int status = 200;
			Api api = path.startsWith("/api/") ? routes.get(path.substring(5).replaceAll("/+$", "")) : null;
			if (api == null) {
				status = 404;
				reply = Store.fail("no such path: " + path);
			} else {
				Req r = read(ex);
				try {
					synchronized (store) {
						reply = api.call(r);
					}
				} catch (Refused e) {
					reply = Store.fail(e.getMessage());
				}
			}
			send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "application/json; charset=utf-8",
						GSON.toJson(Store.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				ex.close();
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Req read(HttpExchange ex) throws Exception {
		Req r = new Req(store);
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			if (!h.getValue().isEmpty()) r.p.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		form(r, ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0;) buf.write(chunk, 0, n);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(r, buf.toByteArray(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else {
			form(r, new String(buf.toByteArray(), StandardCharsets.UTF_8));
		}
		return r;
	}

	private static void form(Req r, String body) throws Exception {
		if (body == null || body.isEmpty()) return;
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			if (!name.isEmpty()) r.p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** Fields and files of a multipart/form-data body (split as ISO-8859-1, so file bytes survive). */
	private static void multipart(Req r, byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			int at = head.indexOf("name=\"");
			if (at < 0) continue;
			String name = head.substring(at + 6, head.indexOf('"', at + 6));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				r.files.put(name, bytes);
			} else {
				r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/** A plain solid-colour PNG, its colour derived from the path. */
	static byte[] png(String path) throws Exception {
		int size = 96;
		int h = path.hashCode();
		byte[] rgb = { (byte) (80 + (h & 0x7f)), (byte) (80 + (h >> 8 & 0x7f)), (byte) (80 + (h >> 16 & 0x7f)) };
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < size; y++) {
			z.write(0);
			for (int x = 0; x < size; x++) z.write(rgb);
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(int32(data.length));
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(int32((int) crc.getValue()));
	}

	private static byte[] int32(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}
}
