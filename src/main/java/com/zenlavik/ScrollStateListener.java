/*
 * Pauses the thumbnail update thread while the file list flings and restarts it once scrolling
 * stops. Touch scrolling matches neither case, so the thread is left as it is while a finger drags
 * the list.
 */
package com.zenlavik;

import android.widget.AbsListView;

class ScrollStateListener implements AbsListView.OnScrollListener {

    final PreviewFragment fragment;

    ScrollStateListener(PreviewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.fragment.startUpdating();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                this.fragment.stopUpdating();
                break;
        }
    }
}
