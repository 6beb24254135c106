package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.cache.FileEntry;

// Views of one adapter_listitem row in the preview's file list (FileListAdapter)
class PreviewRowHolder {
    final PreviewFragment fragment;
    public FileEntry item;
    public FileEntry secondaryItem;
    public RelativeLayout layout;
    public RelativeLayout itemLayout;
    public TextView titleText;
    public TextView firstText;
    public TextView secondText;
    public TextView durationText;
    public ImageView thumbnail;
    public ImageView lockIcon;
    public ImageView downloadIcon;

    PreviewRowHolder(PreviewFragment fragment) {
        this.fragment = fragment;
    }
}
