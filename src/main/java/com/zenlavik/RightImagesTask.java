package com.zenlavik;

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
        int i;
        if (this.panel.selectMode) {
            this.panel.actionBar.getRight1Image().setVisibility(8);
            this.panel.actionBar.getRight2Image().setVisibility(8);
            this.panel.actionBar.getRight3Image().setVisibility(8);
            return;
        }
        if (this.panel.isCamera) {
            i = new File(MyApplication.getStoragePath()).exists() ? 0 : 8;
        } else {
            i = CameraState.canOperateWithToast(false) && AppState.cameraRootPath != null ? 0 : 8;
        }
        this.panel.actionBar.getRight1Image().setVisibility(i);
        this.panel.actionBar.getRight2Image().setVisibility(0);
        this.panel.actionBar.getRight3Image().setVisibility(0);
    }
}
