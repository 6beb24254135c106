/*
 * Answers whether a camera action may run now, reading the shared AppState strings and a ready
 * flag. Each can/is check returns a boolean. When called with withToast, a check also explains a
 * refusal with a toast, which postToMain puts on the main thread when the caller is elsewhere.
 * init must run first, on the main thread, because it creates the handler and WifiHelper that
 * these checks use.
 */
package com.zenlavik.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenlavik.LiveFragment;
import com.zenlavik.download.WifiHelper;
import com.zenlavik.widget.DownloadDialog;

public class CameraState {

	/**
	 * init creates this with the calling thread's looper, and postToMain relies on that being the
	 * main looper.
	 */
	private static Handler handler;
	/**
	 * setReady toggles this flag, and canCapture refuses while it is false.
	 */
	private static boolean ready = true;

	static Context context;
	private static WifiHelper wifiHelper;

	public static void init(Context context) {
		CameraState.context = context;
		wifiHelper = WifiHelper.getInstance(context);
		ready = true;
		handler = new Handler();
	}

	public static boolean canDownload(boolean withToast) {
		if (DownloadDialog.getDownloadCount() == 0) {
			return true;
		}
		if (withToast) {
			postToMain(new ShowDownloadingToast());
		}
		return false;
	}

	private static void postToMain(Runnable runnable) {
		// On the main thread the toast runs at once; from any other thread it is posted, so the UI
		// work happens on the main looper.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			handler.post(runnable);
		} else {
			runnable.run();
		}
	}

	public static boolean isCameraConnected() {
		return AppState.connectState != null && !AppState.connectState.equals("off");
	}

	public static boolean canOperateWithToast(boolean withToast) {
		return canOperate(withToast, true);
	}

	public static boolean canOperate(boolean withToast, boolean wifi) {
		// && binds tighter than ||. With wifi true, either a Wi-Fi connection or a reachable
		// cameraAddress satisfies the check.
		if (CameraApi.isConnected() && (!wifi || wifiHelper.isConnectedToWifi()
				|| AppState.cameraAddress != null && wifiHelper.isDeviceConnected(AppState.cameraAddress))) {
			return true;
		}
		if (withToast) {
			postToMain(new ShowNoConnectToast());
		}
		return false;
	}

	public static boolean canOperateNoCheck(boolean withToast) {
		// This passes check=true, so it fails while the busy indicator shows as well as when the
		// ready flag is false.
		return canCapture(withToast, true);
	}

	public static boolean isAmbarella() {
		return AppState.chipset != null && AppState.chipset.toLowerCase().equals("ambarella");
	}

	public static boolean isRecordingMode() {
		return AppState.recordingMode != null && !AppState.recordingMode.equals("off");
	}

	public static boolean isBurstMode() {
		// Timelapse takes priority: burst is never reported while it is active; otherwise
		// captureMode continue or burst1 counts.
		return !isTimelapseActive() && AppState.captureMode != null 
				&& (AppState.captureMode.equals("continue") || AppState.captureMode.equals("burst1"));
	}

	public static boolean isTimelapseActive() {
		return AppState.timelapseMode != null && !AppState.timelapseMode.equals("off");
	}

	public static boolean isSupportedFps() {
		try {
			String[] parts = new String[0];
			if (AppState.videoResolution != null) {
				// With a resolution like "1920x1080 120P", the second space-separated token, minus
				// P, is read as a frame rate, so 120P passes and 60P fails.
				parts = AppState.videoResolution.split(" ");
			}
			return isStoppedRecording(false) && isAmbarella()
					&& parts.length > 1 && Float.parseFloat(parts[1].replace("P", "")) >= 120;
		} catch (Exception e) {
			e.printStackTrace();
			return isStoppedRecording(false);
		}
	}

	public static boolean isNovatekModel9666() {
		return isNovatek() && AppState.model != null && AppState.model.contains("9666");
	}

	public static boolean canStartPhoto(boolean withToast) {
		// && short-circuits, so only the first failing check shows its toast.
		return canOperateNoCheck(withToast) && !isStoppedRecording(withToast) && !isRecordingWithConnection(withToast) 
				&& !isRecordingCamera(withToast) && !isCapturing(withToast);
	}

	public static boolean isRecordingWithConnection(boolean withToast) {
		if (AppState.cameraStatus != null && AppState.cameraStatus.equals("record") && isCameraConnected()) {
			if (withToast) {
				postToMain(new StopRecordingToast());
			}
			return true;
		}
		return false;
	}

	/**
	 * The three record checks split on connection and recordingMode. This one needs a disconnected
	 * camera with recordingMode off; isRecordingWithConnection needs a connection;
	 * isRecordingCamera needs recordingMode on.
	 */
	public static boolean isStoppedRecording(boolean withToast) {
		if (AppState.cameraStatus != null && AppState.cameraStatus.equals("record") && !isCameraConnected() && !isRecordingMode()) {
			if (withToast) {
				postToMain(new StopRecordingToast());
			}
			return true;
		}
		return false;
	}

	public static boolean canCapture(boolean withToast, boolean check) {
		// With check false, only the ready flag counts.
		if (ready && (!check || !LiveFragment.isBusyShowing())) {
			return true;
		}
		if (withToast) {
			postToMain(new ShowCameraBusyToast());
		}
		return false;
	}

	public static boolean isCapturing(boolean withToast) {
		if (AppState.cameraStatus != null && AppState.cameraStatus.equals("capture")) {
			if (withToast) {
				postToMain(new ShowStopTimelapseToast());
			}
			return true;
		}
		return false;
	}

	public static boolean isRecordingCamera(boolean withToast) {
		if (AppState.cameraStatus != null && AppState.cameraStatus.equals("record") && isRecordingMode()) {
			if (withToast) {
				postToMain(new StopRecordingToast());
			}
			return true;
		}
		return false;
	}

	public static boolean isNovatek() {
		return AppState.chipset != null && AppState.chipset.toLowerCase().equals("novatek");
	}

	public static void setReady(boolean ready) {
		CameraState.ready = ready;
	}

}
