package com.zenlavik;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavik.cache.FileEntry;

// Views of one adapter_listitem row in the file list (FileRowAdapter)
class FileRowHolder {
	final FileListFragment fragment;
	public FileEntry item;
	public FileEntry secondaryItem;
	public RelativeLayout layout;
	public RelativeLayout rlItem;
	public TextView titleText;
	public TextView firstText;
	public TextView secondText;
	public TextView durationText;
	public ImageView img;
	public ImageView lockIcon;
	public ImageView downloadIcon;

	FileRowHolder(FileListFragment fragment) {
		this.fragment = fragment;
	}
}
