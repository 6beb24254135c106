/*
 * Handles taps on child rows of the side menu's expandable list. The tapped MenuItem is looked up
 * in the fragment's children lists by group and child position, and its level picks the action.
 * Level 0 rows carry an SSID as their label and are told apart by comparing their subLabel with
 * localized strings, which leads to a menu reload, a camera switch or a SettingDialog that
 * receives the SSID. Level 1 opens the system Wi-Fi settings screen, and most other levels open a
 * SettingDialog of a fixed type with no arguments. Levels not listed, such as 4 and 5, do nothing.
 */
package com.zenlavik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenlavik.widget.SettingDialog;

/**
 * Keeps the owning SideMenuFragment and reads its children, activity and wifiHelper on every
 * click, so these must be set before the list can be tapped.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final SideMenuFragment fragment;

    ChildClickListener(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Always returns false, so ExpandableListView is told the click was not consumed; every action
     * here happens as a side effect.
     */
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // children is indexed group first, then child, and must match what the list's adapter
        // shows; a stale list gives the wrong item or an IndexOutOfBoundsException.
        MenuItem item = this.fragment.children.get(groupPosition).get(childPosition);
        Bundle bundle;
        switch (item.level) {
            case 0:
                // getString is resolved on each tap, so the comparison uses the current locale's
                // text. Because equals is called on subLabel, level-0 items need a non-null
                // subLabel. The three checks run in order, and a subLabel that matches none of
                // them does nothing.
                if (item.subLabel.equals(this.fragment.activity.getString(StringResources.item_connected))) {
                    this.fragment.reloadMenu();
                    break;
                }
                if (item.subLabel.equals(this.fragment.activity.getString(StringResources.item_switchable))) {
                    // If the switchable network is the one wifiHelper reports as current, no
                    // dialog is needed and the camera is switched at once. Otherwise dialog type 1
                    // opens with the SSID under the key "ssid".
                    if (item.label.equals(this.fragment.wifiHelper.getSsid())) {
                        MainActivity.instance.switchCamera(item.label, false);
                        break;
                    }
                    bundle = new Bundle();
                    bundle.putString("ssid", item.label);
                    SettingDialog.showDialog(this.fragment.activity, 1, bundle);
                    break;
                }
                // Unlike the switchable case, a not-found network always gets dialog type 2, even
                // when its label matches the current SSID.
                if (item.subLabel.equals(this.fragment.activity.getString(StringResources.item_not_found))) {
                    bundle = new Bundle();
                    bundle.putString("ssid", item.label);
                    SettingDialog.showDialog(this.fragment.activity, 2, bundle);
                }
                break;
            case 1:
                // Uses the platform's Wi-Fi settings action string directly; startActivity throws
                // ActivityNotFoundException if no app handles that action.
                this.fragment.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                break;
            // From here a table, not a formula, maps level to dialog type. Levels 2 and 3 add one
            // (2 → 3). Levels 6 to 25 and 42 to 49 subtract one (6 → 5, 49 → 48). Levels 26 to 37
            // and 50 keep their number, and levels 38, 39, 40 and 41 map to 25, 40, 38 and 39.
            // Editing one case never shifts the others.
            case 2:
                SettingDialog.showDialog(this.fragment.activity, 3, null);
                break;
            case 3:
                SettingDialog.showDialog(this.fragment.activity, 4, null);
                break;
            case 6:
                SettingDialog.showDialog(this.fragment.activity, 5, null);
                break;
            case 7:
                SettingDialog.showDialog(this.fragment.activity, 6, null);
                break;
            case 8:
                SettingDialog.showDialog(this.fragment.activity, 7, null);
                break;
            case 9:
                SettingDialog.showDialog(this.fragment.activity, 8, null);
                break;
            case 10:
                SettingDialog.showDialog(this.fragment.activity, 9, null);
                break;
            case 11:
                SettingDialog.showDialog(this.fragment.activity, 10, null);
                break;
            case 12:
                SettingDialog.showDialog(this.fragment.activity, 11, null);
                break;
            case 13:
                SettingDialog.showDialog(this.fragment.activity, 12, null);
                break;
            case 14:
                SettingDialog.showDialog(this.fragment.activity, 13, null);
                break;
            case 15:
                SettingDialog.showDialog(this.fragment.activity, 14, null);
                break;
            case 16:
                SettingDialog.showDialog(this.fragment.activity, 15, null);
                break;
            case 17:
                SettingDialog.showDialog(this.fragment.activity, 16, null);
                break;
            case 18:
                SettingDialog.showDialog(this.fragment.activity, 17, null);
                break;
            case 19:
                SettingDialog.showDialog(this.fragment.activity, 18, null);
                break;
            case 20:
                SettingDialog.showDialog(this.fragment.activity, 19, null);
                break;
            case 21:
                SettingDialog.showDialog(this.fragment.activity, 20, null);
                break;
            case 22:
                SettingDialog.showDialog(this.fragment.activity, 21, null);
                break;
            case 23:
                SettingDialog.showDialog(this.fragment.activity, 22, null);
                break;
            case 24:
                SettingDialog.showDialog(this.fragment.activity, 23, null);
                break;
            case 25:
                SettingDialog.showDialog(this.fragment.activity, 24, null);
                break;
            case 26:
                SettingDialog.showDialog(this.fragment.activity, 26, null);
                break;
            case 27:
                SettingDialog.showDialog(this.fragment.activity, 27, null);
                break;
            case 28:
                SettingDialog.showDialog(this.fragment.activity, 28, null);
                break;
            case 29:
                SettingDialog.showDialog(this.fragment.activity, 29, null);
                break;
            case 30:
                SettingDialog.showDialog(this.fragment.activity, 30, null);
                break;
            case 31:
                SettingDialog.showDialog(this.fragment.activity, 31, null);
                break;
            case 32:
                SettingDialog.showDialog(this.fragment.activity, 32, null);
                break;
            case 33:
                SettingDialog.showDialog(this.fragment.activity, 33, null);
                break;
            case 34:
                SettingDialog.showDialog(this.fragment.activity, 34, null);
                break;
            case 35:
                SettingDialog.showDialog(this.fragment.activity, 35, null);
                break;
            case 36:
                SettingDialog.showDialog(this.fragment.activity, 36, null);
                break;
            case 37:
                SettingDialog.showDialog(this.fragment.activity, 37, null);
                break;
            case 38:
                // Type 25 is reached only from level 38, since level 25 opens type 24 and level 26
                // opens type 26.
                SettingDialog.showDialog(this.fragment.activity, 25, null);
                break;
            case 39:
                SettingDialog.showDialog(this.fragment.activity, 40, null);
                break;
            case 40:
                SettingDialog.showDialog(this.fragment.activity, 38, null);
                break;
            case 41:
                SettingDialog.showDialog(this.fragment.activity, 39, null);
                break;
            case 42:
                SettingDialog.showDialog(this.fragment.activity, 41, null);
                break;
            case 43:
                SettingDialog.showDialog(this.fragment.activity, 42, null);
                break;
            case 44:
                SettingDialog.showDialog(this.fragment.activity, 43, null);
                break;
            case 45:
                SettingDialog.showDialog(this.fragment.activity, 44, null);
                break;
            case 46:
                SettingDialog.showDialog(this.fragment.activity, 45, null);
                break;
            case 47:
                SettingDialog.showDialog(this.fragment.activity, 46, null);
                break;
            case 48:
                SettingDialog.showDialog(this.fragment.activity, 47, null);
                break;
            case 49:
                SettingDialog.showDialog(this.fragment.activity, 48, null);
                break;
            // 50 is the highest level handled; any larger level falls through to default and is
            // ignored.
            case 50:
                SettingDialog.showDialog(this.fragment.activity, 50, null);
                break;
            default:
                break;
        }
        return false;
    }
}
