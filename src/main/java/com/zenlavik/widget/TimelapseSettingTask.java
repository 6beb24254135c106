/*
 * Sends the item at the owning dialog's selectedIndex to the camera as video_timelapse, reaching
 * the dialog through the TimelapseSettingListener's owner field.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.StringResources;
import com.zenlavik.camera.CameraApi;

class TimelapseSettingTask implements Runnable {
    final TimelapseSettingListener owner;

    TimelapseSettingTask(TimelapseSettingListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        LiveFragment.stopAndRefresh();
        // Live view is stopped before the call and refreshed on both paths; only an error value
        // equal to 0 also reloads the side menus and shows the success message.
        if (CameraApi.setParam("video_timelapse", this.owner.owner.items[this.owner.owner.selectedIndex]).get("error").equals(0)) {
            LiveFragment.refreshLiveFragment();
            SideMenuFragment.reloadMenus(true);
            this.owner.owner.showMessage(this.owner.owner.mContext.getString(StringResources.msg_setting_success));
        } else {
            LiveFragment.refreshLiveFragment();
            this.owner.owner.showMessage(this.owner.owner.mContext.getString(StringResources.msg_setting_fail));
        }

    }
}
