package com.zenlavik;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener {

    final MediaPagerAdapter adapter;

    PreviewTouchListener(MediaPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            default:
                return true;
            case 0:
                adapter.fragment.touchStartX = paramMotionEvent.getRawX();
                adapter.fragment.touchY = paramMotionEvent.getRawY();
                return true;
            case 1:
                if ((adapter.fragment.getResources().getConfiguration().orientation == 2) && (Math.sqrt((adapter.fragment.touchStartX - paramMotionEvent.getRawX()) * (adapter.fragment.touchStartX - paramMotionEvent.getRawX()) + (adapter.fragment.touchY - paramMotionEvent.getRawY()) * (adapter.fragment.touchY - paramMotionEvent.getRawY())) < 50.0D)) {
                    if (adapter.fragment.actionBar.isActionBarVisible()) {
                        adapter.fragment.actionBar.hide();
                        return true;
                    }
                    adapter.fragment.actionBar.show();
                }
                break;
        }
        return true;
    }
}
