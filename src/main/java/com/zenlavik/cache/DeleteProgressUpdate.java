/*
 * Updates the delete dialog on the main thread with the file being removed now and how far the
 * worker has got through the batch.
 */
package com.zenlavik.cache;

import com.zenlavik.MainActivity;
import com.zenlavik.StringResources;

class DeleteProgressUpdate implements Runnable {
    final int index;
    final FileEntry file;
    final DeleteTask task;

    DeleteProgressUpdate(DeleteTask task, int index, FileEntry file) {
        this.task = task;
        this.index = index;
        this.file = file;
    }

    @Override
    public void run() {
        if (!MainActivity.instance.isFinishing()) {
            task.titleView.setText(task.activity.getString(StringResources.msg_wait_file_delete) + " (" + index + "/" + task.files.size() + ")");
            task.detailView.setText(file.name);
            // Integer percentage of the list size; index is zero-based, so index 1 of 3 files
            // shows "(1/3)" and 33.
            task.progressBar.setProgress(index * 100 / task.files.size());
        }
    }
}
