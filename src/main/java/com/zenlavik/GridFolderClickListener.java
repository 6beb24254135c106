/*
 * Navigates a grid folder cell into its path through the host's fileManager, doing nothing while
 * select mode is active so folder taps cannot disturb a selection.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.cache.FileEntry;

class GridFolderClickListener implements View.OnClickListener {

    final GridAdapter adapter;
    final FileEntry file;

    GridFolderClickListener(GridAdapter adapter, FileEntry file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (FileFragment.isSelectModeActive()) return;
        adapter.host.fileManager.navigateTo(adapter.host.activity, file.path, adapter.host.isCamera, false);
    }
}
