package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.StringResources;
import com.zenlavik.camera.CameraApi;

class TimelapseSettingTask implements Runnable {
    final SettingsTaskHost owner;

    TimelapseSettingTask(SettingsTaskHost host) {
        this.owner = host;
    }

    @Override
    public void run() {
        LiveFragment.stopAndRefresh();
        if (CameraApi.setParam("video_timelapse", this.owner.dialog.items[this.owner.dialog.selectedIndex]).get("error").equals(0)) {
            LiveFragment.refreshLiveFragment();
            SideMenuFragment.reloadMenus(true);
            this.owner.dialog.showMessage(this.owner.dialog.mContext.getString(StringResources.msg_setting_success));
        } else {
            LiveFragment.refreshLiveFragment();
            this.owner.dialog.showMessage(this.owner.dialog.mContext.getString(StringResources.msg_setting_fail));
        }

    }
}
