/*
 * Callback for a choice made in a DialogBuilder, given the index that was chosen.
 */
package com.zenlavik.widget;

public interface ChoiceListener {
    void onChoose(DialogBuilder dialog, int index);
}
