/*
 * Deletes the preview's selected file once the user picks delete in the dialog built by
 * DeleteClickListener.
 */
package com.zenlavik;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.widget.ChoiceListener;
import com.zenlavik.widget.DialogBuilder;

class DeleteConfirmListener implements ChoiceListener {

    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.clickListener = deleteClickListener;
    }

    @Override
    public void onChoose(DialogBuilder dialogBuilder, int choiceIndex) {
        // The file is looked up through currentIndex when the choice is made, not when the dialog
        // opened, so it removes whatever item is selected at confirmation time.
        this.clickListener.fragment.fileManager.deleteFile(this.clickListener.fragment.activity, (FileEntry) this.clickListener.fragment.files.get(this.clickListener.fragment.currentIndex));
    }
}
