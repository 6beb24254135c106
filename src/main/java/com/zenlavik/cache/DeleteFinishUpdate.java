package com.zenlavik.cache;

import com.zenlavik.MainActivity;
import com.zenlavik.StringResources;
import com.zenlavik.widget.BaseDialog;
import com.zenlavik.widget.ToastHelper;

import java.util.ArrayList;

class DeleteFinishUpdate implements Runnable {
    final ArrayList failedNames;
    final DeleteTask task;

    DeleteFinishUpdate(DeleteTask task, ArrayList failedFiles) {
        this.task = task;
        this.failedNames = failedFiles;
    }

    @Override
    public void run() {
        if (!MainActivity.instance.isFinishing()) {
            task.manager.notifyChanged(task.manager.files);
            BaseDialog.dismissDialog();

            if (failedNames.size() > 0) {
                String tipMessage = "";
                for (Object name : failedNames) {
                    tipMessage += ((String) name) + "\n";
                }
                tipMessage += task.activity.getString(StringResources.msg_file_delete_fail);
                ToastHelper.makeToast(task.activity, tipMessage, 0).show();
            }
        }
    }
}
