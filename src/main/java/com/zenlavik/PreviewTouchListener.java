/*
 * Toggles the action bar when a video thumbnail is tapped in landscape, counting a touch as a tap
 * when it moved less than 50 pixels between down and up.
 */
package com.zenlavik;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    final MediaPagerAdapter adapter;

    PreviewTouchListener(MediaPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                return true;
            case MotionEvent.ACTION_DOWN:
                // Start coordinates are stored on the fragment, which every page shares.
                adapter.fragment.touchStartX = event.getRawX();
                adapter.fragment.touchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Euclidean distance in raw screen pixels; e.g. down at (100, 200) and up at (130,
                // 240) is exactly 50, which is not below 50, so nothing toggles.
                if ((adapter.fragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) && (Math.sqrt((adapter.fragment.touchStartX - event.getRawX()) * (adapter.fragment.touchStartX - event.getRawX()) + (adapter.fragment.touchY - event.getRawY()) * (adapter.fragment.touchY - event.getRawY())) < 50.0D)) {
                    if (adapter.fragment.actionBar.isActionBarVisible()) {
                        adapter.fragment.actionBar.hide();
                        return true;
                    }
                    adapter.fragment.actionBar.show();
                }
                break;
        }
        // Every event is consumed.
        return true;
    }
}
