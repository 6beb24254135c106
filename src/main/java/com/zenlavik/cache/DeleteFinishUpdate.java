/*
 * Runs on the main thread after a delete batch: unless the activity is finishing, it tells
 * listeners that the manager's list changed, closes the progress dialog and shows the names that
 * could not be deleted.
 */
package com.zenlavik.cache;

import android.widget.Toast;

import com.zenlavik.MainActivity;
import com.zenlavik.StringResources;
import com.zenlavik.widget.BaseDialog;
import com.zenlavik.widget.ToastHelper;

import java.util.ArrayList;

class DeleteFinishUpdate implements Runnable {
    final ArrayList<String> failedNames;
    final DeleteTask task;

    DeleteFinishUpdate(DeleteTask task, ArrayList<String> failedNames) {
        this.task = task;
        this.failedNames = failedNames;
    }

    @Override
    public void run() {
        if (!MainActivity.instance.isFinishing()) {
            task.manager.notifyChanged(task.manager.files);
            BaseDialog.dismissDialog();

            // Builds one name per line and then appends the localized failure message, e.g.
            // failures "a.mp4" and "b.jpg" give "a.mp4\nb.jpg\n" followed by the message.
            if (failedNames.size() > 0) {
                String tipMessage = "";
                for (String name : failedNames) {
                    tipMessage += name + "\n";
                }
                tipMessage += task.activity.getString(StringResources.msg_file_delete_fail);
                ToastHelper.makeToast(task.activity, tipMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
