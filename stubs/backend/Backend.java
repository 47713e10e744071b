/*
 * Backend stand-in: the app's server can't be had here, so this small server answers each
 * endpoint the app calls, by the last segment of the URL's path, whatever the host. It keeps an
 * in-memory store seeded from seed.json beside it, stores what the app posts, and answers in the
 * app's own format: a URL-encoded JSON array whose element 0 holds STATUS ("1" = ok), ERROR and
 * DATA. Pictures under /uploadFiles/uploadImgs/ are served from what was uploaded, or drawn as a
 * plain colour for the seeded ones. The app reaches it through http.proxyHost=127.0.0.1 and
 * http.proxyPort=<its port>. Run alone: java backend.Backend [port].
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class Backend {

	private final HttpServer server;
	final JsonObject store;
	final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	private final java.security.KeyPair keys;
	private final java.util.List<String> asked = new java.util.ArrayList<String>();

	private Backend(int port) throws IOException {
		try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
			store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		for (JsonElement account : store.getAsJsonArray("accounts")) {
			JsonObject a = account.getAsJsonObject();
			a.addProperty("DLMM", sha1(a.get("ZHSJH").getAsString() + a.remove("password").getAsString()));
		}
		try {
			java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a backend on 127.0.0.1 at the port (0 picks a free one). */
	public static Backend start(int port) throws IOException {
		return new Backend(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		log("listening on 127.0.0.1:" + backend.port() + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
				+ backend.port());
	}

	static void log(String text) {
		System.out.println("[backend] " + text);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.contains("/uploadFiles/")) {
				byte[] image = image(name);
				log(name + " -> " + (image == null ? 404 : 200));
				send(ex, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
				return;
			}
			Map<String, String> params = form(ex.getRequestURI().getRawQuery());
			params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			JsonObject reply;
			synchronized (this) {
				asked.add(name.replace(".do", ""));
				reply = Endpoints.answer(this, name.replace(".do", ""), params);
			}
			log(name + " " + params.keySet() + " -> " + reply.get("STATUS"));
			JsonArray array = new JsonArray();
			array.add(reply);
			send(ex, 200, "text/plain; charset=utf-8",
					URLEncoder.encode(array.toString(), "utf-8").getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static Map<String, String> form(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "utf-8");
			map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
		}
		return map;
	}

	/** An uploaded picture, or a plain colour for a picture the seed names; null otherwise. */
	private byte[] image(String name) {
		byte[] uploaded = images.get(name);
		if (uploaded != null) {
			return uploaded;
		}
		String seed = store.toString();
		if (!seed.contains("\"" + name + "\"") && !seed.contains("/" + name + "\"")) {
			return null;
		}
		return name.endsWith(".apk") ? apk(name) : png(0xFF000000 | name.hashCode() * 2654435761L);
	}

	/** A download the seed names: a zip holding the release's name, as an installer file is a zip. */
	private static byte[] apk(String name) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("release.txt"));
			zip.write(name.repeat(2000).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A 64x40 PNG of one colour (0xRRGGBB in the low bits). */
	static byte[] png(long rgb) {
		int w = 64, h = 40;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (1 + w * 3) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	static String sha1(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A SHA1withRSA signature of the text with this backend's own key, in Base64. */
	String sign(String text) {
		try {
			java.security.Signature signature = java.security.Signature.getInstance("SHA1withRSA");
			signature.initSign(keys.getPrivate());
			signature.update(text.getBytes(StandardCharsets.UTF_8));
			return java.util.Base64.getEncoder().encodeToString(signature.sign());
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps a picture the app sent as Base64 and returns the name it is served under; "" for none. */
	String saveImage(String base64) {
		if (base64 == null || base64.isEmpty()) {
			return "";
		}
		String name = "up" + (images.size() + 1) + ".jpg";
		images.put(name, java.util.Base64.getMimeDecoder().decode(base64));
		return name;
	}

	/** A copy of one part of the store (tickets, fees, leaseRequests, ...), as the app left it. */
	public synchronized JsonArray held(String part) {
		return store.getAsJsonArray(part).deepCopy();
	}

	/** The endpoints asked so far, in order. */
	public synchronized java.util.List<String> asked() {
		return new java.util.ArrayList<String>(asked);
	}

	/** The last SMS code sent to the phone, as the user reads it from the message; null if none. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The seeded or registered account with this phone number, or null. */
	JsonObject account(String phone) {
		return Endpoints.find(store.getAsJsonArray("accounts"), "ZHSJH", phone);
	}
}
