/*
 * Runs on the UI thread after SnapshotSaver stores a snapshot, and decodes the cached thumbnail of
 * the new entry into the fragment's thumbnail view. If the file can't be decoded the view is made
 * invisible, and nothing happens once the fragment is detached.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenlavik.cache.FileEntry;

class SnapshotPreviewTask implements Runnable {
    final SnapshotSaver task;
    final FileEntry snapshot;

    SnapshotPreviewTask(SnapshotSaver task, FileEntry snapshot) {
        this.task = task;
        this.snapshot = snapshot;
    }

    @Override
    public void run() {
        if (this.task.listener.owner.isAdded()) {
            Bitmap bitmap = BitmapFactory.decodeFile(this.snapshot.getCacheFile().getAbsolutePath());
            if (bitmap != null) {
                this.task.listener.owner.imgThumb.setImageBitmap(bitmap);
                this.task.listener.owner.imgThumb.setVisibility(View.VISIBLE);
                return;
            }
            this.task.listener.owner.imgThumb.setVisibility(View.INVISIBLE);
        }
    }
}
