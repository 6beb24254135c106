/*
 * Removes the given ssid from the two-space separated list stored under SSIDs in preferences,
 * commits it, then reloads the side menus.
 */
package com.zenlavik.widget;

import android.content.SharedPreferences;

import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;

class RemoveSsidListener implements ChoiceListener {
    final String ssid;
    final SettingDialog owner;

    RemoveSsidListener(SettingDialog dialog, String ssid) {
        this.owner = dialog;
        this.ssid = ssid;
    }

    @Override
    public void onChoose(DialogBuilder builder, int which) {
        SharedPreferences preferences = MyApplication.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        String savedSsids = preferences.getString("SSIDs", "");
        // The two-space prefix lets the first entry match like the rest and substring(2) removes
        // it again; e.g. "A  B  " without A becomes "B  ". Only an entry followed by two spaces
        // matches.
        editor.putString("SSIDs", ("  " + savedSsids).replace("  " + this.ssid + "  ", "  ").substring(2)).commit();
        SideMenuFragment.reloadMenus(false);
    }
}
