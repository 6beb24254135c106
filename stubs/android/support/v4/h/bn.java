// Stand-in for the support library's PagerAdapter under its ProGuard name: the served r7 PagerAdapter, whose
// calls reach the ProGuard-named methods that the app overrides.
package android.support.v4.h;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class bn extends PagerAdapter {
	/** getCount */
	public abstract int b();

	/** isViewFromObject */
	public abstract boolean a(View view, Object object);

	/** getItemPosition */
	public int a(Object object) {
		return POSITION_UNCHANGED;
	}

	/** instantiateItem */
	public Object a(ViewGroup container, int position) {
		return null;
	}

	/** destroyItem */
	public void a(ViewGroup container, int position, Object object) {
	}

	/** notifyDataSetChanged */
	public void c() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return b();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return a(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return a(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		a(container, position, object);
	}
}
