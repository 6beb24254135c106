package com.zenlavik;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final MediaPagerAdapter adapter;
    final PlayerViewHolder holder;

    SeekListener(MediaPagerAdapter adapter, PlayerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
        if (paramBoolean) {
            long l = (paramInt * 1000);
            holder.fnVideoView.seekTo(l);
            holder.timeText.setText(adapter.fragment.formatMillis(l));
            holder.handler.removeMessages(0);
            holder.handler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar paramSeekBar) {
    }
}
