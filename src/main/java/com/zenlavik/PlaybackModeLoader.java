/*
 * Started by UiRefreshTask while the camera reports playback mode, it restores the mode saved in
 * preferences, with "video" as the default. On one camera type it only stores the mode in
 * AppState. Otherwise it sends the mode through CameraApi.setParam and shows a failure toast when
 * the reply's "error" is not 0. In both cases the UI and side menus are then refreshed.
 */
package com.zenlavik;

import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

import java.util.Map;

class PlaybackModeLoader implements Runnable {
    final UiRefreshTask task;

    PlaybackModeLoader(UiRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        String mode = MyApplication.getPreferences().getString("mode", "video");
        if (CameraState.isAmbarella()) {
            AppState.cameraMode = mode;
            this.task.fragment.updateUi();
        } else {
            Map<String, Object> result = CameraApi.setParam("mode", mode);
            if (!result.get("error").equals(0)) {
                this.task.fragment.showToast(this.task.fragment.activity.getString(StringResources.msg_setting_fail));
            }
            this.task.fragment.updateUi();
        }
        SideMenuFragment.reloadMenus(true);
    }
}
