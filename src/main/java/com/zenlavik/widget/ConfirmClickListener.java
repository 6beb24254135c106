/*
 * Button click handler that first reports the dialog's checkedItem to a ChoiceListener, then
 * closes the dialog if dismissOnClick is set and the dialog is still shown.
 */
package com.zenlavik.widget;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ChoiceListener listener;

    final DialogBuilder dialog;

    final boolean dismissOnClick;

    ConfirmClickListener(DialogBuilder dialogBuilder, ChoiceListener choiceListener, boolean dismiss) {
        this.dialog = dialogBuilder;
        this.listener = choiceListener;
        this.dismissOnClick = dismiss;
    }

    @Override
    public void onClick(View view) {
        // The listener is called with no null check, so a non-null listener must be passed.
        listener.onChoose(dialog, dialog.checkedItem);
        if (dismissOnClick && dialog.isViewShown()) {
            BaseDialog.dismissDialog();
        }

    }
}
