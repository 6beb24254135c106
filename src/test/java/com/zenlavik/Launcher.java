package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would (README): StartActivity under Robolectric, the phone on WiFi with its
 * gateway at 127.0.0.1. It asserts nothing: it prints the activity it reached and writes a PNG of that screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {
	@Test
	public void start() throws Exception {
		Host.wifi(System.getProperty("ssid", "CARDV-STANDIN"));
		Host.launch(StartActivity.class);
		Host.run(Long.getLong("seconds", 8) * 1000);
		View screen = Host.current.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String png = System.getProperty("png", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Reached " + Host.current.getClass().getSimpleName() + "; screen written to " + png);
	}
}
