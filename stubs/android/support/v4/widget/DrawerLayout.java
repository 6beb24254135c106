// Stand-in for the support library's DrawerLayout (not in the served r7 jar): a plain drawer container. The
// child laid out with gravity start is the drawer; it opens (also on a swipe from the left edge) and closes,
// tells whether it is open, and reports both to its listener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener listener;
	private float edgeDownX = -1;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/** This plain drawer draws no shadow beside the open drawer. */
	public void setDrawerShadow(int shadowRes, int gravity) {
	}

	public void openDrawer(View drawer) {
		if (drawer.getVisibility() != VISIBLE) {
			drawer.setVisibility(VISIBLE);
			drawer.bringToFront();
			if (listener != null)
				listener.onDrawerOpened(drawer);
		}
	}

	public void closeDrawer(View drawer) {
		if (drawer.getVisibility() == VISIBLE) {
			drawer.setVisibility(GONE);
			if (listener != null) // as after the real drawer's closing slide: once the messages already queued have run
				post(() -> listener.onDrawerClosed(drawer));
		}
	}

	public boolean isDrawerOpen(View drawer) {
		return drawer != null && drawer.getVisibility() == VISIBLE;
	}

	private View findDrawer() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if (gravity != -1 && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.LEFT) == Gravity.LEFT)
				return child;
		}
		return null;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (child == findDrawer())
			child.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View drawer = findDrawer();
		float edge = 20 * getResources().getDisplayMetrics().density;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			edgeDownX = ev.getX() < edge ? ev.getX() : -1;
			if (isDrawerOpen(drawer) && ev.getX() > drawer.getRight()) {
				closeDrawer(drawer);
				return true;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && edgeDownX >= 0 && ev.getX() - edgeDownX > edge && drawer != null) {
			edgeDownX = -1;
			openDrawer(drawer);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
