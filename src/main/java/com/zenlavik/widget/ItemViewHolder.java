/*
 * Holds the icon and label of one SingleChoiceAdapter row, stored as that row's tag.
 */
package com.zenlavik.widget;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView icon;

    TextView label;

    final DialogBuilder dialog;

    ItemViewHolder(DialogBuilder dialogBuilder) {
        this.dialog = dialogBuilder;
    }
}
