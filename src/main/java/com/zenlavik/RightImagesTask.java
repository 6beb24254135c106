/*
 * Sets the three right-hand action bar icons of the file panel. In select mode all three are
 * hidden. Otherwise the second and third icons are shown. The first is shown only when the local
 * storage folder exists (if isCamera is set), or, in the other case, when the camera can be
 * operated and its root path is known.
 */
package com.zenlavik;

import android.view.View;
import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;

import java.io.File;

final class RightImagesTask implements Runnable {
    final FileFragment panel;

    RightImagesTask(FileFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        int visibility;
        if (this.panel.selectMode) {
            this.panel.actionBar.getRight1Image().setVisibility(View.GONE);
            this.panel.actionBar.getRight2Image().setVisibility(View.GONE);
            this.panel.actionBar.getRight3Image().setVisibility(View.GONE);
            return;
        }
        if (this.panel.isCamera) {
            visibility = new File(MyApplication.getStoragePath()).exists() ? View.VISIBLE : View.GONE;
        } else {
            visibility = CameraState.canOperateWithToast(false) && AppState.cameraRootPath != null ? View.VISIBLE : View.GONE;
        }
        this.panel.actionBar.getRight1Image().setVisibility(visibility);
        this.panel.actionBar.getRight2Image().setVisibility(View.VISIBLE);
        this.panel.actionBar.getRight3Image().setVisibility(View.VISIBLE);
    }
}
