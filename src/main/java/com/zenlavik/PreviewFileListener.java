/*
 * Keeps the preview screen in step with FileManager's list. After each reload it rebuilds the
 * fragment's filtered list, then either fixes the selection or leaves the screen.
 */
package com.zenlavik;

import android.widget.Toast;
import com.zenlavik.cache.FileListCallback;
import com.zenlavik.widget.ToastHelper;

import java.util.ArrayList;

class PreviewFileListener implements FileListCallback {

    final PreviewFragment fragment;

    PreviewFileListener(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    @Override
    public void onListLoaded(ArrayList fileList) {
        this.fragment.refreshList();
        // With nothing left to show, the preview is popped off the back stack, returning to the
        // screen beneath it.
        if (this.fragment.files.size() == 0) {
            MainActivity.instance.getFragmentManager().popBackStack();
        } else if (this.fragment.currentIndex > this.fragment.files.size() - 1) {
            this.fragment.selectItem(this.fragment.files.size() - 1);
        } else {
            this.fragment.selectItem(this.fragment.currentIndex);
        }
    }

    @Override
    public void onListLoadedWithStatus(boolean success, String errorCode, ArrayList fileList) {
        if (!success) {
            ToastHelper.makeToast(this.fragment.activity, this.fragment.activity.getString(StringResources.msg_known_error), Toast.LENGTH_SHORT).show();
        }
        // This path only rebuilds the list; the selection is not re-applied as in onListLoaded.
        this.fragment.refreshList();
    }
}
