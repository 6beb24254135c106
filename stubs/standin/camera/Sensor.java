// Stand-in for a device: the image sensor of the stand-in WiFi camera (see StandInCamera). It draws its pictures
// (a colour gradient that turns with the camera's clock, the time and a caption) and makes JPEGs and thumbnails.
package standin.camera;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import javax.imageio.*;
import javax.imageio.stream.ImageInputStream;

final class Sensor {
	static final int THUMB_W = 160, THUMB_H = 120;

	/** What the sensor sees at camera time t. */
	static BufferedImage frame(int w, int h, LocalDateTime t, String caption, boolean rec) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		float hue = t.getSecond() / 60f;
		g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.8f, 0.9f), w, h, Color.getHSBColor(hue + 0.4f, 0.8f, 0.4f)));
		g.fillRect(0, 0, w, h);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int size = Math.max(8, h / 12);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, size));
		g.setColor(Color.WHITE);
		g.drawString(t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), w / 20, h - size);
		g.drawString(caption, w / 20, size * 2);
		g.setColor(Color.RED);
		if (rec) g.fillOval(w - size * 2, size, size, size);
		g.dispose();
		return img;
	}

	static byte[] jpeg(BufferedImage img) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/** Width and height of an image file, or null when ImageIO cannot read it. */
	static int[] size(File f) {
		Object r = read(f, false);
		return r instanceof int[] ? (int[]) r : null;
	}

	/** The photo scaled to fit THUMB_W x THUMB_H as a JPEG, or null when ImageIO cannot read it. */
	static byte[] scaled(File f) {
		Object r = read(f, true);
		if (!(r instanceof BufferedImage)) return null;
		BufferedImage src = (BufferedImage) r;
		double k = Math.min((double) THUMB_W / src.getWidth(), (double) THUMB_H / src.getHeight());
		BufferedImage dst = new BufferedImage(Math.max(1, (int) Math.round(src.getWidth() * k)),
				Math.max(1, (int) Math.round(src.getHeight() * k)), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, dst.getWidth(), dst.getHeight(), null);
		g.dispose();
		return jpeg(dst);
	}

	/** {width, height}, or with pixels the image read with a subsampling that keeps it above thumbnail size. */
	private static Object read(File f, boolean pixels) {
		try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext()) return null;
			ImageReader r = readers.next();
			try {
				r.setInput(in);
				int w = r.getWidth(0), h = r.getHeight(0), step = Math.max(1, Math.min(w / THUMB_W, h / THUMB_H));
				if (!pixels) return new int[] { w, h };
				ImageReadParam p = r.getDefaultReadParam();
				p.setSourceSubsampling(step, step, 0, 0);
				return r.read(0, p);
			} finally {
				r.dispose();
			}
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
