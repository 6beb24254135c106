// Stand-in for VLC's application class (VLC is a renderer that no registry serves in this API): an
// Application that keeps its context for getAppContext().
package org.videolan.vlc;

import android.app.Application;
import android.content.Context;

public class VLCApplication extends Application {
	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}
}
