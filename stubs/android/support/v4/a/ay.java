// Stand-in for the support library's FragmentTransaction under its ProGuard name, handing on to android.app's.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class ay {
	final FragmentTransaction transaction;

	ay(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/** replace */
	public ay b(int containerViewId, z fragment, String tag) {
		transaction.replace(containerViewId, fragment, tag);
		return this;
	}

	/** addToBackStack */
	public ay a(String name) {
		transaction.addToBackStack(name);
		return this;
	}

	/** remove */
	public ay a(z fragment) {
		transaction.remove(fragment);
		return this;
	}

	/** commit */
	public int a() {
		return transaction.commitAllowingStateLoss();
	}
}
