/*
 * Builds a playback overlay in code: a centered play/pause button over a bottom bar holding
 * elapsed time, a seek bar and total time. FNVideoView adds the layout returned by
 * attachToVideoView and drives the state methods below from its posted tasks. The playing flag is
 * shared with PlayPauseListener, which flips it on taps before the view reports back.
 */
package com.zenlavik.video;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class VideoController {
	private static final int SHOWN_STATE = 2;
	private static final int HIDDEN_STATE = 1;
	
	FNVideoView videoView;
	private RelativeLayout rootLayout;
	private RelativeLayout bottomBar;
	private SeekBar seekBar;
	TextView currentTimeLabel;
	private TextView totalTimeLabel;
	ImageView playPauseButton;
	private String currentPath;
	
	/**
	 * True while the button shows the pause icon; the state methods swap the icon only when this
	 * flag disagrees.
	 */
	boolean playing;
	
	/**
	 * Bound to the thread building the controller; scheduleVisibility queues what-0 messages here
	 * and SeekBarListener cancels them during a drag.
	 */
	Handler hideHandler;
	
	public VideoController(Context context) {
		rootLayout = new RelativeLayout(context);
		bottomBar = new RelativeLayout(context);
		seekBar = new SeekBar(context);
		currentTimeLabel = new TextView(context);
		totalTimeLabel = new TextView(context);
		playPauseButton = new ImageView(context);
		hideHandler = new Handler();
		
		// Ids 1 and 2 let the seek bar's RIGHT_OF and LEFT_OF rules stretch it between the labels.
		currentTimeLabel.setId(1);
		totalTimeLabel.setId(2);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bottomBar.addView(currentTimeLabel, params);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomBar.addView(totalTimeLabel, params);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 1);
		params.addRule(RelativeLayout.LEFT_OF, 2);
		bottomBar.addView(seekBar, params);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(bottomBar, params);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(playPauseButton, params);
		playPauseButton.setImageResource(android.R.drawable.ic_media_play);
		// Starts in the reset state: play icon, hidden bar, zero times, disabled seek bar.
		reset();
	}
	
	/**
	 * Hours do not wrap. Example: 3725000 ms gives 1 hour, 125000 / 60000 = 2 minutes and 5000 /
	 * 1000 = 5 seconds, so 01:02:05.
	 */
	String formatTime(long milliseconds) {
		int hours = (int) (milliseconds / 3600000);
		int minutes = (int) ((milliseconds % 3600000) / 60000);
		int seconds = (int) ((milliseconds % 60000) / 1000);
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	/**
	 * Must run before any tap or drag, since both listeners reach the view through videoView.
	 */
	protected RelativeLayout attachToVideoView(FNVideoView view) {
		this.videoView = view;
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		playPauseButton.setOnClickListener(new PlayPauseListener(this));
		return this.rootLayout;
	}

	/**
	 * With the whole overlay hidden the bar just appears; with only the bar hidden it fades in
	 * over 300 ms.
	 */
	protected void show() {
		if (rootLayout.getVisibility() != View.VISIBLE) {
			bottomBar.setVisibility(View.VISIBLE);
		} else if (bottomBar.getVisibility() != View.VISIBLE){
			bottomBar.setVisibility(View.VISIBLE);
			// Fade in
			AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
			fadeInAnimation.setDuration(300);
			bottomBar.startAnimation(fadeInAnimation);
		}
		this.scheduleVisibility(true, 300, 0);
		
		if (!playing) {
			playing = true;
			playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
		}
	}

	/**
	 * A zero length with a positive position counts as live: the left label shows Live, the right
	 * the elapsed time, and seeking is off. Otherwise the bar works in whole seconds, e.g. 125500
	 * ms becomes 125.
	 */
	protected void updateProgress(long currentTime, long totalTime) {
		if (currentTime > 0 && totalTime == 0){
	        currentTimeLabel.setText("Live");
	        totalTimeLabel.setText(formatTime(currentTime));
	        seekBar.setMax(1);
	        seekBar.setProgress(1);
	        seekBar.setEnabled(false);
	    }else{
	    	currentTimeLabel.setText(formatTime(currentTime));
	        totalTimeLabel.setText(formatTime(totalTime));
	        seekBar.setMax((int)(totalTime / 1000));
	        seekBar.setProgress((int)(currentTime / 1000));
	        seekBar.setEnabled(true);
	    }
	}
	
	/**
	 * Only a first or different path shows the button and hides the bar until playback shows it.
	 */
	protected void onMediaChanged(String newPath) {
		if (this.currentPath == null || !this.currentPath.equals(newPath)) {
			this.currentPath = newPath;
			if (this.playPauseButton.getVisibility() != View.VISIBLE)
				this.playPauseButton.setVisibility(View.VISIBLE);
			if (this.bottomBar.getVisibility() != View.GONE)
				this.bottomBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Earlier what-0 messages are removed, so only the latest request stays queued.
	 */
	public void scheduleVisibility(boolean toBeShown, long animDuration, long delay) {
		if (this.rootLayout == null)
			return;
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("show", toBeShown);
		bundle.putLong("animDuration", animDuration);
		
		Message msg = new Message();
		msg.what = 0;
		msg.setData(bundle);
		this.hideHandler.removeMessages(msg.what);
		this.hideHandler.sendMessageDelayed(msg, delay);
	}

	/**
	 * Swaps to the play icon but keeps the bar and times.
	 */
	protected void onPaused(){
	    if (playing){
	        playing = false;
	        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
	    }
	    scheduleVisibility(true, 300, 0);
	}
	
	/**
	 * Unlike onPaused, hides the bar and clears the times and seek bar.
	 */
	protected void reset() {
		if (playing) {
			playing = false;
			playPauseButton.setImageResource(android.R.drawable.ic_media_play);
		}
		bottomBar.setVisibility(View.GONE);
		currentTimeLabel.setText(formatTime(0));
		totalTimeLabel.setText(formatTime(0));
		seekBar.setProgress(0);
		seekBar.setEnabled(false);
		scheduleVisibility(true, 300, 0);
	}
}
