package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.KeyEvent;
import android.widget.ListView;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.widget.FNActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.camera.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
	@Rule
	public TemporaryFolder sd = new TemporaryFolder();
	StandInCamera camera;

	@Before
	public void setUp() throws Exception {
		camera = Host.standIn(sd.getRoot(), true);
		camera.start();
		FilesTest.space(1000000);
	}

	@After
	public void tearDown() {
		camera.stop();
	}

	File shoot() {
		return new File(sd.getRoot(), camera.pressShutter().substring(3).replace('\\', '/'));
	}

	/** A movie the camera made in format ("1920x1080 30P"), of seconds at the stand-in's data rate. */
	File movie(String name, String format, int seconds) throws Exception {
		byte[] data = new byte[seconds * (int) StandInCamera.BYTES_PER_SECOND];
		byte[] head = ("STANDIN-MOVIE " + format + "\n").getBytes();
		System.arraycopy(head, 0, data, 0, head.length);
		File f = new File(sd.getRoot(), "CARDV/MOVIE/" + name);
		Files.write(f.toPath(), data);
		return f;
	}

	void connect() {
		FilesTest.connect();
		Host.current.findViewById(ViewIds.ll_folder).performClick();
		Host.run(4000);
	}

	static PreviewFragment preview() {
		return (PreviewFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("PreviewFragment");
	}

	static void back() {
		MainActivity.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MainActivity.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.run(1000);
	}

	/** Taps the row of the file list showing name. */
	static void open(String name) {
		FilesTest.row(FilesTest.page(), name).performClick();
		Host.run(3000);
	}

	@Test
	public void backReturnsToTheFileListAndTheLiveScreen() throws Exception {
		File photo = shoot();
		connect();
		open(photo.getName());
		FileEntry shown = (FileEntry) preview().files.get(preview().currentIndex);
		Host.until(() -> shown.getThumbFile().exists(), 5000); // the photo in full size: its copy from the camera
		FilesTest.assertArrayEquals(photo, shown.getThumbFile());
		back();
		assertNull(preview());
		assertTrue(FilesTest.files().isVisible());
		assertEquals("Camera folder", FilesTest.title());
		open(photo.getName()); // the list is back, its rows open the preview again
		assertNotNull(preview());
		back();
		back();
		assertNull(FilesTest.files());
		assertNotNull(MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment"));
		assertFalse(MainActivity.instance.isFinishing());
	}

	/** A finger swipe across the preview's pager, right to left (dx < 0) or left to right. */
	static void swipe(int dx) {
		View pager = preview().viewPager;
		float x = pager.getWidth() / 2f - dx / 2f, y = pager.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
		Host.run(1500);
	}

	@Test
	public void swipeAndTheThumbnailListSelectTheFile() throws Exception {
		File a = shoot(), b = shoot(), c = shoot(); // newest first: c, b, a
		connect();
		open(b.getName());
		assertEquals(b.getName(), FilesTest.title());
		assertEquals(1, preview().currentIndex);
		swipe(-preview().viewPager.getWidth() * 3 / 4);
		assertEquals(a.getName(), FilesTest.title());
		assertEquals(2, preview().viewPager.getCurrentItem());
		swipe(preview().viewPager.getWidth() * 3 / 4);
		assertEquals(b.getName(), FilesTest.title());
		ListView list = preview().listView;
		list.performItemClick(list.getChildAt(0), 0, 0);
		Host.run(1500);
		assertEquals(c.getName(), FilesTest.title());
		assertEquals(0, preview().currentIndex);
	}

	static PlayerViewHolder shown() {
		for (int i = 0; i < preview().viewPager.getChildCount(); i++) {
			PlayerViewHolder holder = (PlayerViewHolder) preview().viewPager.getChildAt(i).getTag();
			if (holder.position == preview().currentIndex)
				return holder;
		}
		throw new AssertionError("no page shown");
	}

	/** Opens the preview of a camera movie; returns once its thumbnail is cached and the file's info is in. */
	static PlayerViewHolder opened(String name) {
		open(name);
		PlayerViewHolder holder = shown();
		Host.until(() -> holder.currentItem.getCacheFile().exists(), 8000);
		Host.run(500); // the broadcast of the file's info reaches the preview
		return holder;
	}

	/** Opens the preview of a camera movie and taps play. */
	static PlayerViewHolder play(File clip) {
		PlayerViewHolder holder = opened(clip.getName());
		holder.playView.performClick();
		Host.run(1500);
		return holder;
	}

	@Test
	public void cameraVideoPlaysOverHttpAndSeeks() throws Exception {
		File clip = movie("20240102_101010_001.MP4", "1920x1080 30P", 8);
		connect();
		PlayerViewHolder holder = play(clip);
		assertTrue(holder.fnVideoView.isPlaying());
		assertEquals(8, holder.seekBar.getMax()); // the length the camera's HTTP reply gave
		View bar = holder.seekBar; // the finger drops at 3/4 of the bar: second 6 of 8
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		assertEquals(6000, holder.fnVideoView.getTime());
		assertEquals("00:06", holder.timeText.getText().toString());
		Host.run(3000); // from second 6 the end comes within 3 seconds
		assertFalse(holder.fnVideoView.isPlaying());
		assertEquals(View.VISIBLE, holder.thumbnailView.getVisibility()); // the thumbnail again
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playRefusesWhatTheCodeLimits() throws Exception {
		File uhd = movie("20240102_101010_001.MP4", "2880x2160 30P", 2);
		File fast = movie("20240102_101020_002.MP4", "1280x720 120P", 2);
		File plain = movie("20240102_101030_003.MP4", "1280x720 30P", 2);
		connect();
		PlayerViewHolder holder = play(uhd); // over 1080 lines
		assertEquals("File resolution too high", toast());
		assertFalse(holder.isPrepared);
		back();
		holder = play(fast); // over 60 frames a second
		assertEquals("File resolution too high", toast());
		assertFalse(holder.isPrepared);
		back();
		holder = opened(plain.getName());
		holder.currentItem.getCacheFile().delete(); // no cached thumbnail: the camera is still busy with it
		holder.playView.performClick();
		assertEquals("Camera busy", toast());
		assertFalse(holder.isPrepared);
	}

	@Test
	public void playerErrorsShowTheirMessageAndRetryWithoutHardwareDecoding() throws Exception {
		File clip = movie("20240102_101010_001.MP4", "1920x1080 30P", 30);
		File gone = movie("20240102_101020_002.MP4", "1920x1080 30P", 30);
		connect();
		PlayerViewHolder holder = opened(gone.getName());
		gone.delete(); // the camera no longer has it: the player cannot open the source
		holder.playView.performClick();
		Host.run(1500);
		assertEquals("Preview error", toast());
		assertFalse(holder.isPrepared);
		back();
		holder = play(clip);
		assertTrue(holder.fnVideoView.isPlaying());
		assertEquals(-1, holder.fnVideoView.getHardwareAcceleration()); // automatic
		holder.fnVideoView.eventHardwareAccelerationError(); // the renderer cannot decode in hardware
		Host.run(500);
		assertFalse(holder.isPrepared);
		assertEquals(View.VISIBLE, holder.thumbnailView.getVisibility());
		FilesTest.dialog("Hardware error").findViewById(ViewIds.btn3).performClick(); // Yes: again, decoding in software
		Host.run(1500);
		assertEquals(0, holder.fnVideoView.getHardwareAcceleration());
		assertTrue(holder.isPrepared);
		assertTrue(holder.fnVideoView.isPlaying());
		assertFalse(preview().ready);
	}

	static void deleteShown() {
		FNActionBar.getInstance().getRight1Image().performClick();
		Host.run(300);
		FilesTest.dialog("File delete single").findViewById(ViewIds.btn3).performClick();
		Host.run(3000);
	}

	@Test
	public void deleteFromThePreviewFollowsAndPopsWhenEmpty() throws Exception {
		File a = shoot(), b = shoot();
		connect();
		open(b.getName());
		deleteShown();
		assertFalse(b.exists()); // gone from the card (4003)
		assertEquals(1, preview().files.size());
		assertEquals(a.getName(), FilesTest.title());
		deleteShown();
		assertFalse(a.exists());
		assertNull(preview()); // nothing left to show
		assertTrue(FilesTest.files().isVisible());
		assertEquals(List.of(), FilesTest.names(FilesTest.page()));
	}

	@Test
	public void deleteAPhoneCopyFromThePreview() throws Exception {
		camera.stop();
		Host.launch(MainActivity.class);
		Host.run(1500);
		File one = FilesTest.jpeg(new File(MyApplication.getStoragePath(), "PHOTO1.JPG"));
		File two = FilesTest.jpeg(new File(MyApplication.getStoragePath(), "PHOTO2.JPG"));
		Host.current.findViewById(ViewIds.ll_folder).performClick(); // the phone's files
		Host.run(3000);
		open("PHOTO2.JPG");
		deleteShown();
		assertFalse(two.exists());
		assertTrue(one.exists());
		assertEquals("PHOTO1.JPG", FilesTest.title());
		back();
		assertEquals(List.of("PHOTO1.JPG"), FilesTest.names(FilesTest.page())); // the list back under it too
	}

	@Test
	public void theScreenRecreatedByTheSystemRestoresThePreview() throws Exception {
		camera.stop();
		Host.launch(MainActivity.class);
		Host.run(1500);
		FilesTest.jpeg(new File(MyApplication.getStoragePath(), "PHOTO1.JPG"));
		Host.current.findViewById(ViewIds.ll_folder).performClick();
		Host.run(3000);
		open("PHOTO1.JPG");
		Host.controller.recreate(); // the system destroys the screen in the background and makes it anew
		Host.current = Host.controller.get();
		Host.run(3000);
		assertEquals("PHOTO1.JPG", ((FileEntry) preview().files.get(preview().currentIndex)).name);
		assertTrue(MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment").isVisible()); // the new screen starts on the live view
	}
}
