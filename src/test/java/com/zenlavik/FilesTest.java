package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.widget.FNActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.camera.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	@Rule
	public TemporaryFolder sd = new TemporaryFolder();
	StandInCamera camera;

	@Before
	public void setUp() throws Exception {
		camera = Host.standIn(sd.getRoot(), true);
		camera.start();
		space(1000000); // blocks of 4 KiB on the phone's storage
	}

	@After
	public void tearDown() {
		camera.stop();
	}

	static void space(int blocks) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
	}

	/** A photo of the camera's own: its file on the card. */
	File shoot() {
		return new File(sd.getRoot(), camera.pressShutter().substring(3).replace('\\', '/'));
	}

	File movie(String name, int seconds) throws Exception {
		File f = new File(sd.getRoot(), "CARDV/MOVIE/" + name);
		Files.write(f.toPath(), new byte[seconds * (int) StandInCamera.BYTES_PER_SECOND]);
		return f;
	}

	static File jpeg(File f) throws Exception {
		f.getParentFile().mkdirs();
		BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setPaint(new GradientPaint(0, 0, Color.RED, 640, 480, Color.BLUE));
		g.fillRect(0, 0, 640, 480);
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** Connects; the live screen then starts its live view, as it has before a user taps on. */
	static void connect() {
		ConnectTest.connect();
		Host.run(1000);
	}

	/** The live screen's folder button: the camera's files when connected, else the phone's. */
	static FileListFragment openFolder() {
		Host.current.findViewById(ViewIds.ll_folder).performClick();
		Host.run(4000);
		return page();
	}

	static FileFragment files() {
		return (FileFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("FileFragment");
	}

	static FileListFragment page() {
		return files().pageFragments.get(files().currentTab);
	}

	static List<String> names(FileListFragment page) {
		List<String> names = new ArrayList<>();
		for (FileEntry e : page.displayList)
			if (e.size >= 0)
				names.add(e.name);
		return names;
	}

	static View row(FileListFragment page, String name) {
		for (int i = 0; i < page.listView.getChildCount(); i++) {
			Object tag = page.listView.getChildAt(i).getTag();
			if (tag instanceof FileRowHolder && ((FileRowHolder) tag).item != null && ((FileRowHolder) tag).item.name.equals(name))
				return page.listView.getChildAt(i);
		}
		throw new AssertionError("no row " + name);
	}

	static void click(int id) {
		Host.current.findViewById(id).performClick();
		Host.run(300);
	}

	static String title() {
		return String.valueOf(((TextView) FNActionBar.getInstance().findViewById(ViewIds.txt_first)).getText());
	}

	/** The shown dialog holding text. */
	static View dialog(String text) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--) {
			ArrayList<View> found = new ArrayList<>();
			View decor = all.get(i).getWindow().getDecorView();
			decor.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty() && all.get(i).isShowing())
				return decor;
		}
		throw new AssertionError("no dialog " + text);
	}

	static void confirm(String text) {
		dialog(text).findViewById(ViewIds.btn3).performClick();
		Host.run(3000);
	}

	static void back() {
		MainActivity.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.run(1000);
	}

	@Test
	public void cameraBrowserListsTabsViewsAndThumbnails() throws Exception {
		String older = shoot().getName();
		String newer = shoot().getName();
		String clip = movie("20240102_101010_001.MP4", 5).getName();
		connect();
		FileListFragment all = openFolder();
		assertEquals("playback", camera.mode());
		assertEquals(List.of(clip, newer, older), names(all)); // sort type 0: newest first
		View select = FNActionBar.getInstance().getRight2Image(), title = (View) FNActionBar.getInstance().findViewById(ViewIds.txt_first).getParent();
		assertTrue(title.getWidth() > 0 && select.getLeft() >= title.getRight()); // no phone folder: Select stays right of the title
		for (FileEntry e : all.displayList) { // thumbnails 4001, cached
			for (int i = 0; i < 75 && e.size >= 0 && !e.getCacheFile().exists(); i++)
				Host.run(200);
			assertTrue(e.size < 0 || e.getCacheFile().exists());
		}
		files().tabLayout.getTabIcon(2).performClick();
		Host.run(1500);
		assertEquals(List.of(newer, older), names(page()));
		FNActionBar.getInstance().getRight3Image().performClick(); // grid view
		Host.run(1500);
		assertEquals(1, files().viewMode);
		assertEquals(View.VISIBLE, page().gridView.getVisibility());
		assertEquals(List.of(newer, older), names(page()));
		back();
		assertNotNull(MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment"));
	}

	@Test
	public void selectAndDownloadCameraFiles() throws Exception {
		File a = shoot(), b = shoot();
		connect();
		FileListFragment page = openFolder();
		row(page, a.getName()).performLongClick();
		assertEquals("(1/2)", title());
		row(page, b.getName()).performClick();
		assertEquals("(2/2)", title());
		click(ViewIds.img2); // all were selected: none now
		assertEquals("(0/2)", title());
		click(ViewIds.img2);
		assertEquals("(2/2)", title());
		click(ViewIds.img1);
		confirm("File download");
		Host.run(3000);
		File copy = new File(MyApplication.getStoragePath(), a.getName());
		assertArrayEquals(a, copy);
		assertArrayEquals(b, new File(MyApplication.getStoragePath(), b.getName()));
		ArrayList<View> done = new ArrayList<>();
		dialog("Download list").findViewsWithText(done, "File downloaded", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(2, done.size());
		long stamp = copy.lastModified();
		dialog("Download list").findViewById(ViewIds.btn2).performClick(); // clear
		Host.run(300);
		row(page, a.getName()).performLongClick(); // again: already on the phone, not fetched
		click(ViewIds.img1);
		confirm("File download");
		assertEquals(stamp, copy.lastModified());
	}

	static void assertArrayEquals(File expected, File actual) throws Exception {
		assertTrue(actual + " missing", actual.exists());
		org.junit.Assert.assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
	}

	@Test
	public void deleteOnCameraRefusesLockedFiles() throws Exception {
		File locked = shoot(), free = shoot();
		locked.setWritable(false);
		connect();
		FileListFragment page = openFolder();
		row(page, locked.getName()).performLongClick();
		click(ViewIds.img3);
		confirm("File delete");
		dialog("File lock message");
		assertTrue(locked.exists());
		row(page, free.getName()).performLongClick();
		click(ViewIds.img3);
		confirm("File delete");
		assertFalse(free.exists());
		assertEquals(List.of(locked.getName()), names(page));
	}

	@Test
	public void phoneBrowserSharesAndDeletesCopies() throws Exception {
		camera.stop();
		Host.launch(MainActivity.class);
		Host.run(1500);
		File photo = jpeg(new File(MyApplication.getStoragePath(), "PHOTO1.JPG"));
		File clip = new File(MyApplication.getStoragePath(), "MOVIE1.MP4");
		Files.write(clip.toPath(), new byte[48000]);
		FileListFragment page = openFolder();
		assertEquals(2, names(page).size());
		assertTrue(page.displayList.get(names(page).indexOf("PHOTO1.JPG") + 1).getCacheFile().exists());
		row(page, "PHOTO1.JPG").performLongClick();
		Host.current.findViewById(ViewIds.img1).performClick(); // share one
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		row(page, "PHOTO1.JPG").performLongClick();
		row(page, "MOVIE1.MP4").performClick();
		Host.current.findViewById(ViewIds.img1).performClick(); // share both
		share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		Host.run(300);
		row(page, "MOVIE1.MP4").performLongClick();
		click(ViewIds.img3);
		confirm("File delete");
		assertFalse(clip.exists());
		assertTrue(photo.exists());
		assertEquals(List.of("PHOTO1.JPG"), names(page));
	}

	@Test
	public void phoneVideoPlaysThroughTheVideoView() throws Exception {
		camera.stop();
		Host.launch(MainActivity.class);
		Host.run(1500);
		new File(MyApplication.getStoragePath()).mkdirs();
		Files.write(new File(MyApplication.getStoragePath(), "MOVIE1.MP4").toPath(), new byte[3 * 16000]);
		FileListFragment page = openFolder();
		row(page, "MOVIE1.MP4").performClick();
		Host.run(2000);
		click(ViewIds.img_play);
		Host.run(2000);
		PreviewFragment preview = (PreviewFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("PreviewFragment");
		PlayerViewHolder holder = (PlayerViewHolder) preview.viewPager.getChildAt(0).getTag();
		assertTrue(holder.fnVideoView.isPlaying());
		click(ViewIds.img_play); // pause
		assertFalse(holder.fnVideoView.isPlaying());
	}

	@Test
	public void downloadRefusedWithoutSpaceAndEmptyCardListsNothing() throws Exception {
		File a = shoot();
		connect();
		space(1000); // 4 MB: under the 50 MB the app keeps free
		FileListFragment page = openFolder();
		row(page, a.getName()).performLongClick();
		click(ViewIds.img1);
		confirm("File download");
		assertEquals("No more space", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(MyApplication.getStoragePath(), a.getName()).exists());
		a.delete();
		back();
		back();
		page = openFolder();
		assertEquals(List.of(), names(page));
	}

	@Test
	public void aListingThatEndsAfterTheUserLeftDoesNotBlockTheNext() throws Exception {
		camera.stop();
		Host.launch(MainActivity.class);
		Host.run(1500);
		File photos = new File(MyApplication.getStoragePath());
		jpeg(new File(photos, "snapshot/SNAP1.JPG"));
		jpeg(new File(photos, "PHOTO1.JPG")).setLastModified(1000000000000L);
		row(openFolder(), "snapshot").performClick();
		MainActivity.instance.finish(); // the user leaves while the folder lists
		Host.run(1000);
		Host.launch(MainActivity.class);
		Host.run(1500);
		jpeg(new File(photos, "PHOTO2.JPG"));
		assertEquals(List.of("snapshot", "PHOTO2.JPG", "PHOTO1.JPG"), names(openFolder()));
		row(page(), "snapshot").performClick();
		Host.run(1500);
		MainActivity.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MainActivity.instance.finish(); // and while the parent folder loads
		Host.run(1000);
		Host.launch(MainActivity.class);
		Host.run(1500);
		jpeg(new File(photos, "PHOTO3.JPG"));
		assertEquals(List.of("snapshot", "PHOTO3.JPG", "PHOTO2.JPG", "PHOTO1.JPG"), names(openFolder()));
	}
}
