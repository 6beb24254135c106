/*
 * Holds the views of one download list row and the FileEntry it shows, along with the
 * DownloadDialog that owns the list.
 */
package com.zenlavik.widget;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.cache.FileEntry;

class DownloadItemViewHolder {
    final DownloadDialog owner;

    public TextView nameView;

    public ImageView iconView;

    public ImageView actionButton;

    public TextView sizeView;

    public ProgressBar progressBar;

    public TextView statusView;

    public FileEntry item;

    DownloadItemViewHolder(DownloadDialog dialog) {
        this.owner = dialog;
    }
}
