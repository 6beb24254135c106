/*
 * Lets a zoomable image page share gestures with the ViewPager that hosts it. Pans and pinches go
 * to the image, while a drag at the image's edge still changes pages. On press it stores the touch
 * start and the image's free space on each side in fields of the adapter's fragment. It uses
 * pendingPosition as a gesture mode: 1 for one finger, 2 once a second finger lands, and 0 after
 * release. Every event is then passed on to the image view, and its return value becomes this
 * listener's result.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {

	MediaPagerAdapter host;
	PlayerViewHolder holder;

	GestureTouchListener(MediaPagerAdapter adapter, PlayerViewHolder viewHolder) {
		host = adapter;
		holder = viewHolder;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				host.fragment.touchStartX = event.getRawX();
				host.fragment.touchY = event.getRawY();

				host.fragment.imageLeftSpace = holder.imageView.contentLeft;
				host.fragment.imageRightSpace = holder.imageView.viewWidth - holder.imageView.contentRight;
				// Paging is blocked only when the content is wider than the view, that is when
				// zoomed in. An image that fits the view keeps normal swiping.
				if (holder.imageView.contentWidth > holder.imageView.viewWidth) {
					host.fragment.viewPager.setCanSelect(false);
				}
				host.fragment.pendingPosition = 1;
				break;
			}
			case MotionEvent.ACTION_UP: {
				host.fragment.viewPager.setCanSelect(true);
				host.fragment.pendingPosition = 0;
				// In landscape, a release within 50 pixels of the press counts as a tap and
				// toggles the action bar. For example, 30 across and 40 down gives a distance of
				// exactly 50, which is not below 50, so nothing toggles.
				if (host.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (Math.sqrt((host.fragment.touchStartX - event.getRawX())
							* (host.fragment.touchStartX - event.getRawX()) + (host.fragment.touchY -
							event.getRawY()) * (host.fragment.touchY - event.getRawY())) < 50) {
						if (host.fragment.actionBar.isActionBarVisible()) {
							host.fragment.actionBar.hide();
						} else {
							host.fragment.actionBar.show();
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				host.fragment.viewPager.setCanSelect(false);
				host.fragment.pendingPosition = 2;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Let the pager take the swipe once the image is at its edge
				if (host.fragment.pendingPosition == 1) {
					// Zero left space means the image's left edge is showing, so a rightward drag
					// is handed back to the pager. The int casts ignore sub-pixel drift when
					// judging direction.
					if ((host.fragment.imageLeftSpace == 0.0f) && ((int) event.getRawX() > (int) host.fragment.touchStartX)) {
						host.fragment.viewPager.setCanSelect(true);
					} else if ((host.fragment.imageRightSpace == 0.0f) && ((int) event.getRawX() < (int) host.fragment.touchStartX)) {
						host.fragment.viewPager.setCanSelect(true);
					}
				}
				break;
			}
			default:
				break;
		}

		return holder.imageView.onTouchEvent(event);
	}
}
