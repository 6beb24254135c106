package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.cache.FileEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import standin.camera.StandInCamera;

/** The download dialog: progress, a row's pause and resume, Stop all, Clear, and a transfer the camera cuts. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	static final int SECONDS = 40; // 640000 bytes: three ranged parts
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

	File movie(String name) throws Exception {
		File f = new File(sd.getRoot(), "CARDV/MOVIE/" + name);
		byte[] data = new byte[SECONDS * (int) StandInCamera.BYTES_PER_SECOND];
		new Random(name.hashCode()).nextBytes(data);
		Files.write(f.toPath(), data);
		return f;
	}

	/** Connects, opens the camera's files, selects the given ones and downloads them: the download list shows. */
	void download(File... files) {
		FilesTest.connect();
		FileListFragment page = FilesTest.openFolder();
		FilesTest.row(page, files[0].getName()).performLongClick();
		for (int i = 1; i < files.length; i++)
			FilesTest.row(page, files[i].getName()).performClick();
		FilesTest.click(ViewIds.img1);
		FilesTest.dialog("File download").findViewById(ViewIds.btn3).performClick();
		Host.until(() -> rows().getChildCount() == files.length, 3000);
	}

	static View list() {
		return FilesTest.dialog("Download list");
	}

	/** The download list (the dialog's own hidden list of choices is also "lv"). */
	static ListView rows() {
		return ((View) list().findViewById(ViewIds.view)).findViewById(ViewIds.lv);
	}

	/** The download list's row of a file. */
	static View row(String name) {
		ListView lv = rows();
		for (int i = 0; i < lv.getChildCount(); i++)
			if (name.equals(text(lv.getChildAt(i), ViewIds.txt_name)))
				return lv.getChildAt(i);
		throw new AssertionError("no row " + name);
	}

	static String text(View v, int id) {
		return String.valueOf(((TextView) v.findViewById(id)).getText());
	}

	static String status(File f) {
		return text(row(f.getName()), ViewIds.txt_status);
	}

	static int progress(File f) {
		return ((ProgressBar) row(f.getName()).findViewById(ViewIds.pb)).getProgress();
	}

	static File copy(File f) {
		return new File(MyApplication.getStoragePath(), f.getName());
	}

	static boolean downloaded(File f) throws Exception {
		return copy(f).exists() && Arrays.equals(Files.readAllBytes(f.toPath()), Files.readAllBytes(copy(f).toPath()));
	}

	/** The row's pause / resume button. */
	static void tap(File f) {
		row(f.getName()).findViewById(ViewIds.img_pause).performClick();
		Host.run(100);
	}

	@Test
	public void listShowsEachDownloadsProgressAndOpensFromTheSideMenu() throws Exception {
		File a = movie("20240101_100000_001.MP4"), b = movie("20240101_110000_001.MP4");
		camera.pieceMs = 200;
		download(a, b);
		Host.until(() -> progress(a) > 0, 5000);
		assertEquals("File downloading", status(a));
		assertEquals("File wait download", status(b));
		assertTrue(text(row(a.getName()), ViewIds.txt_progress).endsWith(" / 625 KB"));
		assertTrue(text(list(), ViewIds.title).endsWith("(2)"));
		int shown = progress(a);
		ListView hidden = rows();
		list().findViewById(ViewIds.btn3).performClick(); // hide
		Host.run(300);
		assertFalse(hidden.isShown());
		SideMenuFragment menu = (SideMenuFragment) MainActivity.instance.getFragmentManager().findFragmentById(ViewIds.fragment_menu);
		int group = 0;
		while (menu.groups.get(group).level != 3)
			group++;
		menu.menuList.performItemClick(null, menu.menuList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		Host.until(() -> rows().getChildCount() == 2, 3000);
		assertTrue(progress(a) >= shown);
		Host.until(() -> "File downloaded".equals(status(b)), 20000);
		assertEquals("625 KB / 625 KB", text(row(b.getName()), ViewIds.txt_progress));
		assertEquals(100, progress(a));
		assertTrue(downloaded(a) && downloaded(b));
		assertTrue(text(list(), ViewIds.title).endsWith("(0)"));
	}

	@Test
	public void pausedRowResumesAndCompletes() throws Exception {
		File a = movie("20240101_100000_001.MP4");
		camera.pieceMs = 300; // 4 s a part
		download(a);
		Host.until(() -> progress(a) > 0, 5000);
		tap(a);
		assertEquals("File download stop", status(a));
		Host.run(4500);
		assertEquals("File download stop", status(a));
		assertFalse(copy(a).exists());
		int paused = progress(a);
		camera.cutAfter = 0; // a resume that cannot reach the camera keeps what came
		tap(a);
		Host.run(3000);
		assertEquals("File download stop", status(a));
		camera.cutAfter = Long.MAX_VALUE;
		byte[] data = Files.readAllBytes(a.toPath());
		assertTrue(a.delete()); // and one that finds the file gone from the card (404)
		tap(a);
		Host.run(3000);
		assertEquals("File download stop", status(a));
		Files.write(a.toPath(), data);
		tap(a);
		Host.until(() -> "File downloading".equals(status(a)), 5000);
		assertTrue(progress(a) >= paused);
		camera.pieceMs = 0;
		Host.until(() -> "File downloaded".equals(status(a)), 10000);
		assertTrue(downloaded(a));
	}

	@Test
	public void aCameraThatSendsTheWholeFileForEachPartFailsTheDownload() throws Exception {
		File a = movie("20240101_100000_001.MP4");
		camera.ignoresRange = true;
		download(a);
		Host.until(() -> "File download stop".equals(status(a)), 30000); // the later parts retry, then fail
		assertFalse(copy(a).exists());
	}

	@Test
	public void stopAllStopsEveryWaitingAndRunningRow() throws Exception {
		File a = movie("20240101_100000_001.MP4"), b = movie("20240101_110000_001.MP4");
		camera.pieceMs = 300; // 4 s a part
		download(a, b);
		Host.until(() -> progress(a) > 0, 5000);
		list().findViewById(ViewIds.btn1).performClick();
		Host.run(4500);
		assertEquals("File download stop", status(a));
		assertEquals("File download stop", status(b));
		assertFalse(list().findViewById(ViewIds.btn1).isEnabled());
		assertTrue(text(list(), ViewIds.title).endsWith("(0)"));
		assertFalse(copy(a).exists() || copy(b).exists());
	}

	@Test
	public void clearEmptiesTheList() throws Exception {
		File a = movie("20240101_100000_001.MP4");
		camera.pieceMs = 300; // 4 s a part
		download(a);
		row(a.getName());
		list().findViewById(ViewIds.btn2).performClick();
		Host.run(4500);
		assertEquals(0, rows().getChildCount());
		assertFalse(list().findViewById(ViewIds.btn2).isEnabled());
		assertFalse(copy(a).exists());
	}

	@Test
	public void downloadCutMidwayResumesFromItsSavedOffsets() throws Exception {
		File a = movie("20240101_100000_001.MP4");
		camera.pieceMs = 250;
		camera.cutAfter = 150000; // each of the three parts fails after about 2.3 s
		download(a);
		Host.until(() -> "File download stop".equals(status(a)), 10000);
		FileEntry entry = null;
		for (FileEntry e : FilesTest.page().displayList)
			if (a.getName().equals(e.name))
				entry = e;
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences("download_status", Context.MODE_PRIVATE)
				.getString(entry.getThumbFile().getAbsolutePath() + ".tmp.fn", "");
		long sum = 0;
		for (String part : saved.trim().split(" ")) {
			assertTrue(saved, Long.parseLong(part) > 0);
			sum += Long.parseLong(part);
		}
		assertEquals(saved, 3, saved.trim().split(" ").length);
		camera.cutAfter = Long.MAX_VALUE;
		tap(a);
		Host.until(() -> "File downloading".equals(status(a)), 5000);
		assertTrue(progress(a) >= sum * 100 / (SECONDS * StandInCamera.BYTES_PER_SECOND)); // from the saved offsets
		Host.until(() -> "File downloaded".equals(status(a)), 10000);
		assertTrue(downloaded(a));
	}
}
