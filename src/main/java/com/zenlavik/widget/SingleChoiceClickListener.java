/*
 * Selects one row of a SingleChoiceAdapter. It clears every flag, marks its own position, stores
 * it as the dialog's checkedItem and redraws the list. It then tells the listener, if there is
 * one, and closes the dialog when the adapter asks for that and the dialog is shown.
 */
package com.zenlavik.widget;

import android.view.View;

class SingleChoiceClickListener implements View.OnClickListener {
    final int position;

    final SingleChoiceAdapter adapter;

    SingleChoiceClickListener(SingleChoiceAdapter choiceAdapter, int itemPosition) {
        this.adapter = choiceAdapter;
        this.position = itemPosition;
    }

    @Override
    public void onClick(View view) {
        for (int index = 0; index < adapter.checked.length; ++index) {
            adapter.checked[index] = false;
        }

        adapter.checked[position] = true;
        adapter.dialog.checkedItem = position;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onChoose(adapter.dialog, position);
        }

        if (adapter.dismissOnSelect && adapter.dialog.isViewShown()) {
            BaseDialog.dismissDialog();
        }

    }
}
