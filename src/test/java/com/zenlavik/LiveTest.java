package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.widget.FNActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.EventHandler;

import java.io.File;

import standin.camera.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	@Rule
	public TemporaryFolder sd = new TemporaryFolder();
	StandInCamera camera;
	LiveFragment live;

	@Before
	public void setUp() throws Exception {
		camera = Host.standIn(sd.getRoot(), true);
	}

	@After
	public void tearDown() {
		org.videolan.vlc.util.VLCInstance.getLibVlcInstance().stop();
		camera.stop();
	}

	/** Connects the app to the camera and waits until its live screen shows the live view. */
	void connect() throws Exception {
		start();
		settled();
	}

	void start() throws Exception {
		camera.start();
		Host.launch(MainActivity.class);
		Host.until(() -> CameraApi.isConnected() && AppState.cameraMode != null, 10000);
		live = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
	}

	/** The live view plays: the player has started (its progress bar gone) and the busy overlay is hidden. */
	void settled() {
		Host.until(() -> live.videoView.isPlaying() && live.progressBar.getVisibility() != View.VISIBLE
				&& live.busyLayout.getVisibility() != View.VISIBLE, 10000);
	}

	static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static void toast(int message) {
		SettingsTest.untilToast(Host.current.getString(message));
	}

	void played(int sound) {
		Host.until(() -> shadowOf(live.soundPool).wasResourcePlayed(sound), 3000);
	}

	static void click(int id) {
		MainActivity.instance.findViewById(id).performClick();
	}

	static String[] files(File dir) {
		String[] names = dir.list();
		return names == null ? new String[0] : names;
	}

	@Test
	public void liveViewPlaysTheCamerasStreamAndRestartsAfterItsEnd() throws Exception {
		connect();
		// the renderer's part: the camera's stream ends, as VLC reports it
		EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached, new Bundle());
		Host.until(() -> !org.videolan.vlc.util.VLCInstance.getLibVlcInstance().isPlaying(), 2000);
		Host.until(() -> org.videolan.vlc.util.VLCInstance.getLibVlcInstance().isPlaying() && live.videoView.isPlaying(), 5000);
	}

	@Test
	public void aSourceThatCannotOpenIsRetriedThenReportedAsNoStreaming() throws Exception {
		camera = new StandInCamera(sd.getRoot(), StandInCamera.HTTP_PORT, StandInCamera.NOTIFY_PORT, 0, StandInCamera.DEFAULT_CAPACITY);
		start();
		Host.until(() -> live.txtNoStreaming.getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.INVISIBLE, live.busyLayout.getVisibility());
		assertEquals(View.INVISIBLE, live.imgSnapshot.getVisibility());
		assertFalse(live.videoView.isPlaying());
	}

	@Test
	public void photoModeTakesAPhotoWithShutterSoundAndThumbnail() throws Exception {
		connect();
		click(ViewIds.ll_photo);
		Host.until(() -> "photo".equals(AppState.cameraMode), 5000);
		assertEquals("photo", camera.mode());
		settled();
		assertEquals(DrawableRes.capture_start, icon(live.imgPlay));
		assertEquals(DrawableRes.capture_pressed, icon(live.imgPhoto));

		live.imgPlay.performClick();
		played(ControlIds.shutter);
		assertEquals(1, files(new File(sd.getRoot(), "CARDV/PHOTO")).length);
		Host.until(() -> live.imgThumb.getVisibility() == View.VISIBLE, 5000);

		click(ViewIds.ll_video);
		Host.until(() -> "video".equals(camera.mode()) && icon(live.imgPlay) == DrawableRes.record_start, 5000);
	}

	@Test
	public void recordingStartsCountsItsTimeAndStops() throws Exception {
		connect();
		String remaining = live.txtResolutionMsg.getText().toString();
		live.imgPlay.performClick();
		played(ControlIds.rec_start);
		assertTrue(camera.recording());
		Host.until(() -> icon(live.imgPlay) == DrawableRes.record_stop, 3000);
		Host.until(() -> live.txtRecording.getText().toString().equals("00:00:02"), 5000);
		assertEquals(View.VISIBLE, live.recordingLayout.getVisibility());
		assertNotEquals(remaining, live.txtResolutionMsg.getText().toString());

		live.imgPlay.performClick();
		played(ControlIds.rec_stop);
		assertFalse(camera.recording());
		Host.until(() -> icon(live.imgPlay) == DrawableRes.record_start, 3000);
		assertEquals(View.INVISIBLE, live.recordingLayout.getVisibility());
		assertEquals(1, files(new File(sd.getRoot(), "CARDV/MOVIE")).length);
	}

	@Test
	public void micPipStyleAndResolutionBadgeChangeTheCamerasSettings() throws Exception {
		connect();
		assertEquals(DrawableRes.mic_on, icon(live.imgMic));
		live.imgMic.performClick();
		toast(StringResources.msg_setting_success);
		assertEquals("OFF", camera.setting(2007));
		Host.until(() -> icon(live.imgMic) == DrawableRes.mic_off, 3000);

		assertEquals(View.VISIBLE, live.imgStreamingChange.getVisibility());
		String style = camera.setting(3028);
		ShadowToast.reset();
		live.imgStreamingChange.performClick();
		toast(StringResources.msg_setting_success);
		assertNotEquals(style, camera.setting(3028));

		click(ViewIds.rl_resolution);
		Host.run(500);
		assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void snapshotIsSavedShownAndOpensInThePreview() throws Exception {
		connect();
		live.imgSnapshot.performClick();
		toast(StringResources.msg_capture_success);
		File[] shots = new File(MyApplication.getStoragePath(), "snapshot").listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().endsWith(".jpg") && shots[0].length() > 0);
		Host.until(() -> live.imgThumb.getVisibility() == View.VISIBLE, 3000);

		live.imgThumb.performClick();
		Host.until(() -> PreviewFragment.isPreviewVisible(), 5000);

		// back on the live screen, the bar holds the app's name and no right buttons
		MainActivity.instance.onBackPressed();
		FNActionBar bar = FNActionBar.getInstance();
		assertEquals(Host.current.getString(StringResources.app_name), FilesTest.title());
		for (View right : new View[] { bar.getRight1Image(), bar.getRight2Image(), bar.getRight3Image() })
			assertEquals(View.GONE, right.getVisibility());
	}

	@Test
	public void eventsTheCameraRaisesReachTheLiveScreen() throws Exception {
		connect();
		camera.pressRecord();
		played(ControlIds.rec_start);
		Host.until(() -> "record".equals(AppState.cameraStatus) && live.txtRecording.getText().toString().equals("00:00:01"), 5000);
		camera.pressRecord();
		played(ControlIds.rec_stop);
		Host.until(() -> "idle".equals(AppState.cameraStatus) && icon(live.imgPlay) == DrawableRes.record_start, 5000);

		camera.pressShutter();
		played(ControlIds.shutter);
	}

	@Test
	public void eventsSentTogetherOrCutOffMidwayLeaveTheLinkWorking() throws Exception {
		connect();
		click(ViewIds.ll_photo);
		Host.until(() -> "photo".equals(AppState.cameraMode) && "photo".equals(camera.mode()), 5000);
		settled();
		camera.notifyTogether = true;
		camera.pressRecord(); // 22 (video mode) and 1 (recording) in one write
		played(ControlIds.rec_start);
		camera.breakNotifications();
		Host.run(1500); // the app's reader meets the end of its stream
		live.imgPlay.performClick(); // stops the recording: a command to the camera
		played(ControlIds.rec_stop);
		assertFalse(camera.recording());
	}

	@Test
	public void statusIconsAndTheFolderAndSettingsButtons() throws Exception {
		connect();
		assertEquals(DrawableRes.battery_full, icon(live.imgBattery));
		assertEquals(View.VISIBLE, live.imgWifi.getVisibility());
		assertEquals(View.VISIBLE, live.imgSdcard.getVisibility());

		click(ViewIds.ll_settings);
		Host.until(SideMenuFragment::isDrawerOpen, 3000);
		click(ViewIds.ll_folder);
		Host.until(FileFragment::isFragmentVisible, 5000);
	}

	@Test
	public void withoutSdCardTheShutterIsRefused() throws Exception {
		camera.removeCard();
		connect();
		live.imgPlay.performClick();
		toast(StringResources.msg_no_sdcard);
		assertFalse(camera.recording());
	}

	@Test
	public void aFullCardOrABusyCameraRefusesRecording() throws Exception {
		connect();
		camera.fillCard();
		toast(StringResources.msg_no_more_space_stop);
		Host.run(1000);
		live.imgPlay.performClick();
		toast(StringResources.msg_no_more_space);
		assertFalse(camera.recording());

		click(ViewIds.ll_photo); // the busy overlay shows while the camera changes its mode
		for (long end = System.currentTimeMillis() + 3000; live.busyLayout.getVisibility() != View.VISIBLE
				&& System.currentTimeMillis() < end;)
			Host.run(1);
		assertEquals(View.VISIBLE, live.busyLayout.getVisibility());
		live.imgPlay.performClick();
		toast(StringResources.msg_camera_busy);
	}
}
