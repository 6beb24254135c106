/*
 * Decodes a larger image for a photo page on a worker thread and hands the bitmap to
 * ThumbnailUpdater on the main thread.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.download.ThumbnailHelper;

import java.io.File;

class ThumbnailLoader implements Runnable {

    final FileInfoReceiver receiver;
    final FileEntry media;
    final PlayerViewHolder holder;

    ThumbnailLoader(FileInfoReceiver receiver, FileEntry media, PlayerViewHolder holder) {
        this.receiver = receiver;
        this.media = media;
        this.holder = holder;
    }

    @Override
    public void run() {
        File file;
        // Prefers the thumb file and falls back to the entry's main file.
        if (this.media.getThumbFile().exists()) {
            file = this.media.getThumbFile();
        } else {
            file = this.media.getFile();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and loads no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Each side is capped at 1024, e.g. 4032 by 3024 asks for 1024 by 1024; smaller images
        // keep their own size.
        Bitmap bitmap = ThumbnailHelper.decodeScaledBitmap(file.getAbsolutePath(), width > 1024 ? 1024 : width, height > 1024 ? 1024 : height);
        this.receiver.fragment.postToMain(new ThumbnailUpdater(this, bitmap));
    }
}
