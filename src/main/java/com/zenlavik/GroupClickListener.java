/*
 * Handles taps on group headers of the side menu list, choosing an action by the tapped group's
 * level. Level 1 opens the camera folder browser after camera-state checks, level 2 the phone
 * folder, and level 3 the download dialog, while level 6 starts a Wi-Fi reconnect on a new thread.
 * Other levels do nothing here, and returning false lets ExpandableListView carry on with its
 * usual expand or collapse.
 */
package com.zenlavik;

import android.view.View;
import android.widget.ExpandableListView;

import com.zenlavik.camera.CameraState;
import com.zenlavik.widget.DownloadDialog;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SideMenuFragment fragment;

    GroupClickListener(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        switch (this.fragment.groups.get(groupPosition).level) {
            case 1:
                // The state check depends on the camera family. When CameraState.isNovatek() is
                // true, canStartPhoto(true) must pass; otherwise canOperateNoCheck(true) must
                // pass. When isAmbarella() is true, canDownload(true) must pass as well.
                if (((CameraState.isNovatek()) ? CameraState.canStartPhoto(true) : CameraState.canOperateNoCheck(true))
                        && ((!CameraState.isAmbarella()) || (CameraState.canDownload(true)))) {
                    FileFragment.show(true, this.fragment.activity.getString(StringResources.title_camera_folder), true);
                }
                break;
            case 2:
                FileFragment.show(true, this.fragment.activity.getString(StringResources.title_phone_folder), false);
                break;
            case 3:
                DownloadDialog.showDialog(this.fragment.activity);
                break;
            // Each tap that passes canOperateWithToast(false) starts a separate thread, so the
            // reset and connect calls stay off the main thread. WifiReconnectTask posts the result
            // back.
            case 6:
                // Reconnect in the background
                if (CameraState.canOperateWithToast(false))
                    new Thread(new WifiReconnectTask(this)).start();
                break;
            default:
                break;
        }
        return false;
    }
}
