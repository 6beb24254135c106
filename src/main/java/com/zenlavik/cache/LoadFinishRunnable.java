/*
 * Runnable that ends a list load. Unless the main activity is finishing, it reports the result
 * with the manager's files and calls SettingDialog.hideDialog. In every case it then clears the
 * manager's loading flag.
 */
package com.zenlavik.cache;

import com.zenlavik.MainActivity;
import com.zenlavik.widget.SettingDialog;

class LoadFinishRunnable implements Runnable
{
	final LoadParentTask host;
	final boolean success;
	final String path;
	
	LoadFinishRunnable (LoadParentTask parent, boolean success, String path) {
		host = parent;
		this.success = success;
		this.path = path; 
	}
	
	@Override public void run() {
		if (!MainActivity.instance.isFinishing()) {
			host.manager.notifyLoaded (success, path, host.manager.files);
			SettingDialog.hideDialog();
		}
		host.manager.loading = false;
	}
}
