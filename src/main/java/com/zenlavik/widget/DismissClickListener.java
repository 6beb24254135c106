/*
 * Button click handler that only closes the current dialog, and only when dismissOnClick is set
 * and the dialog is still shown.
 */
package com.zenlavik.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DialogBuilder dialog;

    final boolean dismissOnClick;

    DismissClickListener(DialogBuilder dialogBuilder, boolean dismiss) {
        this.dialog = dialogBuilder;
        this.dismissOnClick = dismiss;
    }

    @Override
    public void onClick(View view) {
        if (dismissOnClick && dialog.isViewShown()) {
            BaseDialog.dismissDialog();
        }

    }
}
