package com.zenlavik;

import android.graphics.Bitmap;

class ThumbnailUpdater implements Runnable {

    final ThumbnailLoader loader;
    final Bitmap bitmap;

    ThumbnailUpdater(ThumbnailLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (loader.receiver.fragment.isAdded()) {
            loader.holder.imageView.setVisibility(0);
            loader.holder.imageView.setImageBitmap(this.bitmap);
            loader.holder.thumbnailView.setVisibility(8);
            loader.holder.busyLayout.setVisibility(8);
        }
    }
}
