// Stand-in for a device: the image sensor of the stand-in WiFi camera (see StandInCamera). It draws its pictures
// (a colour gradient that turns with the camera's clock, the time and a caption) and makes JPEGs and thumbnails.
package standin.camera;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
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
		if (rec) {
			g.setColor(Color.RED);
			g.fillOval(w - size * 2, size, size, size);
		}
		g.dispose();
		return img;
	}

	static byte[] jpeg(BufferedImage img) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** Width and height of an image file, or null when it is no image ImageIO reads. */
	static int[] size(File f) {
		try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext())
				return null;
			ImageReader r = readers.next();
			try {
				r.setInput(in);
				return new int[] { r.getWidth(0), r.getHeight(0) };
			} finally {
				r.dispose();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The photo scaled to fit THUMB_W x THUMB_H, or null when it cannot be read. */
	static byte[] scaled(File f) {
		try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext())
				return null;
			ImageReader r = readers.next();
			BufferedImage src;
			try {
				r.setInput(in);
				int w = r.getWidth(0), h = r.getHeight(0);
				ImageReadParam p = r.getDefaultReadParam();
				int step = Math.max(1, Math.min(w / THUMB_W, h / THUMB_H));
				p.setSourceSubsampling(step, step, 0, 0);
				src = r.read(0, p);
			} finally {
				r.dispose();
			}
			double k = Math.min((double) THUMB_W / src.getWidth(), (double) THUMB_H / src.getHeight());
			int w = Math.max(1, (int) Math.round(src.getWidth() * k)), h = Math.max(1, (int) Math.round(src.getHeight() * k));
			BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(src, 0, 0, w, h, null);
			g.dispose();
			return jpeg(dst);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
