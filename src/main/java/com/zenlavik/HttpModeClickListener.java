/*
 * Toggles the stored HTTP/RTSP streaming preference when the mode label is tapped and relabels
 * every attached video page to match.
 */
package com.zenlavik;

import com.zenlavik.cache.FileEntry;
import android.view.View;

class HttpModeClickListener implements View.OnClickListener {

    final MediaPagerAdapter adapter;

    HttpModeClickListener(MediaPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        boolean flag = !MyApplication.getPreferences().getBoolean("httpMode", false);
        // commit() writes synchronously, so the new value is stored before the labels change.
        MyApplication.getPreferences().edit().putBoolean("httpMode", flag).commit();
        for (int i = 0; i < adapter.fragment.viewPager.getChildCount(); i++) {
            PlayerViewHolder holder = (PlayerViewHolder) adapter.fragment.viewPager.getChildAt(i).getTag();
            // Photo pages and pages without a mode label are skipped.
            if ((holder.currentItem.type != FileEntry.TYPE_VIDEO) || (holder.infoText == null)) {
                continue;
            }
            holder.infoText.setText(flag ? "HTTP" : "RTSP");
        }
    }
}
