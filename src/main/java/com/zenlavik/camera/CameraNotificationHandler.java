/*
 * Receives camera notifications and download-progress callbacks and turns them into app reactions.
 * onResponse switches on the integer "id" entry of each notification map. Some ids update string
 * fields in AppState and refresh the live view or side menu, some move the UI back to the live
 * screen, and others start a one-off thread that resets the connection, sends a heartbeat or
 * re-fetches status. The two progress callbacks hand finished thumbnail or file downloads to
 * runnables on new threads, which move the file into the cache. The reset, fetch and heartbeat
 * calls are started on new threads rather than run on the calling thread.
 */
package com.zenlavik.camera;

import android.widget.Toast;

import com.zenlavik.FileFragment;
import com.zenlavik.LiveFragment;
import com.zenlavik.PreviewFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.StringResources;
import com.zenlavik.cache.FileManager;
import com.zenlavik.download.DebugLog;
import com.zenlavik.remotecamera.RemoteCameraListener;
import com.zenlavik.widget.DownloadDialog;
import com.zenlavik.widget.ToastHelper;

import java.util.HashMap;

final class CameraNotificationHandler implements RemoteCameraListener {

	@Override
	@SuppressWarnings("unchecked")
	public void onResponse(HashMap info) {
		DebugLog.log("CameraCtrl", "onNotification: " + info);
		// Maps without an id are ignored. The value must be an Integer, since it is cast and
		// unboxed for the switch.
		if (info.containsKey("id")) {
			switch ((Integer)info.get("id")) {
			case 18:
				LiveFragment.startRecordingAsync();
				break;
			case 19:
				LiveFragment.startSnapshotAsync();
				break;
			case 44:
				// Mode ids only overwrite cameraMode once it already holds a value, so a
				// notification that arrives before any mode is known changes nothing.
				if (AppState.cameraMode != null) {
					AppState.cameraMode = "photo";
					LiveFragment.refreshOrStop();
				}
				break;
			case 45:
				if (AppState.cameraMode != null) {
					AppState.cameraMode = "video";
					LiveFragment.refreshOrStop();
				}
				break;
			case 46:
				if (AppState.cameraMode != null) {
					AppState.cameraMode = "playback";
					// Besides switching to playback, the camera folder list opens only when the
					// root path is already known.
					if (AppState.cameraRootPath != null) {
						FileFragment.show(true, CameraApi.context.getString(StringResources.title_camera_folder), true);
					}
				}
				break;
			case 39:
				// A download preview, or a file list showing the camera folder, is left for the
				// live screen; a file list on any other folder is only refreshed.
				if (PreviewFragment.isPreviewVisible() && PreviewFragment.isDownloadMode()) {
					LiveFragment.getOrAdd(false);
				} else if (FileFragment.isFragmentVisible()) {
					if (FileFragment.isCameraFolder()) {
						LiveFragment.getOrAdd(false);
					} else {
						FileFragment.postRefresh();
					}
				}
				// The reset runs on its own thread after the UI step, whichever screen was
				// showing.
				new Thread(new ResetCameraRunnable(this)).start();
				break;
			case 2:
			case 40:
				// This uses the same navigation as the case above, but only when a camera message
				// is set; that message is shown after the reset.
				if (AppState.cameraMessage != null) {
					if (PreviewFragment.isPreviewVisible() && PreviewFragment.isDownloadMode()) {
						LiveFragment.getOrAdd(false);
					} else if (FileFragment.isFragmentVisible()) {
						if (FileFragment.isCameraFolder()) {
							LiveFragment.getOrAdd(false);
						} else {
							FileFragment.postRefresh();
						}
					}
					new Thread(new ResetWithMessageRunnable(this, AppState.cameraMessage)).start();
				}
				break;
			case 20:
				LiveFragment.requestBusyUpdate();
				// param carries the new file's name. Its thumbnail is requested only while no
				// download is queued, and the check shows no toast.
				final String fileName = (String)info.get("param");
				if (fileName != null && CameraState.canDownload(false)) {
					FileManager.getInstance().requestThumbnail(fileName);
				}
				break;
			case 36:
				new Thread(new HeartbeatRunnable(this)).start();
				break;
			case 4:
				// sdCardStatus picks between the no-card toast and the out-of-space toast; in both
				// cases the status is re-fetched afterwards.
				if (AppState.sdCardStatus != null && AppState.sdCardStatus.equals("removed")) {
					ToastHelper.makeToast(CameraApi.context, CameraApi.context.getString(StringResources.msg_no_sdcard), Toast.LENGTH_SHORT)
							.show();
				} else {
					ToastHelper.makeToast(CameraApi.context, CameraApi.context.getString(StringResources.msg_no_more_space_stop),
							Toast.LENGTH_SHORT).show();
				}
				new Thread(new SdCardFullRecovery(this)).start();
				break;
			case 47:
				// The on/off pairs from here down share one pattern. The field is set only if it
				// already holds a value, the live view is refreshed when canOperateNoCheck passes,
				// and the menu-related pairs also rebuild the side menu.
				if (AppState.menuOptionState != null) {
					AppState.menuOptionState = "on";
					if (CameraState.canOperateNoCheck(false)) {
						LiveFragment.refreshLiveFragment();
					}
					SideMenuFragment.reloadMenus(false);
				}
				break;
			case 48:
				if (AppState.menuOptionState != null) {
					AppState.menuOptionState = "off";
					if (CameraState.canOperateNoCheck(false)) {
						LiveFragment.refreshLiveFragment();
					}
					SideMenuFragment.reloadMenus(false);
				}
				break;
			case 42:
				if (AppState.liveSwitchState != null) {
					AppState.liveSwitchState = "on";
					if (CameraState.canOperateNoCheck(false)) {
						LiveFragment.refreshLiveFragment();
					}
				}
				break;
			case 41:
				if (AppState.liveSwitchState != null) {
					AppState.liveSwitchState = "off";
					if (CameraState.canOperateNoCheck(false)) {
						LiveFragment.refreshLiveFragment();
					}
				}
				break;
			case 37:
				if (AppState.menuSwitchState != null) {
					AppState.menuSwitchState = "on";
					if (CameraState.canOperateNoCheck(false)) {
						LiveFragment.refreshLiveFragment();
					}
					SideMenuFragment.reloadMenus(false);
				}
				break;
			case 38:
				if (AppState.menuSwitchState != null) {
					AppState.menuSwitchState = "off";
					if (CameraState.canOperateNoCheck(false)) {
						LiveFragment.refreshLiveFragment();
					}
					SideMenuFragment.reloadMenus(false);
				}
				break;
			// Any id not listed lands here: an error toast, then a status re-fetch and live
			// refresh on a new thread.
			default:
				ToastHelper.makeToast(CameraApi.context, CameraApi.context.getString(StringResources.msg_known_error), Toast.LENGTH_SHORT)
						.show();
				new Thread(new UnknownErrorRecovery(this)).start();
				break;
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onIdrDownloadProgress(HashMap info) {
		DebugLog.log("CameraCtrl", "onThumbDownload: " + info);
		// Only the downloaded and fail statuses act. A failed path is queued in
		// CameraApi.fileNames, and other statuses are ignored.
		Object status = info.get("status");
		if (status.equals("downloaded")) {
			new Thread(new ThumbDownloadRunnable(this, info)).start();
		} else if (status.equals("fail")) {
			CameraApi.fileNames.add((String)info.get("srcPath"));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onDownloadProgress(HashMap info) {
		DebugLog.log("CameraCtrl", "onFileDownload: " + info);
		// Every progress update goes to the download dialog; only the final downloaded one
		// triggers moving the file.
		DownloadDialog.updateProgress(info);
		if (info.get("status").equals("downloaded")) {
			new Thread(new FileDownloadFinishRunnable(this, info)).start();
		}
	}

}
