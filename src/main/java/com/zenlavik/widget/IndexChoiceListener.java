/*
 * Saves the chosen index in the owning SettingDialog's selectedIndex, the field
 * StorageChoiceListener reads.
 */
package com.zenlavik.widget;

class IndexChoiceListener implements ChoiceListener {
    final SettingDialog owner;

    IndexChoiceListener(SettingDialog settingDialog) {
        owner = settingDialog;
    }

    @Override
    public void onChoose(DialogBuilder dialog, int which) {
        owner.selectedIndex = which;
    }
}
