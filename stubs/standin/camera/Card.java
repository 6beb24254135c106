// Stand-in for a device: the SD card of the stand-in WiFi camera (see StandInCamera). The card is a folder of real
// files: CARDV/MOVIE and CARDV/PHOTO under the given directory; the camera names them A:\CARDV\... .
package standin.camera;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.PosixFilePermission;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Stream;

final class Card {
	static final String MOVIE_TAG = "STANDIN-MOVIE ";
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
		for (File dir : new File[] { movie, photo })
			Arrays.stream(Objects.requireNonNullElse(dir.listFiles(File::isFile), new File[0])).sorted().forEach(all::add);
		return all;
	}

	/** Bytes taken by every file on the card. */
	long used() {
		try (Stream<Path> walk = Files.walk(root)) {
			return walk.filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
		} catch (IOException | UncheckedIOException e) {
			return 0;
		}
	}

	/** A:\CARDV\MOVIE\X.MP4 or /CARDV/MOVIE/X.MP4 to the card's file; null outside CARDV or missing. */
	File find(String cameraPath) {
		String p = cameraPath == null ? "" : cameraPath.replace('\\', '/');
		p = p.regionMatches(true, 0, "A:", 0, 2) ? p.substring(2) : p;
		if (!p.startsWith("/CARDV/")) return null;
		Path f = root.resolve(p.substring(1)).normalize();
		return f.startsWith(root.resolve("CARDV")) && Files.isRegularFile(f) ? f.toFile() : null;
	}

	String fpath(File f) { return "A:\\" + root.relativize(f.toPath()).toString().replace(File.separatorChar, '\\'); }

	/** Read-only from the owner's write bit (as root, canWrite() is true for every file). */
	static boolean readOnly(File f) {
		try {
			return !Files.getPosixFilePermissions(f.toPath()).contains(PosixFilePermission.OWNER_WRITE);
		} catch (UnsupportedOperationException | IOException e) {
			return !f.canWrite();
		}
	}

	static String time(File f) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(f.lastModified()), ZoneId.systemDefault())
				.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
	}

	/** A new, unused name in dir for a file made at camera time t: yyyyMMdd_HHmmss_NNN.ext. */
	static File newFile(File dir, LocalDateTime t, String ext) {
		String stamp = t.format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"));
		for (int n = 1;; n++) {
			File f = new File(dir, String.format("%s_%03d.%s", stamp, n, ext));
			if (!f.exists()) return f;
		}
	}

	static File stamp(File f, LocalDateTime cameraTime) {
		f.setLastModified(cameraTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		return f;
	}

	/** A movie of exactly size bytes: a header line naming its format, then filler (bytes below 0x40 only, so no
	 *  part reads as "xml" or "<html>", which the app's downloader takes for an error page). */
	static File writeMovie(File f, String format, long size) throws IOException {
		byte[] head = (MOVIE_TAG + format + "\n").getBytes(StandardCharsets.US_ASCII);
		try (OutputStream out = new BufferedOutputStream(Files.newOutputStream(f.toPath()), 1 << 16)) {
			for (long i = 0; i < size; i++)
				out.write(i < head.length ? head[(int) i] : (int) (i * 7 % 61));
		}
		return f;
	}

	/** The format in a movie's header line ("1920x1080 30P"), or null for a movie the camera did not make. */
	static String movieFormat(File f) {
		try (InputStream in = new FileInputStream(f)) {
			String s = new String(in.readNBytes(64), StandardCharsets.US_ASCII);
			int end = s.indexOf('\n');
			return s.startsWith(MOVIE_TAG) && end > 0 ? s.substring(MOVIE_TAG.length(), end) : null;
		} catch (IOException e) {
			return null;
		}
	}

	/** Formatting empties both folders (read-only files too). */
	void format() {
		for (File dir : new File[] { movie, photo })
			try (Stream<Path> walk = Files.walk(dir.toPath())) {
				walk.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir.toPath())).forEach(p -> p.toFile().delete());
			} catch (IOException e) { // an unreadable folder stays as it is
			}
	}
}
