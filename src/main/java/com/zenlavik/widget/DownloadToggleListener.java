/*
 * Click handler for a row's start/stop button. It flips one entry between stopped (state 4) and
 * waiting or running (states 1 and 2), updates the row's status text and icon, calls the camera
 * download queue and recounts active downloads. Any other state, such as 3, does nothing.
 */
package com.zenlavik.widget;

import android.view.View;

import com.zenlavik.DrawableRes;
import com.zenlavik.StringResources;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.cache.FileEntry;

class DownloadToggleListener implements View.OnClickListener {
    final DownloadListAdapter adapter;

    final FileEntry item;

    final DownloadItemViewHolder holder;

    final DownloadTask task;

    DownloadToggleListener(DownloadListAdapter listAdapter, FileEntry entry, DownloadItemViewHolder viewHolder, DownloadTask downloadTask) {
        this.adapter = listAdapter;
        this.item = entry;
        this.holder = viewHolder;
        this.task = downloadTask;
    }

    @Override
    public void onClick(View view) {
        // Restart: the state goes to 1 and the same DownloadTask arguments are sent to
        // downloadFile again.
        if (item.transferState == 4) {
            item.transferState = 1;
            holder.statusView.setText(adapter.owner.activity.getString(StringResources.item_file_wait_download));
            CameraApi.downloadFile(task.key, task.tempFile, task.item.path, task.overwrite, task.priority, task.silent);
            holder.actionButton.setImageResource(DrawableRes.download_pause);
            DownloadDialog.refreshButtons();
        } else if (item.transferState == 2 || item.transferState == 1) {
            // Stop: the state is set to 4 before cancelling, so the recount just after leaves this
            // entry out.
            item.transferState = 4;
            holder.statusView.setText(adapter.owner.activity.getString(StringResources.item_file_download_stop));
            CameraApi.cancelDownload(item.path, false);
            holder.actionButton.setImageResource(DrawableRes.download_start);
            DownloadDialog.refreshButtons();
        }

    }
}
