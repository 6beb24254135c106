// Stand-in for a device: the SD card of the stand-in WiFi camera (see StandInCamera). The card is a folder of real
// files: CARDV/MOVIE and CARDV/PHOTO under the given directory; the camera names them A:\CARDV\... .
package standin.camera;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

final class Card {
	static final String MOVIE_TAG = "STANDIN-MOVIE ";
	private static final DateTimeFormatter NAME = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
	final Path root;
	final File movie, photo;

	Card(File dir) {
		root = dir.getAbsoluteFile().toPath().normalize();
		movie = root.resolve("CARDV/MOVIE").toFile();
		photo = root.resolve("CARDV/PHOTO").toFile();
		movie.mkdirs();
		photo.mkdirs();
	}

	/** The camera's files: movies then photos, each folder by name. */
	List<File> files() {
		List<File> all = new ArrayList<>();
		for (File dir : new File[] { movie, photo }) {
			File[] list = dir.listFiles(File::isFile);
			if (list != null) {
				Arrays.sort(list);
				all.addAll(Arrays.asList(list));
			}
		}
		return all;
	}

	/** Bytes taken by every file on the card. */
	long used() {
		try (Stream<Path> walk = Files.walk(root)) {
			return walk.filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
		} catch (IOException e) {
			return 0;
		}
	}

	/** A:\CARDV\MOVIE\X.MP4 or /CARDV/MOVIE/X.MP4 to the card's file; null outside CARDV or missing. */
	File find(String cameraPath) {
		if (cameraPath == null)
			return null;
		String p = cameraPath.replace('\\', '/');
		if (p.regionMatches(true, 0, "A:", 0, 2))
			p = p.substring(2);
		if (!p.startsWith("/CARDV/"))
			return null;
		Path f = root.resolve(p.substring(1)).normalize();
		return f.startsWith(root.resolve("CARDV")) && Files.isRegularFile(f) ? f.toFile() : null;
	}

	String fpath(File f) {
		return "A:\\" + root.relativize(f.toPath()).toString().replace(File.separatorChar, '\\');
	}

	/** Read-only from the file's owner write bit (root can write anything, so canWrite() alone says little). */
	static boolean readOnly(File f) {
		try {
			return !Files.getPosixFilePermissions(f.toPath()).contains(PosixFilePermission.OWNER_WRITE);
		} catch (UnsupportedOperationException | IOException e) {
			return !f.canWrite();
		}
	}

	static String time(File f) {
		LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(f.lastModified()), ZoneId.systemDefault());
		return t.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
	}

	/** A new, unused name in dir for a file made at camera time t. */
	static File newFile(File dir, LocalDateTime t, String ext) {
		for (int n = 1;; n++) {
			File f = new File(dir, String.format("%s_%03d.%s", t.format(NAME), n, ext));
			if (!f.exists())
				return f;
		}
	}

	static void stamp(File f, LocalDateTime cameraTime) {
		f.setLastModified(cameraTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	/** A movie of exactly size bytes: a header line naming its format, then filler (bytes below 0x40 only, so no
	 *  part of it reads as "xml" or "<html>", which the app's downloader takes for an error page). */
	static void writeMovie(File f, String format, long size) throws IOException {
		byte[] head = (MOVIE_TAG + format + "\n").getBytes(StandardCharsets.US_ASCII);
		try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(f.toPath()), 1 << 16)) {
			for (long i = 0; i < size; i++)
				out.write(i < head.length ? head[(int) i] : (int) (i * 7 % 61));
		}
	}

	/** The format named in a movie's header line ("1920x1080 30P"), or null for a movie the camera did not make. */
	static String movieFormat(File f) {
		byte[] b = new byte[64];
		int n;
		try (InputStream in = new FileInputStream(f)) {
			n = in.readNBytes(b, 0, b.length);
		} catch (IOException e) {
			return null;
		}
		String s = new String(b, 0, n, StandardCharsets.US_ASCII);
		int end = s.indexOf('\n');
		return s.startsWith(MOVIE_TAG) && end > 0 ? s.substring(MOVIE_TAG.length(), end) : null;
	}

	/** Formatting empties both folders (read-only files too). */
	void format() {
		for (File dir : new File[] { movie, photo })
			try (Stream<Path> walk = Files.walk(dir.toPath())) {
				walk.sorted((a, b) -> b.getNameCount() - a.getNameCount()).filter(p -> !p.equals(dir.toPath()))
						.forEach(p -> p.toFile().delete());
			} catch (IOException e) {
				// an unreadable folder stays as it is
			}
	}
}
