package com.zenlavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Regular view pager with swipe scroll capability adjustment
 */
public class FNViewPager extends android.support.v4.view.ViewPager {

    private boolean swipeEnabled = true;

    public FNViewPager(Context context) {
        super(context);
    }

    public FNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When disabled, returning false leaves touches with the children and the pager never starts a
     * swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Only allow swiping to switch between pages when enabled
        return swipeEnabled ? super.onInterceptTouchEvent(event) : false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Nor drag them with a touch that no child took
        return swipeEnabled ? super.onTouchEvent(event) : false;

    }

    /**
     * Only swipes are blocked. setCurrentItem still changes pages.
     */
    public void setCanSelect(boolean isCanSelect) {
        swipeEnabled = isCanSelect;
    }

}
