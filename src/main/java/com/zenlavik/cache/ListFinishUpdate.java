/*
 * Delivers a finished listing to listeners and hides the loading dialog, unless the activity is
 * finishing.
 */
package com.zenlavik.cache;

import com.zenlavik.MainActivity;
import com.zenlavik.widget.SettingDialog;

class ListFinishUpdate implements Runnable {
    final boolean    success;
    final ListFilesTask loader;

    ListFinishUpdate(ListFilesTask loader, boolean success) {
        this.loader = loader;
        this.success = success;
    }

    @Override
    public void run() {
        if (!MainActivity.instance.isFinishing()) {
            loader.manager.notifyLoaded(success, loader.path, loader.manager.files);
            SettingDialog.hideDialog();
        }
        // Cleared in every case, so a closing activity cannot leave navigation blocked.
        loader.manager.loading = false;
    }
}
