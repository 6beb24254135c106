/*
 * Advances the picture-in-picture style by one step. It stops playback, picks the next style key
 * from the supported options, and sends it as "pip_style" through CameraApi.setParam. It then
 * shows a toast and refreshes the live view.
 */
package com.zenlavik;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

import java.util.List;

class PipStyleSetter implements Runnable {
    final ListClickListener owner;
    final List options;

    PipStyleSetter(ListClickListener listclicklistener, List list) {
        owner = listclicklistener;
        options = list;
    }

    @Override
    public void run() {
        LiveFragment.stopPlayback(false, false);

        String modifiedKey="";
        String modifiedValue="";
        // Four styles cycle in a fixed order, 1T1F to 2T2F to 1T1B2S to 1T1S2B and back, and each
        // step is taken only if options contains its target.
        if(AppState.pipStyle.equals("1T1F") && options.contains("2T2F")){
            modifiedKey = "2T2F";
            modifiedValue = owner.owner.activity.getString(StringResources.item_2t2f);
        }else if(AppState.pipStyle.equals("2T2F") && options.contains("1T1B2S")){
            modifiedKey = "1T1B2S";
            modifiedValue = owner.owner.activity.getString(StringResources.item_1t1b2s);
        }else if(AppState.pipStyle.equals("1T1B2S") && options.contains("1T1S2B")){
            modifiedKey = "1T1S2B";
            modifiedValue = owner.owner.activity.getString(StringResources.item_1t1s2b);
        }else if(AppState.pipStyle.equals("1T1S2B") && options.contains("1T1F")){
            modifiedKey = "1T1F";
            modifiedValue = owner.owner.activity.getString(StringResources.item_1t1f);
        }else{
            int index = options.indexOf(AppState.pipStyle);
            // Otherwise the next entry in options is used, wrapping to the first: with options [A,
            // B, C], current C gives A, and a style absent from options gives index -1, so also A.
            modifiedKey = (String)(index < options.size() -1 ? options.get(index + 1): options.get(0));
            modifiedValue = owner.owner.activity.getString(StringResources.msg_setting_success);
        }
        // The result map's "error" entry must equal Integer 0 for success; both outcomes refresh
        // the live view, and only success reloads the menus.
        if (CameraApi.setParam("pip_style", modifiedKey, false).get("error").equals(0)) {
            owner.owner.showToast(modifiedValue);
            LiveFragment.refreshLiveFragment();
            SideMenuFragment.reloadMenus(true);
        } else {
            owner.owner.showToast(owner.owner.activity.getString(StringResources.msg_setting_fail));
            LiveFragment.refreshLiveFragment();
        }
    }
}
