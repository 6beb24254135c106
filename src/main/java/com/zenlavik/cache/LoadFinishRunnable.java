package com.zenlavik.cache;

import com.zenlavik.MainActivity;
import com.zenlavik.widget.SettingDialog;

class LoadFinishRunnable implements Runnable
{
	final LoadParentTask host;
	final boolean refresh;
	final String path;
	
	LoadFinishRunnable (LoadParentTask parent, boolean refresh, String path) {
		host = parent;
		this.refresh = refresh;
		this.path = path; 
	}
	
	@Override public void run() {
		if (!MainActivity.instance.isFinishing()) {
			host.manager.notifyLoaded (refresh, path, host.manager.files);
			SettingDialog.hideDialog();
		}
		host.manager.loading = false;
	}
}
