// Stand-in for a device: the network side of the stand-in WiFi camera (see StandInCamera), on 127.0.0.1 only:
// a small HTTP/1.1 server (one request per connection, Range support), the notification socket that pushes
// <Function> documents to every connected app, and the live view as a multipart MJPEG stream.
package standin.camera;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Servers {
	/** Notifications go out at least NOTIFY_GAP_MS apart, one document a write unless a test sends several together. */
	static final long NOTIFY_GAP_MS = 1500, LIVE_FRAME_MS = 500;
	private static final String BOUNDARY = "standinframe";

	interface Handler { void serve(Socket s) throws IOException; }

	private final StandInCamera cam;
	private final List<ServerSocket> listeners = new CopyOnWriteArrayList<>();
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private final List<Socket> apps = new CopyOnWriteArrayList<>();
	private long lastSent;
	private volatile boolean running;

	Servers(StandInCamera cam) { this.cam = cam; }

	/** Binds the three ports (0 = any free one) and returns the ports bound. */
	int[] start(int http, int notify, int live) throws IOException {
		running = true;
		try {
			return new int[] { listen(http, this::http), listen(notify, this::app), listen(live, this::live) };
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	void stop() {
		running = false;
		listeners.forEach(Servers::close);
		open.forEach(Servers::close); // the apps' notification sockets and live views too
	}

	private int listen(int port, Handler h) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		listeners.add(ss);
		daemon(() -> {
			while (running && !ss.isClosed())
				try {
					Socket s = ss.accept();
					open.add(s);
					daemon(() -> {
						try {
							h.serve(s);
						} catch (IOException e) { // the peer went away
						} finally {
							open.remove(s);
							close(s);
						}
					});
				} catch (IOException e) { // closed by stop()
				}
		});
		return ss.getLocalPort();
	}

	/** The notification socket: the app only listens; this waits for it to go. */
	private void app(Socket s) throws IOException {
		apps.add(s);
		try (InputStream in = s.getInputStream()) {
			while (in.read() != -1)
				;
		} finally {
			apps.remove(s);
		}
	}

	/** Sends one notification document to every connected app. */
	synchronized void broadcast(String doc) {
		pause(lastSent + NOTIFY_GAP_MS - Clock.systemUTC().millis());
		for (Socket s : apps)
			try {
				s.getOutputStream().write(doc.getBytes(StandardCharsets.UTF_8));
				s.getOutputStream().flush();
			} catch (IOException e) {
				apps.remove(s);
				close(s);
			}
		lastSent = Clock.systemUTC().millis();
	}

	/** Sends text to every connected app, then closes their notification sockets (HTTP stays up). */
	synchronized void cut(String text) {
		broadcast(text);
		apps.forEach(Servers::close);
	}

	private void http(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		String[] request = String.valueOf(in.readLine()).split(" ");
		String range = null;
		for (String h; (h = in.readLine()) != null && !h.isEmpty();)
			if (h.regionMatches(true, 0, "Range:", 0, 6)) range = h.substring(6).trim();
		if (request.length > 1 && request[0].equals("GET"))
			cam.http(request[1], range, s.getOutputStream());
		else
			send(s.getOutputStream(), 405, "text/html", "<html><body>405</body></html>".getBytes(), null);
	}

	static void send(OutputStream out, int code, String type, byte[] body, String range) throws IOException {
		send(out, code, type, body.length, range, new ByteArrayInputStream(body));
	}

	static void send(OutputStream out, File f, String type, String range) throws IOException {
		try (InputStream in = new FileInputStream(f)) {
			send(out, 200, type, f.length(), range, in);
		}
	}

	/** Writes a whole response; one satisfiable "bytes=a-b", "a-" or "-n" range of a 200 answer makes it a 206. */
	private static void send(OutputStream out, int code, String type, long length, String range, InputStream in)
			throws IOException {
		long from = 0, to = length - 1;
		String head = "";
		if (code == 200 && range != null && range.matches("bytes=(\\d{1,18}-\\d{0,18}|-\\d{1,18})")) {
			String[] r = range.substring(6).split("-", -1);
			from = r[0].isEmpty() ? Math.max(0, length - Long.parseLong(r[1])) : Long.parseLong(r[0]);
			to = r[0].isEmpty() || r[1].isEmpty() ? to : Math.min(to, Long.parseLong(r[1]));
			code = from > to ? 416 : 206;
			head = from > to ? "Content-Range: bytes */" + length + "\r\n" : "Content-Range: bytes " + from + "-" + to + "/" + length + "\r\n";
		}
		long count = code == 416 ? 0 : to - from + 1;
		String reason = Map.of(200, "OK", 206, "Partial Content", 404, "Not Found", 416, "Range Not Satisfiable").getOrDefault(code, "Error");
		out.write(("HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: " + count
				+ "\r\nAccept-Ranges: bytes\r\n" + head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		in.skipNBytes(Math.min(from, length));
		byte[] buf = new byte[1 << 16];
		for (long n; count > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, count))) > 0; count -= n)
			out.write(buf, 0, (int) n);
		out.flush();
	}

	/** %-decoding that keeps '+' (the app's Uri.encode writes a space as %20); malformed text stays as it is. */
	static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static Map<String, String> query(String q) {
		Map<String, String> m = new HashMap<>();
		for (String kv : q.split("&"))
			if (!kv.isEmpty())
				m.put(kv.replaceAll("=.*", ""), kv.contains("=") ? decode(kv.substring(kv.indexOf('=') + 1)) : "");
		return m;
	}

	/** Live view: multipart/x-mixed-replace JPEG frames from the sensor, one each LIVE_FRAME_MS while it shows any. */
	private void live(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		for (String h; (h = in.readLine()) != null && !h.isEmpty();) // the request: any path shows the live view
			;
		OutputStream out = s.getOutputStream();
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY
				+ "\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		for (byte[] frame; running && !Thread.currentThread().isInterrupted(); pause(LIVE_FRAME_MS))
			if ((frame = cam.liveFrame()) != null) {
				out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n")
						.getBytes(StandardCharsets.ISO_8859_1));
				out.write(frame);
				out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
	}

	static void pause(long ms) {
		try {
			if (ms > 0) Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "standin-camera");
		t.setDaemon(true);
		t.start();
	}

	private static void close(Closeable c) {
		try {
			c.close();
		} catch (IOException e) { // already closed
		}
	}
}
