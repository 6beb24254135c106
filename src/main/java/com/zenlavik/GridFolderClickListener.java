package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;

class GridFolderClickListener implements View.OnClickListener {

    final GridAdapter adapter;
    final FileEntry file;

    GridFolderClickListener(GridAdapter adapter, FileEntry holder) {
        this.adapter = adapter;
        this.file = holder;
    }

    @Override
    public void onClick(View v) {
        if (FileFragment.isSelectModeActive()) return;
        adapter.host.fileManager.navigateTo(adapter.host.activity, file.path, adapter.host.isCamera, false);
    }
}
