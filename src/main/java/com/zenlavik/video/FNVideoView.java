/*
 * Embeds a libVLC player in a frame layout: a centered wrapper holds a SurfaceView that receives
 * decoded frames, and a controller layout may be stacked above it. The static currentView owns the
 * shared LibVLC instance, and a start posts a SourceSetTask that pauses the previous owner and
 * claims it. libVLC events reach VlcEventHandler, which moves playbackState through the mark
 * methods. When its state change applies, each mark method posts a task that updates the
 * controller and listener on mainHandler's thread. Size, scale and layout changes all funnel
 * through message 0 into layoutVideo.
 */
package com.zenlavik.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;

public class FNVideoView extends FrameLayout implements SurfaceHolder.Callback, IVideoPlayer{
	private SharedPreferences preferences;
	private Context appContext;
	
	/** Possible Hardware acceleration mode **/
	public static final int HW_ACCELERATION_AUTOMATIC = -1;
	public static final int HW_ACCELERATION_DISABLED = 0;
	public static final int HW_ACCELERATION_DECODING = 1;
	public static final int HW_ACCELERATION_FULL = 2;
	
	/** Possible surface scale! **/
    public final static int SURFACE_BEST_FIT = 0;
    public final static int SURFACE_FIT_HORIZONTAL = 1;
    public final static int SURFACE_FIT_VERTICAL = 2;
    public final static int SURFACE_FILL = 3;
    public final static int SURFACE_16_9 = 4;
    public final static int SURFACE_4_3 = 5;
    public final static int SURFACE_ORIGINAL = 6;

    /**
     * Shared by all views: the single logcat reader thread, the flag asking it to restart as it
     * exits, and the decoder-stall flag it raises.
     */
    static Thread logThread = null;
    static boolean logcatRequested = false;
    static boolean decoderStalled = false;
    /**
     * libVLC events, surface changes and snapshots are acted on only for this view.
     */
    static FNVideoView currentView = null;
    
    /**
     * Sized by layoutVideo to the visible picture; the surface inside may be larger, and the part
     * beyond the wrapper's bounds is clipped.
     */
    private FrameLayout wrapperLayout;
	private RelativeLayout controllerLayout;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    
	/**
	 * Stays null if getting the instance failed in init, or in edit mode.
	 */
	LibVLC libVlc;
	private int surfaceType = SURFACE_BEST_FIT;
	/**
	 * Visible frame size and sample aspect numerator and denominator from setSurfaceSize;
	 * videoWidth and videoHeight hold the full decoded size.
	 */
	private int visibleWidth;
	private int visibleHeight;
	private int sarNum;
	private int sarDen;
	String mediaPath;
	private Canvas lockedCanvas;
	// 0 opening, 1 playing, 2 paused, 3 stopped
	int playbackState = 3;
	int videoWidth;
	int videoHeight;
	/**
	 * Media length, last known position and previous time-changed value, all in milliseconds;
	 * VlcEventHandler compares the last two to detect a stuck position.
	 */
	long length;
	long currentTime;
	long lastReportedTime;
	
	VideoController controller;
	FNVideoViewListener listener;
	
	/**
	 * pendingPlay marks a start deferred until surfaceCreated; stallCount counts consecutive time
	 * ticks that saw a decoder stall.
	 */
	boolean surfaceReady = false;
	boolean pendingPlay = false;
	int stallCount = 0;
	
	/**
	 * Both handlers take no looper, so they run on the thread constructing the view; vlcHandler
	 * only receives events once SourceSetTask registers it.
	 */
	private Handler mainHandler = new LayoutHandler(this);
	Handler vlcHandler = new VlcEventHandler(this);
	
	public FNVideoView(Context context) {
		super(context);
		init();
	}
	
	public FNVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public FNVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	void notifyProgress(long pos, long len) {
		mainHandler.post(new ProgressTask(this, pos, len));
	}
	
	/**
	 * Ignores a null path; the actual start happens later in SourceSetTask on mainHandler's
	 * thread.
	 */
	private void startPlaybackAt(String path, long initialPosition) {
		if (path == null)
			return;
		mainHandler.post(new SourceSetTask(this, path, initialPosition));
	}
	
	/**
	 * In the layout editor it returns before touching libVLC; a failure to get the LibVLC instance
	 * is printed and leaves libVlc null.
	 */
	private void init() {
		if (this.isInEditMode())
			return;

		try {
			libVlc = org.videolan.vlc.util.VLCInstance.getLibVlcInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		appContext = org.videolan.vlc.VLCApplication.getAppContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(appContext);

		this.setFitsSystemWindows(false);

		// Add a wrapping frame layout
	    wrapperLayout = new FrameLayout(this.getContext());
		// Wrap-content and centered until layoutVideo gives the wrapper an explicit size.
		LayoutParams frameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.CENTER;
		
		wrapperLayout.setLayoutParams(frameParams);
		wrapperLayout.setForegroundGravity(Gravity.CLIP_VERTICAL | Gravity.CLIP_HORIZONTAL);

		// Add surface view
		surfaceView = new SurfaceView(this.getContext());
		// One pixel so nothing shows before layoutVideo sizes it; surfaceCreated restores this.
		surfaceView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		
		wrapperLayout.addView(surfaceView);
		this.addView(wrapperLayout);
		
		// Get the holder for later use
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setFormat(PixelFormat.RGBX_8888);
		surfaceHolder.addCallback(this);
	}
	
	final boolean isActiveView() {
		return currentView == this;
	}
	
	/**
	 * Fits the video into this view by surfaceType, sizing the wrapper to the visible picture and
	 * the surface to the full frame; it returns early while either has a zero dimension. Example,
	 * best fit with square pixels: view 1000 by 1000 and visible 1280 by 720 give ar 1.778;
	 * 1000/1000 is below it, so dh becomes 562.5 and the wrapper 1000 by 562.
	 */
	final void layoutVideo() {
		double dw = getWidth(), dh = getHeight();

		if (dw * dh == 0 || videoWidth * videoHeight == 0)
			return;

		// compute the aspect ratio
		double ar, vw;
		// Equal numerator and denominator mean square pixels; otherwise the width is stretched,
		// e.g. 720 at 16:15 becomes 768.
		if (sarDen == sarNum) {
			vw = visibleWidth;
			ar = (double) visibleWidth / visibleHeight;
		} else {
			vw = (double) visibleWidth * sarNum / sarDen;
			ar = vw / visibleHeight;
		}

		switch (surfaceType) {
		case SURFACE_BEST_FIT:
			if (dw / dh < ar)
				dh = dw / ar;
			else
				dw = dh * ar;
			break;
		case SURFACE_FIT_HORIZONTAL:
			dh = dw / ar;
			break;
		case SURFACE_FIT_VERTICAL:
			dw = dh * ar;
			break;
		// Keeps the whole view size and ignores the aspect ratio.
		case SURFACE_FILL:
			break;
		case SURFACE_16_9:
			ar = 16.0 / 9.0;
			if (dw / dh < ar)
				dh = dw / ar;
			else
				dw = dh * ar;
			break;
		case SURFACE_4_3:
			ar = 4.0 / 3.0;
			if (dw / dh < ar)
				dh = dw / ar;
			else
				dw = dh * ar;
			break;
		case SURFACE_ORIGINAL:
			dh = visibleHeight;
			dw = vw;
			break;
		}

		// The buffer keeps the decoded size; the surface view scales by full over visible size, so
		// padding lands outside the wrapper, e.g. 1296 over 1280 at dw 1000 gives ceil(1012.5) =
		// 1013.
		surfaceHolder.setFixedSize(videoWidth, videoHeight);
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		lp.width = (int) Math.ceil(dw * videoWidth / visibleWidth);
		lp.height = (int) Math.ceil(dh * videoHeight / visibleHeight);
		surfaceView.setLayoutParams(lp);

		lp = wrapperLayout.getLayoutParams();
		lp.width = (int) Math.floor(dw);
		lp.height = (int) Math.floor(dh);
		wrapperLayout.setLayoutParams(lp);
		surfaceView.invalidate();
	}
	
	/**
	 * Called by VlcEventHandler on the first time change while opening.
	 */
	final void markPlaying() {
		playbackState = 1;
		mainHandler.post(new PlayingTask(this));
	}
	
	/**
	 * Only opening or playing can become paused; other states post nothing.
	 */
	private void markPaused() {
		if (playbackState == 0 || playbackState == 1) {
			playbackState = 2;
			mainHandler.post(new PausedTask(this));
		}
	}
	
	/**
	 * Ignored when already stopped, so listeners hear one stop per run; the zeroed time makes the
	 * next play() start over. markEnded and markInterrupted follow the same rule.
	 */
	private void markStopped() {
		if (playbackState != 3) {
			playbackState = 3;
			currentTime = 0;
			mainHandler.post(new StoppedTask(this));
		}
	}
	
	final void markEnded() {
		if (playbackState != 3) {
			playbackState = 3;
			currentTime = 0;
			mainHandler.post(new EndedTask(this));
		}
	}
	
	final void markInterrupted() {
		if (playbackState != 3) {
			playbackState = 3;
			currentTime = 0;
			mainHandler.post(new InterruptedTask(this));
		}
	}
	
	private void stopLogcat() {
		if (logThread != null && !logThread.isInterrupted())
			logThread.interrupt();
		logcatRequested = false;
	}
	
	/**
	 * If the reader was already interrupted it is asked to restart itself as it exits; if none
	 * exists a new one starts; a running reader is left alone.
	 */
	final void startLogcat() {
		logcatRequested = (logThread != null && logThread.isInterrupted());

		if (logThread == null) {
			logThread = new Thread(new LogcatReader(this));
			logThread.start();
		}
	}
	
	public void clearDraw() {
		mainHandler.post(new ClearDrawTask(this));
	}

	/**
	 * Sends event code 12288 with an empty bundle; VlcEventHandler maps that code to the
	 * listener's onHardwareAccelerationError.
	 */
	public void eventHardwareAccelerationError() {
		EventHandler em = EventHandler.getInstance();
		Bundle b = new Bundle();
		em.callback(12288, b);
	}
	
	public int getHardwareAcceleration() {
		return libVlc.getHardwareAcceleration();
	}

	public int getNetworkCaching() {
		return libVlc.getNetworkCaching();
	}

	/** @return the current surface scale mode **/
	
	public int getSurfaceType() {
		return surfaceType;
	}
	
	public long getTime() {
		return currentTime;
	}
	
	public VideoController getVideoController() {
		return controller;
	}
	
	public boolean isPlaying() {
		return playbackState == 0 || playbackState == 1;
	}
	
	public synchronized void lockView() {
	}
	
	/**
	 * Defers layoutVideo to mainHandler via message 0 instead of resizing children during this
	 * layout pass.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed)
			mainHandler.sendEmptyMessage(0);
	}
	
	/**
	 * On the active view this stops libVLC and detaches the surface instead of pausing;
	 * currentTime survives, so play() restarts there. The paused state and task follow even on an
	 * inactive view.
	 */
	public void pause() {
		if (isActiveView()) {
			libVlc.stop();
			libVlc.detachSurface();
			libVlc.eventVideoPlayerActivityCreated(false);
			stopLogcat();
		}
		markPaused();
	}
	
	/**
	 * Resumes at currentTime only when both it and length are positive; otherwise starts from the
	 * beginning. Without a path it does nothing.
	 */
	public void play() {
		if (mediaPath != null) {
			if (currentTime > 0 && length > 0)
				startPlaybackAt(mediaPath, currentTime);
			else
				play(mediaPath);
		}
	}
	
	/**
	 * Starts at 1 ms, the same floor seekTo enforces.
	 */
	public void play(String mediaPath) {
		startPlaybackAt(mediaPath, 1);
	}
	
	public void removeVideoController() {
		controller = null;
		this.removeView(controllerLayout);
		controllerLayout = null;
	}
	
	/**
	 * The position is always stored so a later play() resumes there, but libVLC seeks only while
	 * this view is active and playing.
	 */
	public void seekTo(long milliSeconds) {
		if (milliSeconds < 1)
			milliSeconds = 1;
		currentTime = milliSeconds;
		if (isActiveView() && libVlc.isPlaying()) {
			libVlc.setTime(milliSeconds);
		}
	}
	
	/**
	 * Pauses the active view, saves the mode in the default shared preferences, applies it and
	 * restarts LibVLC; setNetworkCaching takes the same steps.
	 */
	public void setHardwareAcceleration(int mode) {
		if(currentView != null)
			currentView.pause();
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("hardware_acceleration_value", mode).commit();
		
		libVlc.setHardwareAcceleration(mode);
		LibVLC.restart(appContext);
	}

	public void setNetworkCaching(int caching) {
		if(currentView != null)
			currentView.pause();
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("network_caching_value", caching).commit();
		
		libVlc.setNetworkCaching(caching);
		LibVLC.restart(appContext);
	}
	
	/**
	 * Track lifecycle events of this video view.
	 */
	
	public void setOnFNVideoViewListener(FNVideoViewListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setSurfaceSize(int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
		videoWidth = width;
		videoHeight = height;
		this.visibleWidth = visibleWidth;
		this.visibleHeight = visibleHeight;
		this.sarNum = sarNum;
		this.sarDen = sarDen;
		mainHandler.sendEmptyMessage(0);
	}
	
	public void setSurfaceType(int surfaceType) {
		this.surfaceType = surfaceType;
		mainHandler.sendEmptyMessage(0);
	}
	
	/**
	 * The controller must be non-null; its layout is added after the wrapper, so it draws above
	 * the video.
	 */
	public void setVideoController(VideoController controller) {
		this.controller = controller;
		
		this.controllerLayout = controller.attachToVideoView(this);
		if (this.mediaPath != null)
			controller.onMediaChanged(this.mediaPath);
		this.addView(this.controllerLayout);
	}
	
	/**
	 * Returns false for a null path or while opening or playing; on success the position resets so
	 * play() starts from the beginning.
	 */
	public boolean setVideoPath(String path) {
		boolean result = false;
		if (path != null && !this.isPlaying()) {
			result = true;
			this.currentTime = 0;
			this.mediaPath = path;
			if (controller != null)
				controller.onMediaChanged(this.mediaPath);
		}
		return result;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		wrapperLayout.setVisibility(visibility);
		surfaceView.setVisibility(visibility);
	}
	
	/**
	 * Like pause, but the state becomes stopped, and unless already stopped, currentTime is
	 * zeroed.
	 */
	public void stop() {
		if (isActiveView()) {
			libVlc.stop();
			libVlc.detachSurface();
			libVlc.eventVideoPlayerActivityCreated(false);
			stopLogcat();
		}
		markStopped();
	}
	
	/**
	 * Reattaches the new surface only for the active view while opening or playing.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (isActiveView()) {
			if (playbackState == 0 || playbackState == 1)
				libVlc.attachSurface(holder.getSurface(), this);
		}
	}

	/**
	 * Shrinks the surface back to one pixel until the next layoutVideo, then runs a start
	 * SourceSetTask deferred, if this view is still active and opening.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		
		surfaceHolder.setFixedSize(0, 0);
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		lp.width = 1;
		lp.height = 1;
		surfaceView.setLayoutParams(lp);
		
		if (pendingPlay) {
			pendingPlay = false;
			if (isActiveView() && playbackState == 0) {
				lockView();
				libVlc.playMRL(mediaPath);
				libVlc.setTime(currentTime);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		unlockView();
		EventHandler em = EventHandler.getInstance();
		em.removeHandler(vlcHandler);
		markStopped();
		if (isActiveView()) {
			currentView = null;
			libVlc.stop();
			libVlc.detachSurface();
			libVlc.eventVideoPlayerActivityCreated(false);
			stopLogcat();
		}
	}
	
	public byte[] takeSnapShotAddr(int width, int height) {
		if (isActiveView())
			return libVlc.takeSnapShotAddr(0, width, height);
		else
			return null;
	}
	
	/** Posts and releases the locked canvas, if any. **/
	
	public synchronized void unlockView() {
		// Cleared even when posting throws, so the same canvas is never posted twice.
		if (lockedCanvas != null) {
			try {
				surfaceHolder.unlockCanvasAndPost(lockedCanvas);
				lockedCanvas = null;
			} catch (Exception e) {
				e.printStackTrace();
				lockedCanvas = null;
			}
		}
	}
}
