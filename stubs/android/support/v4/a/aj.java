// Stand-in for the support library's FragmentManager under its ProGuard name, handing on to android.app's.
package android.support.v4.a;

import android.app.FragmentManager;

public class aj {
	final FragmentManager manager;

	aj(FragmentManager manager) {
		this.manager = manager;
	}

	/** findFragmentByTag */
	public z a(String tag) {
		return (z) manager.findFragmentByTag(tag);
	}

	/** findFragmentById */
	public z a(int id) {
		return (z) manager.findFragmentById(id);
	}

	/** beginTransaction */
	public ay a() {
		return new ay(manager.beginTransaction());
	}

	/** popBackStack */
	public void c() {
		manager.popBackStack();
	}
}
