// Stand-in for a device: a small Novatek-style WiFi action camera, so that the app's own protocol code
// (remotecamera.CameraControl, camera.CameraApi, download.*) runs against a real peer on this machine. Not part of
// the app; written from the app's callers. Every reply is computed from the camera's state and the request: its
// mode, settings (an index into each setting's option list), recording, clock, WiFi name/password, and an SD card
// that is a folder of real files (CARDV/MOVIE, CARDV/PHOTO). On 127.0.0.1 only: HTTP commands
// (GET /?custom=1&cmd=NNNN[&par=N|&str=S]) and files on HTTP_PORT, notifications on NOTIFY_PORT, live MJPEG on
// LIVE_PORT. Pure JDK. By itself: java -cp target/classes standin.camera.StandInCamera <sdcard-dir> [httpPort]
package standin.camera;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.time.*;
import java.util.*;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInCamera {
	public static final int HTTP_PORT = 80, NOTIFY_PORT = 3333, LIVE_PORT = 8192;
	/** Movie data rate: the player stand-in (org.videolan.libvlc.LibVLC) plays files at this rate. */
	public static final long BYTES_PER_SECOND = 16000;
	public static final long DEFAULT_CAPACITY = 4L << 30;
	/** Reply statuses; CameraControl.buildResult turns -7 and -11 into the app's -9 ("no more space"), -19 into -12
	 *  (which DeleteTask takes as "already gone"). */
	static final int OK = 0, FAIL = -1, NO_CARD = -7, CARD_FULL = -11, READ_ONLY = -12, NOT_NOW = -13, NO_FILE = -19,
			BAD_PARAM = -21, UNKNOWN = -256;
	/** Notification statuses (CameraControl.handleNotification → CameraNotificationHandler): 1 record started,
	 *  2 record stopped, 6 storage changed (the app refreshes its file list and resets), -7 card missing or full,
	 *  22 video mode, 509 new file (the app asks for a thumbnail). */
	static final int N_RECORD_START = 1, N_RECORD_STOP = 2, N_CARD_CHANGED = 6, N_CARD_ERROR = -7, N_VIDEO_MODE = 22,
			N_NEW_FILE = 509;
	static final long MIN_FREE = 1 << 20; // below this the card counts as full
	private static final String[] MODES = { "photo", "video", "playback" };
	private static final int STREAM_MJPEG = 0; // 9994: 0 = MJPEG on LIVE_PORT (CameraControl.getStreamUrl)
	private static final String FIRMWARE = "STANDIN-CAM V1.0";
	private static final byte[] CHALLENGE_KEY = "novatek wifi app".getBytes(StandardCharsets.US_ASCII);

	/** Each setting's options as the camera names them (served by 3031; 2002 by 3030) and its default index. */
	private static final Map<Integer, String[]> OPTIONS = new LinkedHashMap<>();
	private static final Map<Integer, Integer> DEFAULTS = new HashMap<>();
	private static final int[] PHOTO_SIZES = { 4032, 3024, 3648, 2736, 3264, 2448, 2592, 1944, 2048, 1536, 1920, 1080,
			640, 480, 1280, 960 };
	private static final int[] OTHER_COMMANDS = { 1001, 1003, 2001, 2009, 2015, 2016, 3001, 3002, 3003, 3004, 3005, 3006,
			3010, 3011, 3012, 3014, 3015, 3016, 3017, 3018, 3019, 3023, 3024, 3030, 3031, 4001, 4003, 4005, 9994, 9999 };

	private static void option(int code, int def, String... names) { OPTIONS.put(code, names); DEFAULTS.put(code, def); }

	static {
		option(1002, 2, "12M", "10M", "8M", "5M", "3M", "2MHD", "VGA", "1M"); // photo size: PHOTO_SIZES
		option(9987, 0, "FINE", "NORMAL", "ECONOMY");
		option(9989, 0, "OFF", "2SEC", "5SEC", "10SEC"); // self-timer
		option(2002, 0, "1920x1080 30P", "1280x720 60P", "1280x720 30P", "848x480 30P", "640x480 30P");
		option(2003, 0, "OFF", "3MIN", "5MIN", "10MIN"); // loop recording
		option(2004, 0, "OFF", "ON"); // HDR
		option(2005, 6, "+2.0", "+1.6", "+1.3", "+1.0", "+0.6", "+0.3", "0.0", "-0.3", "-0.6", "-1.0", "-1.3", "-1.6", "-2.0");
		option(2006, 0, "OFF", "ON"); // motion detection
		option(2007, 1, "OFF", "ON"); // audio
		option(2008, 1, "OFF", "ON"); // date stamp
		option(2101, 0, "OFF", "1SEC", "2SEC", "5SEC", "10SEC", "30SEC", "1MIN"); // time-lapse
		option(3007, 1, "OFF", "3MIN", "5MIN", "10MIN"); // auto power-off
		option(3008, 0, "EN", "FR", "ES", "DE", "IT", "JP");
		option(3009, 0, "NTSC", "PAL");
		option(9984, 0, "OFF", "ON"); // upside down
		option(9985, 1, "SHARP", "NORMAL", "SOFT");
		option(9990, 0, "AUTO", "100", "200", "400", "800");
		option(9991, 0, "AUTO", "DAYLIGHT", "CLOUDY", "TUNGSTEN", "FLUORESCENT");
		option(3028, 0, "1T1F", "1T1B2S", "1T1S2B", "2T2F"); // PIP style (CameraControl.decodeValue)
	}

	private final Card card;
	private final long capacity;
	private final Servers servers = new Servers(this);
	private int[] ports; // HTTP, notifications, live view
	private final Map<Integer, Integer> current = new HashMap<>(DEFAULTS);
	private int mode = 1;
	private long recordStart = -1; // wall-clock ms when recording began; -1 = not recording
	private LocalDateTime recordFrom;
	private String recordFormat;
	private boolean cardIn = true, liveOn = true, unformatted;
	private long reserved; // bytes taken by other data (fillCard)
	private Duration clockOffset = Duration.ZERO;
	private String ssid = "CARDV-STANDIN", password = "12345678";
	/** Test hooks for file transfers: each 16 KiB piece goes out pieceMs after the last (0: at once); a transfer drops
	 *  its connection once it has sent cutAfter bytes (the camera failing mid-file). */
	public volatile long pieceMs, cutAfter = Long.MAX_VALUE;
	/** Test hooks: a file transfer ignores the Range asked for (the whole file goes out); the notifications one
	 *  button press raises go out in one write; the command list (3002) fails. */
	public volatile boolean ignoresRange, notifyTogether, listFails;

	@SuppressWarnings("serial")
	private static final class Refused extends Exception {
		final int status;
		Refused(int status) { super(null, null, false, false); this.status = status; }
	}

	public StandInCamera(File sdCard) { this(sdCard, HTTP_PORT, NOTIFY_PORT, LIVE_PORT, DEFAULT_CAPACITY); }
	/** Ports may be 0 (any free one; toString names them after start); capacity: the card's size in bytes. */
	public StandInCamera(File sdCard, int httpPort, int notifyPort, int livePort, long capacityBytes) {
		card = new Card(sdCard);
		ports = new int[] { httpPort, notifyPort, livePort };
		capacity = capacityBytes;
	}

	public void start() throws IOException { ports = servers.start(ports[0], ports[1], ports[2]); }
	/** Closes every socket: the app sees the camera go away. */
	public void stop() { servers.stop(); }

	@Override
	public String toString() {
		return String.format("stand-in camera on 127.0.0.1: HTTP %d, notifications %d, live view (MJPEG) %d; SD card %s",
				ports[0], ports[1], ports[2], card.root);
	}

	// --- what a test reads

	public synchronized String mode() { return MODES[mode]; }
	public synchronized boolean recording() { return recordStart >= 0; }

	/** A setting's current value by command code: an option's name ("1280x720 60P", "ON"), 3003 SSID,
	 *  3004 password, 3005 date, or what the value queries 1003/2009/2016/3017/3019/3024 answer. */
	public synchronized String setting(int code) {
		if (OPTIONS.containsKey(code)) return OPTIONS.get(code)[current.get(code)];
		long v = value(code);
		return switch (code) {
		case 3003 -> ssid;
		case 3004 -> password;
		case 3005 -> now().toLocalDate().toString();
		default -> v == Long.MIN_VALUE ? null : String.valueOf(v);
		};
	}

	// --- the camera's own buttons and card slot: each change is pushed to the app as a notification

	/** Shutter button: takes a photo (not in playback mode), sends 509 (-7 without room); its A:\ path or null. */
	public String pressShutter() {
		String path = null;
		synchronized (this) {
			try {
				path = card.fpath(shoot());
			} catch (Refused r) {
				if (r.status == NOT_NOW) return null;
			}
		}
		notifyApps(path != null ? N_NEW_FILE : N_CARD_ERROR);
		return path;
	}

	/** Record button: to video mode first (sends 22); starts (sends 1) or stops recording, writing the movie (sends
	 *  2); no card or no room sends -7. */
	public void pressRecord() {
		List<Integer> sent = new ArrayList<>();
		synchronized (this) {
			if (mode != 1) sent.add(N_VIDEO_MODE);
			mode = 1;
			try {
				record(recordStart < 0);
				sent.add(recordStart >= 0 ? N_RECORD_START : N_RECORD_STOP);
			} catch (Refused r) {
				sent.add(N_CARD_ERROR);
			}
		}
		if (notifyTogether) servers.broadcast(sent.stream().map(StandInCamera::notification).reduce("", String::concat));
		else sent.forEach(this::notifyApps);
	}

	/** Takes the card out (a running recording is lost); sends -7. */
	public void removeCard() { own(() -> { if (recordStart >= 0) finishMovie(false); cardIn = false; }, N_CARD_ERROR); }
	/** Other data fills the card (no room, status "full"; a recording stops, kept as far as it fits); sends -7. */
	public void fillCard() {
		own(() -> { if (recordStart >= 0) finishMovie(true); reserved = cardIn ? Math.max(0, capacity - card.used()) : 0; }, N_CARD_ERROR);
	}
	/** Puts in a card the camera cannot use until it formats it (card status 4, "unformatted"); sends 6. */
	public void insertUnformattedCard() { own(() -> { cardIn = true; reserved = 0; unformatted = true; }, N_CARD_CHANGED); }
	/** A change of the camera's own, made under its lock; then the apps are told. */
	private void own(Runnable change, int status) {
		synchronized (this) { change.run(); }
		notifyApps(status);
	}

	private void notifyApps(int status) {
		servers.broadcast(notification(status));
	}

	private static String notification(int status) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Cmd>3020</Cmd><Status>" + status + "</Status></Function>";
	}

	/** The notification link breaks midway through a notification: its start goes out, then the apps' sockets close. */
	public void breakNotifications() { servers.cut(notification(N_CARD_CHANGED).substring(0, 60)); }

	// --- HTTP: commands on "/", files and file commands (4001 thumbnail, 4005 info) on their /CARDV/... path

	void http(String target, String range, OutputStream out) throws IOException {
		int q = target.indexOf('?');
		String path = Servers.decode(q < 0 ? target : target.substring(0, q));
		Map<String, String> query = Servers.query(q < 0 ? "" : target.substring(q + 1));
		String cmd = "1".equals(query.get("custom")) ? query.get("cmd") : null;
		int code = cmd != null && cmd.matches("\\d{1,6}") ? Integer.parseInt(cmd) : UNKNOWN;
		File f;
		synchronized (this) { f = cardIn ? card.find(path) : null; }
		if (cmd != null && path.equals("/"))
			xml(out, command(code, query));
		else if (cmd != null && code == 4005)
			xml(out, fileInfo(f));
		else if (f == null)
			Servers.send(out, 404, "text/html", "<html><body>404 Not Found</body></html>".getBytes(), null);
		else if (cmd == null)
			Servers.send(paced(out), f, movie(f) ? "video/mp4" : "image/jpeg", ignoresRange ? null : range);
		else if (code == 4001)
			Servers.send(out, 200, "image/jpeg", thumbnail(f), range);
		else
			xml(out, reply(code, UNKNOWN, ""));
	}

	/** out as the file-transfer hooks pace and cut it. */
	private OutputStream paced(OutputStream out) {
		return new FilterOutputStream(out) {
			long sent;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				for (int n; len > 0; off += n, len -= n, sent += n) {
					if (sent >= cutAfter) throw new IOException("transfer cut");
					n = (int) Math.min(Math.min(len, 16384), cutAfter - sent);
					out.write(b, off, n);
					out.flush();
					Servers.pause(pieceMs);
				}
			}
		};
	}

	private static void xml(OutputStream out, String doc) throws IOException {
		Servers.send(out, 200, "text/xml", doc.getBytes(StandardCharsets.UTF_8), null);
	}

	synchronized String command(int cmd, Map<String, String> q) {
		String par = q.get("par"), str = q.get("str");
		try {
			if (OPTIONS.containsKey(cmd) || cmd == 3001 || cmd == 9994)
				return par == null ? reply(cmd, OK, el("Value", value(cmd))) : set(cmd, par);
			return switch (cmd) {
			case 3023, 3016, 3018 -> reply(cmd, OK, ""); // the app's session start, heartbeat, WiFi restart (stays up)
			case 3002 -> listFails ? reply(cmd, FAIL, "") : listCommands();
			case 3014 -> allValues();
			case 3030, 3031 -> options(cmd == 3030, str);
			case 3015 -> fileList();
			case 3012 -> reply(cmd, OK, el("String", FIRMWARE));
			case 9999 -> reply(cmd, OK, el("String", challenge(text(str, 1, 64))));
			case 1003, 2009, 2016, 3017, 3019, 3024 -> reply(cmd, OK, el("Value", value(cmd)));
			case 1001 -> {
				File f = shoot();
				yield reply(cmd, OK, el("NAME", f.getName()) + el("FPATH", card.fpath(f)) + el("FREEPICNUM", value(1003)));
			}
			default -> {
				change(cmd, par, str);
				yield reply(cmd, OK, "");
			}
			};
		} catch (Refused r) {
			return reply(cmd, r.status, "");
		}
	}

	/** A setting (or 3001 mode) to option par; not while recording. 9994 (stream type) is fixed. */
	private String set(int cmd, String par) throws Refused {
		if (cmd == 9994) throw new Refused(NOT_NOW);
		int i = number(par, cmd == 3001 ? MODES.length : OPTIONS.get(cmd).length);
		if (i != value(cmd)) {
			idle();
			if (cmd == 3001) mode = i;
			else current.put(cmd, i);
		}
		return reply(cmd, OK, "");
	}

	private void change(int cmd, String par, String str) throws Refused {
		switch (cmd) {
		case 2001 -> record(number(par, 2) == 1);
		case 2015 -> liveOn = number(par, 2) == 1;
		case 3003 -> ssid = text(str, 1, 32);
		case 3004 -> password = text(str, 8, 63);
		case 3005, 3006 -> setClock(cmd, text(str, 1, 10));
		case 4003 -> delete(str);
		case 3010 -> format(); // the app sends par 1 with a card, 0 without: the card is what is formatted
		case 3011 -> { // settings back to their defaults
			idle();
			current.putAll(DEFAULTS);
			mode = 1;
			liveOn = true;
		}
		default -> throw new Refused(UNKNOWN);
		}
	}

	private void idle() throws Refused { if (recordStart >= 0) throw new Refused(NOT_NOW); }
	private void format() throws Refused {
		idle();
		if (!cardIn) throw new Refused(NO_CARD);
		card.format(); // all files go, and with them the other data of fillCard
		reserved = 0;
		unformatted = false;
	}

	// --- replies

	private static String reply(int cmd, int status, String more) { return doc(el("Cmd", cmd) + el("Status", status) + more); }
	private static String doc(String body) { return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n" + body + "</Function>"; }
	private static String el(String name, Object value) {
		String v = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + v + "</" + name + ">\n";
	}

	/** 3002: the codes it answers, no Status (with a Status the app drops the whole list). */
	private String listCommands() {
		TreeSet<Integer> codes = new TreeSet<>(OPTIONS.keySet());
		StringBuilder b = new StringBuilder();
		for (int c : OTHER_COMMANDS) codes.add(c);
		codes.forEach(c -> b.append(el("Cmd", c)));
		return doc(b.toString());
	}

	/** 3014: Cmd/Status pairs of current indexes, the recording flag (2016) and the stream type (9994). */
	private String allValues() {
		StringBuilder b = new StringBuilder(el("Cmd", 3001) + el("Status", mode));
		current.forEach((c, i) -> b.append(el("Cmd", c)).append(el("Status", i)));
		b.append(el("Cmd", 2016)).append(el("Status", recordStart >= 0 ? 1 : 0));
		return doc(b.append(el("Cmd", 9994)).append(el("Status", STREAM_MJPEG)).toString());
	}

	/** 3031&str=all (or one code): per setting a Cmd, then Index/Id pairs (CameraControl.getAllParams), 2002 left
	 *  out; 3030 (sizes): the 2002 options as Index/Size/FrameRate (CameraControl.getResolutionList). */
	private String options(boolean sizes, String which) throws Refused {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<Integer, String[]> e : OPTIONS.entrySet()) {
			if (sizes != (e.getKey() == 2002) || !sizes && which != null && !which.equals("all") && !which.equals("" + e.getKey()))
				continue;
			b.append("<Item>\n").append(sizes ? "" : el("Cmd", e.getKey()));
			for (int i = 0; i < e.getValue().length; i++) {
				int[] v = videoSize(e.getValue()[i]);
				b.append("<Option>").append(el("Index", i)).append(sizes ? el("Size", v[0] + "x" + v[1]) + el("FrameRate", v[2])
						: el("Id", e.getValue()[i])).append("</Option>\n");
			}
			b.append("</Item>\n");
		}
		if (b.length() == 0) throw new Refused(BAD_PARAM);
		return doc(b.toString());
	}

	/** 3015: every file, NAME/FPATH/SIZE/TIME/ATTR in that order; ATTR 33 = read-only, 32 = not. No card: none. */
	private String fileList() {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
		for (File f : cardIn ? card.files() : List.<File>of())
			b.append("<ALLFile><File>\n").append(el("NAME", f.getName())).append(el("FPATH", card.fpath(f)))
					.append(el("SIZE", f.length())).append(el("TIME", Card.time(f)))
					.append(el("ATTR", Card.readOnly(f) ? 33 : 32)).append("</File></ALLFile>\n");
		return b.append("</LIST>").toString();
	}

	/** 4005: Width/Height of a photo; of a movie also FrameRate and Length (size / BYTES_PER_SECOND). */
	private synchronized String fileInfo(File f) {
		int[] s = f == null ? null : movie(f) ? videoSize(format(f)) : Sensor.size(f);
		if (s == null) return reply(4005, f == null ? NO_FILE : BAD_PARAM, "");
		String info = "Width:" + s[0] + ", Height:" + s[1];
		if (movie(f)) info += ", FrameRate:" + s[2] + ", Length:" + f.length() / BYTES_PER_SECOND + " sec";
		return reply(4005, OK, el("String", info));
	}

	/** 4001: a photo scaled down; for a movie, a frame drawn for it. */
	private synchronized byte[] thumbnail(File f) {
		byte[] small = movie(f) ? null : Sensor.scaled(f);
		if (small != null) return small;
		int[] v = videoSize(format(f));
		LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(f.lastModified()), ZoneId.systemDefault());
		String caption = f.length() / BYTES_PER_SECOND + " s";
		return Sensor.jpeg(Sensor.frame(Sensor.THUMB_W, Math.max(1, Sensor.THUMB_W * v[1] / v[0]), t, caption, false));
	}

	/** The live view: a sensor frame in photo or video mode with live view on; nothing otherwise. */
	synchronized byte[] liveFrame() {
		if (mode == 2 || !liveOn) return null;
		String caption = recordStart >= 0 ? "REC " + value(2016) + " s"
				: mode == 1 ? OPTIONS.get(2002)[current.get(2002)] : "PHOTO " + OPTIONS.get(1002)[current.get(1002)];
		return Sensor.jpeg(Sensor.frame(480, 270, now(), caption, recordStart >= 0));
	}

	// --- state

	private long value(int code) {
		return switch (code) {
		case 1003 -> free() / Math.max(1, photoPixels() / 50); // photos that fit (a sensor JPEG: ~1 byte / 50 pixels)
		case 2009 -> free() / BYTES_PER_SECOND; // seconds of video that fit
		case 2016 -> recordStart < 0 ? 0 : (millis() - recordStart) / 1000;
		case 3017 -> free();
		case 3019 -> 0; // battery: CameraControl.decodeValue index, 0 full .. 5 charging
		case 3024 -> !cardIn ? 0 : unformatted ? 4 : free() < MIN_FREE ? 7 : 1; // CameraControl.decodeValue: removed, unformatted, full, inserted
		case 3001 -> mode;
		case 9994 -> STREAM_MJPEG;
		default -> current.containsKey(code) ? current.get(code) : Long.MIN_VALUE;
		};
	}

	private int photoPixels() { return PHOTO_SIZES[2 * current.get(1002)] * PHOTO_SIZES[2 * current.get(1002) + 1]; }
	private long free() { return cardIn ? Math.max(0, capacity - reserved - card.used()) : 0; }
	private void needCard() throws Refused { if (!cardIn || free() < MIN_FREE) throw new Refused(cardIn ? CARD_FULL : NO_CARD); }

	/** A photo from the sensor at the chosen size, written to CARDV/PHOTO. */
	private File shoot() throws Refused {
		if (mode == 2) throw new Refused(NOT_NOW);
		needCard();
		int i = current.get(1002);
		LocalDateTime t = now();
		byte[] jpg = Sensor.jpeg(Sensor.frame(PHOTO_SIZES[2 * i], PHOTO_SIZES[2 * i + 1], t, "PHOTO " + OPTIONS.get(1002)[i], false));
		if (jpg.length > free()) throw new Refused(CARD_FULL);
		File f = Card.newFile(card.photo, t, "JPG");
		try {
			Files.write(f.toPath(), jpg);
			return Card.stamp(f, t);
		} catch (IOException e) {
			f.delete();
			throw new Refused(FAIL);
		}
	}

	/** Starts or stops recording (video mode only); asking for the state it is already in changes nothing. */
	private void record(boolean start) throws Refused {
		if (start == (recordStart >= 0)) return;
		if (!start) {
			finishMovie(true);
			return;
		}
		if (mode != 1) throw new Refused(NOT_NOW);
		needCard();
		recordStart = millis();
		recordFrom = now();
		recordFormat = OPTIONS.get(2002)[current.get(2002)];
	}

	/** Ends recording; kept, it is CARDV/MOVIE/<start>.MP4 of seconds * BYTES_PER_SECOND bytes (as far as it fits). */
	private void finishMovie(boolean keep) {
		long seconds = Math.max(1, (millis() - recordStart) / 1000);
		recordStart = -1;
		File f = Card.newFile(card.movie, recordFrom, "MP4");
		try {
			if (keep && cardIn) Card.stamp(Card.writeMovie(f, recordFormat, Math.min(seconds * BYTES_PER_SECOND, free())), now());
		} catch (IOException e) {
			f.delete();
		}
	}

	private void delete(String cameraPath) throws Refused {
		File f = cardIn ? card.find(cameraPath) : null;
		if (f == null) throw new Refused(cardIn ? NO_FILE : NO_CARD);
		if (Card.readOnly(f)) throw new Refused(READ_ONLY);
		if (!f.delete()) throw new Refused(FAIL);
	}

	/** 3005 sets the date (yyyy-MM-dd), 3006 the time (HH:mm:ss) of the camera's clock. */
	private void setClock(int cmd, String s) throws Refused {
		LocalDateTime cam = now();
		try {
			LocalDateTime set = cmd == 3005 ? LocalDate.parse(s).atTime(cam.toLocalTime()) : cam.toLocalDate().atTime(LocalTime.parse(s));
			clockOffset = Duration.between(LocalDateTime.now(), set);
		} catch (RuntimeException e) {
			throw new Refused(BAD_PARAM);
		}
	}

	private LocalDateTime now() { return LocalDateTime.now().plus(clockOffset); }
	/** Wall-clock ms via java.time: Robolectric turns System.currentTimeMillis() in this class into its own clock. */
	private static long millis() { return Clock.systemUTC().millis(); }

	private String format(File movie) { return Objects.requireNonNullElse(Card.movieFormat(movie), OPTIONS.get(2002)[current.get(2002)]); }
	private boolean movie(File f) {
		String n = f.getName().toUpperCase();
		return n.endsWith(".MP4") || n.endsWith(".MOV") || f.getParentFile().equals(card.movie) && !n.endsWith(".JPG");
	}

	/** "1280x720 60P" → {1280, 720, 60}; anything else → 1920x1080 at 30. */
	private static int[] videoSize(String name) {
		String s = name.toUpperCase().matches("\\d{1,5}X\\d{1,5} \\d{1,3}P") ? name.toUpperCase() : "1920X1080 30P";
		return Arrays.stream(s.replace("P", "").split("[X ]")).mapToInt(Integer::parseInt).toArray();
	}

	private static int number(String s, int count) throws Refused {
		if (s != null && s.matches("\\d{1,3}") && Integer.parseInt(s) < count) return Integer.parseInt(s);
		throw new Refused(BAD_PARAM);
	}
	private static String text(String s, int min, int max) throws Refused {
		if (s != null && s.length() >= min && s.length() <= max) return s;
		throw new Refused(BAD_PARAM);
	}

	/** 9999: base64(RC4("novatek wifi app", str + NUL)); CameraApi.checkChallenge decodes it, drops the last byte
	 *  and compares the rest with str. */
	static String challenge(String str) {
		try {
			Cipher rc4 = Cipher.getInstance("ARCFOUR");
			rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CHALLENGE_KEY, "ARCFOUR"));
			return Base64.getEncoder().encodeToString(rc4.doFinal((str + "\0").getBytes(StandardCharsets.ISO_8859_1)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** java standin.camera.StandInCamera sdcard-dir [httpPort [notifyPort [livePort [capacityMiB]]]] */
	public static void main(String[] args) throws Exception {
		int[] p = { HTTP_PORT, NOTIFY_PORT, LIVE_PORT };
		for (int i = 0; i < 3 && i + 1 < args.length; i++) p[i] = Integer.parseInt(args[i + 1]);
		StandInCamera cam = new StandInCamera(new File(args[0]), p[0], p[1], p[2],
				args.length > 4 ? Long.parseLong(args[4]) << 20 : DEFAULT_CAPACITY);
		cam.start();
		Runtime.getRuntime().addShutdownHook(new Thread(cam::stop));
		System.out.println(cam);
		Thread.currentThread().join();
	}
}
