/*
 * Handles the second action-bar button, whose meaning depends on mode. In download mode with no
 * valid cached copy, it opens the file through FileManager and leaves the preview; otherwise it
 * shares the selected file. selectItem sets the matching icon.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;

class ShareDownloadClickListener implements View.OnClickListener {

    final PreviewFragment fragment;

    ShareDownloadClickListener(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    @Override
    public void onClick(View view) {
        FileEntry fileEntry = (FileEntry) this.fragment.files.get(this.fragment.currentIndex);
        if (this.fragment.downloadMode && !fileEntry.isCacheValid()) {
            // Clears the downloading flag on the pager page showing this image, so later
            // selectItem and onPause calls treat no download as in progress for it.
            for (int i = 0; i < this.fragment.viewPager.getChildCount(); ++i) {
                Object tag = this.fragment.viewPager.getChildAt(i).getTag();
                if (tag != null) {
                    PlayerViewHolder holder = (PlayerViewHolder) tag;
                    if (holder.currentItem.isSameFile(fileEntry) && holder.currentItem.type == FileEntry.TYPE_IMAGE) {
                        holder.downloading = false;
                    }
                }
            }
            this.fragment.fileManager.openFile(fileEntry);
            // The preview leaves the back stack right after the open is requested, returning to
            // the previous screen.
            MainActivity.instance.getFragmentManager().popBackStack();
        } else {
            this.fragment.fileManager.shareFile(this.fragment.activity, fileEntry);
        }
    }
}
