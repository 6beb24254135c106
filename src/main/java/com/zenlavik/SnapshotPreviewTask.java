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
        if (this.task.holder.owner.isAdded()) {
            Bitmap bitmap = BitmapFactory.decodeFile(this.snapshot.getCacheFile().getAbsolutePath());
            if (bitmap != null) {
                this.task.holder.owner.imgThumb.setImageBitmap(bitmap);
                this.task.holder.owner.imgThumb.setVisibility(View.VISIBLE);
                return;
            }
            this.task.holder.owner.imgThumb.setVisibility(View.INVISIBLE);
        }
    }
}
