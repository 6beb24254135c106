package com.zenlavik.widget;

import android.content.Context;
import android.widget.LinearLayout;

// The dialog's outer container; DialogBuilder adds the inflated dialog_default view to it
class DialogContentLayout extends LinearLayout {

    DialogContentLayout(DialogBuilder dialogBuilder, Context context) {
        super(context);
    }
}
