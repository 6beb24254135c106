package com.zenlavik;

import android.view.View;

class HttpModeClickListener implements View.OnClickListener {

    final MediaPagerAdapter adapter;

    HttpModeClickListener(MediaPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        boolean flag = !MyApplication.getPreferences().getBoolean("httpMode", false);
        MyApplication.getPreferences().edit().putBoolean("httpMode", flag).commit();
        for (int i = 0; i < adapter.fragment.viewPager.getChildCount(); i++) {
            PlayerViewHolder localPlayerViewHolder = (PlayerViewHolder) adapter.fragment.viewPager.getChildAt(i).getTag();
            if ((localPlayerViewHolder.currentItem.type != 0) || (localPlayerViewHolder.infoText == null)) {
                continue;
            }
            localPlayerViewHolder.infoText.setText(flag ? "HTTP" : "RTSP");
        }
    }
}
