/*
 * Shows a cancel/delete confirmation dialog when the preview screen's delete button is tapped. The
 * cancel button has no listener; the delete button hands off to DeleteConfirmListener, which
 * removes the selected file.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.widget.DialogBuilder;

class DeleteClickListener implements View.OnClickListener {

    final PreviewFragment fragment;

    DeleteClickListener(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    @Override
    public void onClick(View view) {
        new DialogBuilder(this.fragment.activity).setMessageText(this.fragment.activity.getString(StringResources.msg_file_delete_single)).setNegativeButton(this.fragment.activity.getString(StringResources.btn_cancel), null, true).setPositiveButton(this.fragment.activity.getString(StringResources.btn_delete), new DeleteConfirmListener(this), true).show();
    }
}
