/*
 * Hosts the live camera preview and its control overlay, found by the "LiveFragment" tag. Static
 * helpers look the fragment up through MainActivity's fragment manager, so callers on any thread
 * can stop playback, refresh the UI or show the busy overlay. UI work goes through runOnUiThread,
 * and background tasks report back through the handler. onResume and onPause pair the broadcast
 * receiver and file-list listener registrations.
 */
package com.zenlavik;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.cache.FileListCallback;
import com.zenlavik.cache.FileManager;
import com.zenlavik.camera.CameraState;
import com.zenlavik.download.ViewScaler;
import com.zenlavik.download.WifiHelper;
import com.zenlavik.video.FNVideoView;
import com.zenlavik.video.FNVideoViewListener;
import com.zenlavik.widget.FNActionBar;

import java.util.HashMap;

public class LiveFragment extends Fragment {
	/**
	 * Captured once at construction, so it is the activity instance that existed when this
	 * fragment was created.
	 */
	Activity activity = MainActivity.instance;

	/**
	 * Reset to -1 in onPause, together with elapsedSeconds reset to 0.
	 */
	int recordingSeconds = -1;
	int elapsedSeconds = 0;
	int retryCount = 0;

	/**
	 * stopPlayback leaves the video running while keepPlaying is true unless forceStop is passed.
	 * RecordStartTask sets startingRecord only while startRecording runs.
	 */
	boolean ready = true, keepPlaying = false, startingRecord = false;
	/**
	 * Written by setBusyHideDelay; silently dropped when no fragment is attached.
	 */
	int busyHideDelay = 0;
	SoundPool soundPool;
	/**
	 * Maps "rec_start", "rec_stop" and "shutter" to the sound ids returned by soundPool.load in
	 * onCreate.
	 */
	HashMap soundIds;
	WifiHelper appHelper;
	FileManager fileManager;
	/**
	 * Interrupted in onPause when non-null.
	 */
	Thread workerThread;

	private ViewScaler viewScaler;
	private FNVideoViewListener videoListener = new VideoPlayerListener(this);

	private BroadcastReceiver receiver = new ThumbnailReceiver(this);

	/* layouts */
	private RelativeLayout previewLayout;
	private RelativeLayout includeLayout;
	RelativeLayout resolutionLayout;
	RelativeLayout reconnectLayout;
	LinearLayout ctrlLayout;
	LinearLayout recordingLayout;
	private LinearLayout videoLayout;
	private LinearLayout settingsLayout;
	private LinearLayout folderLayout;
	private LinearLayout photoLayout;
	ImageView imgPlay;
	ImageView imgMic;
	TextView txtResolution;
	TextView txtResolutionMsg;
	TextView txtRecording;
	TextView txtNoStreaming;
	ImageView imgStreamingChange;
	ImageView imgSnapshot;
	ImageView imgLock;
	ImageView imgBattery;
	ImageView imgSdcard;
	private ImageView imgRecording;
	ImageView imgWifi;
	ImageView imgThumb;
	ImageView imgPhoto;
	ImageView imgVideo;

	LinearLayout busyLayout;

	FNVideoView videoView;
	ProgressBar progressBar;

	/**
	 * Receives what-codes 0, 1 and 3 and the Runnables that runOnUiThread posts from other
	 * threads.
	 */
	Handler handler = new LiveMessageHandler(this);
	private FileListCallback fileInfoListener = new FileInfoCallback(this);

	/**
	 * Passes showBusy=true, so it also stops the video (unless keepPlaying is set) and shows the
	 * busy layout.
	 */
	public static void stopAndRefresh() { stopPlayback(true, false); }
	public static void refreshLiveFragment() {
		CameraState.setReady(true);
		LiveFragment fragment = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
		if (fragment != null) fragment.updateUi();
	}
	/**
	 * Unlike refreshLiveFragment, when no fragment is found it adds one through getOrAdd(false).
	 */
	public static void refreshOrStop() {
		CameraState.setReady(true);
		LiveFragment fragment = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
		if (fragment != null) fragment.updateUi();
		else getOrAdd(false);
	}
	public static boolean isBusyShowing() {
		LiveFragment fragment = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
		// Returns false when no fragment is attached.
		return fragment != null ? fragment.busyLayout.getVisibility() == View.VISIBLE : false;
	}
	public static void requestBusyUpdate() {
		LiveFragment fragment = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
		// Removing first keeps at most one message 3 pending, so repeated calls coalesce into one
		// update.
		if (fragment != null) { fragment.handler.removeMessages(3); fragment.handler.sendEmptyMessage(3); }
	}
	public static void startRecordingAsync() { new Thread(new RecordStartTask()).start(); }
	public static void startSnapshotAsync() { new Thread(new RecordSyncTask()).start(); }
	public static void refreshIfPlaying() {
		LiveFragment fragment = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
		// Skipped while the fragment is hidden or not yet added.
		if (fragment != null && fragment.isVisible()) fragment.updateStatus();
	}

	/**
	 * Rebuilds the overlay for the current orientation, so it runs on create and on every
	 * configuration change. It needs previewLayout, videoView and includeLayout already bound, and
	 * it re-attaches every click listener to the fresh views.
	 */
	private void inflateLayout() {
		ready = true;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			viewScaler = new ViewScaler(activity, 1080, 1920, 0);
			// Portrait uses scaler mode 0 with surface type 0; landscape uses mode 1 with surface
			// type 3.
			videoView.setSurfaceType(0);
		} else {
			viewScaler = new ViewScaler(activity, 1080, 1920, 1);
			videoView.setSurfaceType(3);
		}

		// include live layout
		includeLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View includeView = inflater.inflate(LayoutIds.include_live, null);
		includeLayout.addView(includeView);

		// scale all views
		viewScaler.scaleViewHierarchy(includeLayout);

		/* resolve view references */
		resolutionLayout = (RelativeLayout) includeLayout.findViewById(ViewIds.rl_resolution);
		reconnectLayout = (RelativeLayout) includeLayout.findViewById(ViewIds.rl_reconnect);
		ctrlLayout = (LinearLayout) includeLayout.findViewById(ViewIds.ll_ctrl);
		photoLayout = (LinearLayout) includeLayout.findViewById(ViewIds.ll_photo);
		videoLayout = (LinearLayout) includeLayout.findViewById(ViewIds.ll_video);
		folderLayout = (LinearLayout) includeLayout.findViewById(ViewIds.ll_folder);
		settingsLayout = (LinearLayout) includeLayout.findViewById(ViewIds.ll_settings);
		recordingLayout = (LinearLayout) includeLayout.findViewById(ViewIds.ll_recording);
		imgThumb = (ImageView) includeLayout.findViewById(ViewIds.img_thumb);
		imgStreamingChange = (ImageView) includeLayout.findViewById(ViewIds.img_streaming_change);
		imgSnapshot = (ImageView) includeLayout.findViewById(ViewIds.img_snapshot);
		imgMic = (ImageView) includeLayout.findViewById(ViewIds.img_mic);
		imgLock = (ImageView) includeLayout.findViewById(ViewIds.img_lock);
		imgWifi = (ImageView) includeLayout.findViewById(ViewIds.img_wifi);
		imgBattery = (ImageView) includeLayout.findViewById(ViewIds.img_battery);
		imgSdcard = (ImageView) includeLayout.findViewById(ViewIds.img_sdcard);
		imgRecording = (ImageView) includeLayout.findViewById(ViewIds.img_recording);
		imgVideo = (ImageView) includeLayout.findViewById(ViewIds.img_video);
		imgPhoto = (ImageView) includeLayout.findViewById(ViewIds.img_photo);
		imgPlay = (ImageView) includeLayout.findViewById(ViewIds.img_play);
		txtResolution = (TextView) includeLayout.findViewById(ViewIds.txt_resolution);
		txtResolutionMsg = (TextView) includeLayout.findViewById(ViewIds.txt_resolution_msg);
		txtRecording = (TextView) includeLayout.findViewById(ViewIds.txt_recording);

		// adjust bottom margin of RelativeLayout (previewLayout)
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
		// In portrait this reserves space below the preview equal to the control bar's height; in
		// landscape the margin is 0.
		lp.bottomMargin = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? ctrlLayout.getLayoutParams().height : 0;
		previewLayout.setLayoutParams(lp);

		/* preview and capture buttons */
		imgPlay.setOnClickListener(new ShutterClickListener(this));
		photoLayout.setOnClickListener(new PhotoModeClickListener(this));
		videoLayout.setOnClickListener(new VideoModeClickListener(this));
		folderLayout.setOnClickListener(new FolderClickListener(this));
		settingsLayout.setOnClickListener(new CameraMenuClickListener(this));

		videoView.setOnClickListener(new OrientationClickListener(this));
		reconnectLayout.setOnClickListener(new AllMenuClickListener(this));
		resolutionLayout.setOnClickListener(new ModeClickListener(this));
		imgMic.setOnClickListener(new AudioToggleClickListener(this));
		imgStreamingChange.setOnClickListener(new ListClickListener(this));
		imgSnapshot.setOnClickListener(new CaptureClickListener(this));
		imgThumb.setOnClickListener(new ShareClickListener(this));

		// UI refresh
		updateUi();
	}

	final void updateUi() { runOnUiThread(new UiRefreshTask(this)); }

	final void updateControls() { runOnUiThread(new BatteryIconTask(this)); }

	final void updateStatus() { runOnUiThread(new WifiSignalTask(this)); }

	public static void setBusyHideDelay(int delay) {
		LiveFragment fragment = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
		if (fragment != null) fragment.busyHideDelay = delay;
	}

	void postDelayedAction(long delay) { handler.postDelayed(new ResumeTask(this), delay); }

	void runOnUiThread(Runnable runnable) {
		// On the main looper the runnable runs at once; from any other thread it is posted to the
		// handler.
		if (Looper.getMainLooper() != Looper.myLooper()) handler.post(runnable);
		else runnable.run();
	}

	void showToast(String msg) { runOnUiThread(new ToastShower(this, msg)); }

	/**
	 * setReady(false) always happens, even when no fragment is attached. With showBusy false
	 * nothing else happens, which is how AudioToggleTask only marks the camera busy.
	 */
	public static void stopPlayback(boolean showBusy, boolean forceStop) {
		CameraState.setReady(false);
		if (showBusy) {
			LiveFragment fragment = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
			if (fragment != null) {
				if (forceStop || !fragment.keepPlaying) fragment.videoView.stop();
				fragment.showBusyLayout(true, true);
			}
		}
	}

	public static void setNetworkCaching(int networkCaching) {
		LiveFragment fragment = (LiveFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("LiveFragment");
		// The preference is saved even when no fragment exists, so the next onCreateView picks it
		// up.
		MyApplication.getPreferences().edit().putInt("streaming_caching", networkCaching).commit();
		// The video view is touched only when its value actually differs.
		if (fragment != null && fragment.videoView.getNetworkCaching() != networkCaching) fragment.videoView.setNetworkCaching(networkCaching);
	}

	/* UI helper methods */
	void showBusyLayout(final boolean show, final boolean animate) {
		runOnUiThread(new AnimatedVisibilityUpdater(this, show, animate));
	}

	/**
	 * Splits seconds into hours, minutes and seconds, for example 3725 gives 1, 2 and 5, formatted
	 * "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
	 */
	String formatTime(int seconds) {
		int h = seconds / 3600;
		int m = (seconds % 3600) / 60;
		int s = seconds % 60;
		return String.format("%02d:%02d:%02d", h, m, s);
	}

	/**
	 * Returns null while the activity is finishing. forceNew replaces any existing fragment.
	 * commitAllowingStateLoss avoids an exception after state is saved, but the transaction runs
	 * later, so the returned fragment may not have a view yet.
	 */
	public static LiveFragment getOrAdd(boolean forceNew) {
		LiveFragment fragment = null;
		if (!MainActivity.instance.isFinishing()) {
			FragmentManager fragmentManager = MainActivity.instance.getFragmentManager();
			fragment = (LiveFragment) fragmentManager.findFragmentByTag("LiveFragment");
			if (forceNew || fragment == null) {
				fragment = new LiveFragment();
				fragmentManager.beginTransaction().replace(ViewIds.fl_container, fragment, "LiveFragment").commitAllowingStateLoss();
			}
		}
		return fragment;
	}

	void setBusy(boolean force) { runOnUiThread(new PlaybackStartTask(this, force)); }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FNActionBar abar = FNActionBar.getInstance();
		abar.setCoverMode(false);
		abar.resetLayout();

		View view = inflater.inflate(LayoutIds.fragment_live, null);
		// The base layout is always scaled with mode 0; inflateLayout picks the
		// orientation-specific mode for the overlay.
		viewScaler = new ViewScaler(activity, 1080, 1920, 0);
		viewScaler.scaleViewHierarchy(view);
		previewLayout = (RelativeLayout) view.findViewById(ViewIds.rl_preview);
		videoView = (FNVideoView) view.findViewById(ViewIds.fnvv);
		progressBar = (ProgressBar) view.findViewById(ViewIds.pb_prepare);
		txtNoStreaming = (TextView) view.findViewById(ViewIds.txt_no_streaming);
		busyLayout = (LinearLayout) view.findViewById(ViewIds.ll_busy);
		includeLayout = (RelativeLayout) view.findViewById(ViewIds.include_live);

		// video view initialization
		int networkCaching = MyApplication.getPreferences().getInt("streaming_caching", MyApplication.streamingCaching);
		if (videoView.getNetworkCaching() != networkCaching) videoView.setNetworkCaching(networkCaching);
		if (videoView.getHardwareAcceleration() != 0) videoView.setHardwareAcceleration(0);
		videoView.setOnFNVideoViewListener(videoListener);
		// Shown without animation when the camera cannot operate yet, so the screen opens already
		// covered.
		showBusyLayout(!CameraState.canOperateNoCheck(false), false);

		// Must follow the findViewById calls above, because inflateLayout reads videoView,
		// previewLayout and includeLayout.
		inflateLayout();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appHelper = WifiHelper.getInstance(activity.getApplicationContext());
		fileManager = FileManager.getInstance();
		soundIds = new HashMap();
		// Up to 10 simultaneous streams on stream type 3, which Android defines as the music
		// stream. The loads are asynchronous, so a sound may not be ready right after this.
		soundPool = new SoundPool(10, 3, 5);
		soundIds.put("rec_start", soundPool.load(activity, ControlIds.rec_start, 1));
		soundIds.put("rec_stop", soundPool.load(activity, ControlIds.rec_stop, 1));
		soundIds.put("shutter", soundPool.load(activity, ControlIds.shutter, 1));
	}

	@Override
	public void onResume() {
		super.onResume();
		updateUi();
		SideMenuFragment.refreshMenu();
		IntentFilter filter = new IntentFilter();
		filter.addAction("BROADCAST_FLASH_FILE_INFO");
		// Registered here and unregistered in onPause, so broadcasts arrive only while the
		// fragment is resumed.
		activity.registerReceiver(receiver, filter);
		fileManager.addListener(fileInfoListener);
	}

	@Override
	public void onPause() {
		activity.unregisterReceiver(receiver);

		// Stopping the stream, interrupting the worker and clearing message 0 ensure no
		// recording-timer updates land after pause.
		videoView.stop();
		if (workerThread != null) workerThread.interrupt();

		recordingSeconds = -1;
		elapsedSeconds = 0;
		// The recording counters and indicator are reset, so a resumed screen starts with no
		// recording shown.
		recordingLayout.setVisibility(View.INVISIBLE);
		handler.removeMessages(0);
		fileManager.removeListener(fileInfoListener);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Frees the sounds loaded in onCreate.
		soundPool.release();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflates only the overlay; the base view from onCreateView is kept.
		inflateLayout();
	}
}
