/*
 * Stores each chosen index in the dialog's selectedIndex, which the setting tasks read to pick the
 * value sent.
 */
package com.zenlavik.widget;

class SpinnerIndexListener5 implements ChoiceListener {
    final SettingDialog owner;

    SpinnerIndexListener5(SettingDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onChoose(DialogBuilder builder, int which) {
        this.owner.selectedIndex = which;
    }
}
