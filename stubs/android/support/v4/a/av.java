// Stand-in for the support library's FragmentPagerAdapter under its ProGuard name: pages are android.app
// fragments added to the pager by the stand-in FragmentManager; a(int) is getItem.
package android.support.v4.a;

import android.app.FragmentTransaction;
import android.support.v4.h.bn;
import android.view.View;
import android.view.ViewGroup;

public abstract class av extends bn {
	private final aj fragmentManager;
	private FragmentTransaction transaction;

	public av(aj fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	/** getItem */
	public abstract z a(int position);

	@Override
	public Object a(ViewGroup container, int position) {
		if (transaction == null)
			transaction = fragmentManager.manager.beginTransaction();
		z fragment = a(position);
		transaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void a(ViewGroup container, int position, Object object) {
		if (transaction == null)
			transaction = fragmentManager.manager.beginTransaction();
		transaction.remove((z) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			try {
				fragmentManager.manager.executePendingTransactions();
			} catch (IllegalStateException executing) {
				// a back-stack pop is restoring the pager: the manager runs this transaction once the pop is done
			}
		}
	}

	@Override
	public boolean a(View view, Object object) {
		return ((z) object).getView() == view;
	}
}
