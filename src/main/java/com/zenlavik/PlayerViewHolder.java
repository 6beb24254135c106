/*
 * Holds the widgets of one player view together with playback state for it: the entry shown, the
 * next entry, a position, a Handler and the downloading and isPrepared flags. It has no behaviour
 * of its own, so every field is set and read by the code that owns the player views.
 */
package com.zenlavik;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.video.FNVideoView;
import com.zenlavik.widget.FNImageView;

class PlayerViewHolder {
    public Handler handler;
    public FileEntry currentItem;
    public int position;
    public boolean downloading;
    public boolean isPrepared;
    public FileEntry nextItem;
    final PreviewFragment fragment;
    public FNVideoView fnVideoView;
    public LinearLayout busyLayout;
    RelativeLayout controlLayout;
    public TextView lengthText;
    public ImageView playView;
    public VideoView videoView;
    public FNImageView imageView;
    public SeekBar seekBar;
    public ImageView seekThumb;
    public TextView infoText;
    public ImageView thumbnailView;
    public TextView errorText;
    public TextView timeText;

    PlayerViewHolder(PreviewFragment fragment) {
        this.fragment = fragment;
    }
}
