/*
 * Shows the bitmap from ThumbnailLoader on its photo page, replacing the thumbnail and the busy
 * indicator.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.view.View;

class ThumbnailUpdater implements Runnable {

    final ThumbnailLoader loader;
    final Bitmap bitmap;

    ThumbnailUpdater(ThumbnailLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Nothing changes if the fragment was detached before this ran.
        if (loader.receiver.fragment.isAdded()) {
            loader.holder.imageView.setVisibility(View.VISIBLE);
            loader.holder.imageView.setImageBitmap(this.bitmap);
            loader.holder.thumbnailView.setVisibility(View.GONE);
            loader.holder.busyLayout.setVisibility(View.GONE);
        }
    }
}
