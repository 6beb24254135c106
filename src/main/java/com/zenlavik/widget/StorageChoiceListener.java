/*
 * When the choice is confirmed and CameraState.canDownload(true) allows it, saves the
 * SettingDialog's selectedIndex as the storageType preference and sets checkStorageType to 1. It
 * then reloads the side menus and shows a success message. Only indexes 0 and 1 are saved; any
 * other index does nothing.
 */
package com.zenlavik.widget;

import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.StringResources;
import com.zenlavik.camera.CameraState;

class StorageChoiceListener implements ChoiceListener {
    final SettingDialog owner;

    StorageChoiceListener(SettingDialog settingDialog) {
        owner = settingDialog;
    }

    @Override
    public void onChoose(DialogBuilder dialog, int which) {
        if (CameraState.canDownload(true)) {
            // The saved value comes from owner.selectedIndex, not from the which argument.
            if (owner.selectedIndex == 0) {
                // Each putInt is committed in its own edit, and commit writes synchronously, so
                // the two values are stored one after the other.
                MyApplication.getPreferences().edit().putInt("storageType", 0).commit();
                MyApplication.getPreferences().edit().putInt("checkStorageType", 1).commit();
                SideMenuFragment.reloadMenus(true);
                owner.showMessage(owner.mContext.getString(StringResources.msg_setting_success));
            } else if (owner.selectedIndex == 1) {
                MyApplication.getPreferences().edit().putInt("storageType", 1).commit();
                MyApplication.getPreferences().edit().putInt("checkStorageType", 1).commit();
                SideMenuFragment.reloadMenus(true);
                owner.showMessage(owner.mContext.getString(StringResources.msg_setting_success));
            }
        }

    }
}
