/*
 * Shows media files one at a time in a pager, with a scrolling list beside it, and keeps both on
 * one index, currentIndex, into the filtered files list. refreshList copies matching entries from
 * FileManager into files. selectItem moves the list highlight, stops video playback or image
 * downloads on the other pager pages, and queues downloads for the loaded pages. A background
 * thread running ThumbnailTask is started through startUpdating after list or playback changes,
 * and stopped on pause and during list flings. onCreate must run before onCreateView, whose
 * receiver and FileManager listener registrations are undone in onDestroyView.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.app.FragmentManager;
import android.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.cache.FileListCallback;
import com.zenlavik.cache.FileManager;
import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.download.ViewScaler;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FNViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Media preview screen with ViewPager (single item) and thumbnail list.
 * Supports photo and video preview, swipe navigation, delete, share/download.
 */
public class PreviewFragment extends Fragment {

    /**
     * Taken from MainActivity.instance when the fragment object is constructed, not from
     * getActivity(). It is used for strings, dialogs and receiver registration.
     */
    Activity activity = MainActivity.instance;
    ViewScaler viewScaler;
    FNViewPager viewPager;
    ListView listView;
    /**
     * Index into files of the selected item, read by selectItem and by the list and action-bar
     * listeners. It must be a valid index into files whenever they read it.
     */
    int currentIndex;
    int pendingPosition = 0;

    boolean updateInterrupted = false;
    boolean brandedBuild = false;

    /**
     * FileEntry items on screen. refreshList rebuilds this list in place, so both adapters keep
     * seeing the same list object.
     */
    ArrayList files;
    /**
     * When true, the right button downloads uncached files instead of sharing them, loaded pages
     * fetch missing files, and onPause cancels downloads.
     */
    boolean downloadMode = false;

    private BroadcastReceiver fileInfoReceiver = new FileInfoReceiver(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    PagerAdapter pagerAdapter = new MediaPagerAdapter(this);
    private AdapterView.OnItemClickListener itemClickListener = new PagerItemClickListener(this);

    BaseAdapter listAdapter = new FileListAdapter(this);

    private FileListCallback fileListCallback = new PreviewFileListener(this);

    FileManager fileManager;
    private Handler handler;
    /**
     * Thread running ThumbnailTask; startUpdating creates a new one only while this is null.
     */
    Thread updateThread;
    private int fileType;

    FNActionBar actionBar;
    /**
     * Used only in download mode: holds video entries whose lowercase name contains
     * AppState.filePrefix plus a dot. Each is keyed by its name with that infix removed, and these
     * entries are kept out of files.
     */
    HashMap suffixedFiles;

    float touchStartX;
    float touchY;
    float imageLeftSpace;
    float imageRightSpace;

    boolean seeking = false;
    boolean ready = false;

    private FileEntry initialFile;

    /** Check if preview fragment is currently visible. */
    public static boolean isPreviewVisible() {
        // Finds the fragment by the same tag that show uses. Returns false when no such fragment
        // has been added.
        PreviewFragment preview = (PreviewFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("PreviewFragment");
        return (preview == null) ? false : preview.isVisible();
    }

    /** Check if currently in download mode. */
    public static boolean isDownloadMode() {
        PreviewFragment preview = (PreviewFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("PreviewFragment");
        return (preview == null) ? false : preview.downloadMode;
    }

    /** Adjust action bar mode and pager height to the device orientation. */
    private void updateLayoutForOrientation() {
        ViewGroup.LayoutParams layoutParams = this.viewPager.getLayoutParams();
        // Landscape hides the action bar in cover mode and lets the pager fill its parent (-1 is
        // MATCH_PARENT). Portrait sets the pager height to three fifths of the screen width; for
        // example, 1080 px wide gives 648 px.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.actionBar.setCoverMode(true);
            this.actionBar.hide();
            layoutParams.height = -1;
        } else {
            this.actionBar.setCoverMode(false);
            this.actionBar.show();
            layoutParams.height = (getResources().getDisplayMetrics().widthPixels * 3) / 5;
        }
        this.viewPager.setLayoutParams(layoutParams);
    }

    /** Show the preview fragment, creating a new one if forced or none exists. */
    public static PreviewFragment show(boolean forceNew, boolean downloadMode, int fileType, FileEntry fileEntry) {
        PreviewFragment preview = null;
        // Returns null while the activity is finishing. Without forceNew, an existing fragment is
        // returned unchanged and the new arguments are ignored.
        if (!MainActivity.instance.isFinishing()) {
            FragmentManager manager = MainActivity.instance.getFragmentManager();
            preview = (PreviewFragment) manager.findFragmentByTag("PreviewFragment");
            if (forceNew || preview == null) {
                preview = new PreviewFragment();
                preview.downloadMode = downloadMode;
                preview.fileType = fileType;
                preview.initialFile = fileEntry;
                // The new fragment is added to the back stack, which is what lets popBackStack in
                // the listeners return to the previous screen. commitAllowingStateLoss lets the
                // commit run after state is saved, though the transaction can then be lost on
                // restore.
                manager.beginTransaction().replace(ViewIds.fl_container, preview, "PreviewFragment").addToBackStack(null).commitAllowingStateLoss();
            }
        }
        return preview;
    }

    /** Format file size in human-readable format (GB/MB/KB). */
    String formatSize(long bytes) {
        // Thresholds are 2^30 and 2^20 bytes. For example, 1572864 gives "1.5 MB" and 512 gives
        // "0.5 KB". Exactly 1048576 is not above the MB threshold and gives "1024.0 KB", and
        // negative sizes give "unknown".
        return (bytes > 1073741824) ? String.format("%.1f GB", (float) bytes / 1073741824f)
                : (bytes > 1048576) ? String.format("%.1f MB", (float) bytes / 1048576f)
                : (bytes >= 0) ? String.format("%.1f KB", (float) bytes / 1024f)
                : "unknown";
    }

    /** Select the item at the given index; update highlight and load media in ViewPager. */
    void selectItem(int id) {
        PreviewRowHolder holder;
        // Only rows between the first and last visible positions have child views, so getChildAt
        // takes an offset from firstVisible; rows off screen are skipped.
        int firstVisible = this.listView.getFirstVisiblePosition();
        int lastVisible = this.listView.getLastVisiblePosition();

        // Deselect previous item (clear selection highlight)
        if (currentIndex >= firstVisible
                && currentIndex <= lastVisible) {
            holder = (PreviewRowHolder) listView.getChildAt(this.currentIndex - firstVisible).getTag();
            holder.layout.setBackgroundResource(ColorRes.file_list_item_bg);
        }

        // Highlight current/selected item
        if (id >= firstVisible
                && id <= lastVisible) {
            holder = (PreviewRowHolder) listView.getChildAt(id - firstVisible).getTag();
            holder.layout.setBackgroundResource(ColorRes.file_list_item_bg_selected);
        }

        // Auto-scroll list to current position if near visible edge
        if (id - 1 <= firstVisible) {
            listView.smoothScrollToPosition(id - 1 < 0 ? 0 : id - 1);
        } else if (id + 1 >= lastVisible) {
            listView.smoothScrollToPosition(id + 1 > files.size() - 1 ? files.size() - 1 : id + 1);
        }

        // Update current position
        this.currentIndex = id;
        FileEntry fileEntry = (FileEntry) files.get(id);

        if (downloadMode) {
            // Download mode: switch button icon between share/download depending on whether the file is already downloaded
            this.actionBar.getRight2Image().setImageResource((fileEntry.isCacheValid()) ? DrawableRes.share : DrawableRes.download);
        }

        // Load content in ViewPager: handle video/image loading and caching
        ArrayList<PlayerViewHolder> playerItems = new ArrayList<PlayerViewHolder>();
        // Every pager child is expected to carry a PlayerViewHolder tag. Pages for other positions
        // have their video stopped and reset to the thumbnail with a play icon, or their image
        // download cancelled or zoom reset. The page at id goes to the front of playerItems.
        for (int i = 0; i < this.viewPager.getChildCount(); ++i) {
            PlayerViewHolder playerHolder = (PlayerViewHolder) this.viewPager.getChildAt(i).getTag();
            if (playerHolder.position != id) {
                playerItems.add(playerHolder);
                if (playerHolder.currentItem.type == 0) {
                    // Video: stop playback if prepared and reset UI
                    playerHolder.handler.removeMessages(2);
                    playerHolder.handler.removeMessages(0);
                    if (playerHolder.isPrepared) {
                        if (playerHolder.videoView.getVisibility() == View.VISIBLE) {
                            playerHolder.videoView.stopPlayback();
                            playerHolder.videoView.setVisibility(View.GONE);
                        } else if (playerHolder.fnVideoView.getVisibility() == View.VISIBLE) {
                            playerHolder.fnVideoView.stop();
                            playerHolder.fnVideoView.clearDraw();
                            playerHolder.fnVideoView.setVisibility(View.GONE);
                        }
                        playerHolder.busyLayout.setAnimation(null);
                        playerHolder.busyLayout.setVisibility(View.GONE);
                        playerHolder.controlLayout.setVisibility(View.GONE);
                        playerHolder.thumbnailView.setVisibility(View.VISIBLE);
                        playerHolder.infoText.setVisibility(View.GONE);
                        playerHolder.playView.setImageResource(android.R.drawable.ic_media_play);
                        playerHolder.playView.setVisibility(View.VISIBLE);
                        playerHolder.isPrepared = false;
                        // A stopped video lets the thumbnail thread run again, since startUpdating
                        // will not start it while any video page is prepared.
                        this.startUpdating();
                    }
                } else if (playerHolder.currentItem.type == 1) {
                    // Image: stop downloading if in progress
                    if (playerHolder.downloading) {
                        CameraApi.cancelDownload(playerHolder.currentItem.path, false);
                        playerHolder.downloading = false;
                    } else {
                        playerHolder.imageView.resetToFit();
                    }
                }
            } else {
                // Keep current item at front of processing queue
                playerItems.add(0, playerHolder);
            }
        }
        // Queue downloads for the items loaded in the pager
        for (PlayerViewHolder holder2 : playerItems
        ) {
            // In download mode, every loaded page whose cache file is missing gets a download into
            // a ".tmp" file next to that cache file. The selected page is queued first, keyed by
            // size and modified time joined with "|".
            if (downloadMode && !holder2.currentItem.getCacheFile().exists()) {
                CameraApi.downloadFile(holder2.currentItem.size + "|" + holder2.currentItem.modified, new File(holder2.currentItem.getCacheFile().getAbsolutePath() + ".tmp"), holder2.currentItem.path, true, 0);
            }
        }
        // Queue file download for current item if needed
        for (PlayerViewHolder holder2 : playerItems) {
            // Only the page at id is handled. An image with no valid cache, no thumbnail file and
            // no running download gets a cached copy fetched, if FileManager reports room for it.
            // It is then marked downloading so that later calls do not queue it again.
            if (holder2.position != id) {
                continue;
            }
            if (holder2.currentItem.type == 1 && !holder2.downloading && !holder2.currentItem.isCacheValid() && !holder2.currentItem.getThumbFile().exists() && FileManager.getInstance().hasSpaceFor(fileEntry.size, true)) {
                // Download a cached copy of the current image
                CameraApi.downloadFile(holder2.currentItem.size + "|" + holder2.currentItem.modified + "|cache", new File(holder2.currentItem.getThumbFile().getAbsolutePath() + ".tmp"), holder2.currentItem.path, true, 1, true);
                holder2.downloading = true;
            }
            break;
        }
        actionBar.setTexts(((FileEntry) this.files.get(id)).name, null);
        this.viewPager.setCurrentItem(id); // make viewpager show current item
    }

    /** Run on the main thread, posting if called from another thread. */
    void postToMain(Runnable runnable) {
        // handler is created in onCreate on the main thread, so posting runs the task there; calls
        // already on the main thread run at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            this.handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /** Format duration in seconds to "HH:MM:SS" or "MM:SS" format. */
    String formatSeconds(int seconds) {
        // For example, 3725 gives hours 1, minutes 2 and seconds 5, so "01:02:05"; 125 gives
        // "02:05".
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds %= 60;
        return (hours == 0) ? String.format("%02d:%02d", minutes, seconds) : String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /** Format duration in milliseconds to "HH:MM:SS" or "MM:SS" format. */
    String formatMillis(long milliseconds) {
        // Same layout as formatSeconds; for example, 125000 ms gives "02:05".
        int seconds = (int) milliseconds / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds %= 60;
        return (hours == 0) ? String.format("%02d:%02d", minutes, seconds) : String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /** Handle back: stop any playing video, otherwise go back. */
    public static boolean handleBack(Activity activity) {
        // Returns false only when no preview fragment exists, leaving back handling to the caller.
        // If a pager page has a prepared video, the video is stopped and reset and the press is
        // consumed, so a second press is needed to leave. Otherwise the activity's onBackPressed
        // runs.
        PreviewFragment preview = (PreviewFragment) MainActivity.instance.getFragmentManager().findFragmentByTag("PreviewFragment");
        boolean handled = false;
        if (preview != null) {
            boolean closeActivity = true;
            for (int i = 0; i < preview.viewPager.getChildCount(); ++i) {
                PlayerViewHolder holder = (PlayerViewHolder) preview.viewPager.getChildAt(i).getTag();
                if (holder.currentItem.type == 0) {
                    // Video: stop playback and reset UI
                    holder.handler.removeMessages(2);
                    holder.handler.removeMessages(0);
                    if (holder.isPrepared) {
                        if (holder.videoView.getVisibility() == View.VISIBLE) {
                            holder.videoView.stopPlayback();
                            holder.videoView.setVisibility(View.GONE);
                        } else if (holder.fnVideoView.getVisibility() == View.VISIBLE) {
                            holder.fnVideoView.stop();
                            holder.fnVideoView.clearDraw();
                            holder.fnVideoView.setVisibility(View.GONE);
                        }
                        holder.busyLayout.setAnimation(null);
                        holder.busyLayout.setVisibility(View.GONE);
                        holder.controlLayout.setVisibility(View.GONE);
                        holder.thumbnailView.setVisibility(View.VISIBLE);
                        holder.infoText.setVisibility(View.GONE);
                        holder.playView.setImageResource(android.R.drawable.ic_media_play);
                        holder.playView.setVisibility(View.VISIBLE);
                        holder.isPrepared = false;
                        preview.startUpdating();
                        closeActivity = false;
                    }
                }
            }
            if (closeActivity) {
                activity.onBackPressed();
            }
            handled = true;
        }
        return handled;
    }

    /** Rebuild the shown list from FileManager, filtered by file type. */
    public void refreshList() {
        this.files.clear();
        this.suffixedFiles.clear();
        // fileType 0 keeps both entry types, 1 keeps only type 0 entries, and 2 keeps only type 1
        // entries, all in FileManager's order.
        for (int i = 0; i < this.fileManager.getFiles().size(); ++i) {
            FileEntry fileEntry = (FileEntry) this.fileManager.getFiles().get(i);
            if ((fileType == 0 || fileType == 1) && fileEntry.type == 0) {
                // When filePrefix is null, every type 0 entry goes into files.
                if (downloadMode && AppState.filePrefix != null && fileEntry.name.toLowerCase().contains(AppState.filePrefix + ".")) {
                    suffixedFiles.put(fileEntry.name.toLowerCase().replace(AppState.filePrefix + ".", "."), fileEntry);
                } else {
                    files.add(fileEntry);
                }
            } else if ((fileType == 0
                    || fileType == 2) && fileEntry.type == 1) {
                files.add(fileEntry);
            }
        }
        // Both adapters are told about the new contents before the thumbnail thread restarts over
        // them.
        this.listAdapter.notifyDataSetChanged();
        this.pagerAdapter.notifyDataSetChanged();
        this.startUpdating();
    }

    /** Stop the background update thread. */
    public void stopUpdating() {
        // The old thread is interrupted, not joined, and the reference is kept, so startUpdating
        // sees a non-null updateThread afterwards.
        if (this.updateThread != null && !this.updateThread.isInterrupted()) {
            this.updateThread.interrupt();
        }
        this.updateInterrupted = false;
        CameraApi.removeQueued(null);
    }

    /** Start the background update thread. */
    public void startUpdating() {
        // Always stops first. updateInterrupted then records whether the previous thread has been
        // interrupted. A new thread is made only when updateThread is null and no video page is
        // prepared.
        this.stopUpdating();
        this.updateInterrupted = (this.updateThread != null && this.updateThread.isInterrupted());
        if (this.updateThread == null) {
            boolean shouldStart = true;
            // Start only if no video is currently prepared
            for (int i = 0; i < this.viewPager.getChildCount(); ++i) {
                PlayerViewHolder holder = (PlayerViewHolder) this.viewPager.getChildAt(i).getTag();
                if (holder.currentItem.type == 0
                        && holder.isPrepared) {
                    shouldStart = false;
                    break;
                }
            }
            if (shouldStart) {
                this.updateThread = new Thread(new ThumbnailTask(this));
                this.updateThread.start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize action bar buttons
        ImageView deleteBtn = this.actionBar.getRight1Image();
        deleteBtn.setImageResource(DrawableRes.delete);
        deleteBtn.setVisibility(0);
        deleteBtn.setOnClickListener(new DeleteClickListener(this));
        ImageView shareBtn = this.actionBar.getRight2Image();
        shareBtn.setImageResource((this.downloadMode) ? DrawableRes.download : DrawableRes.share);
        shareBtn.setVisibility(0);
        shareBtn.setOnClickListener(new ShareDownloadClickListener(this));
        this.actionBar.getRight3Image().setVisibility(8);

        // Initialize view scaler for responsive design
        this.viewScaler = new ViewScaler(activity, 1080, 1920, 0);
        View mainView = inflater.inflate(LayoutIds.fragment_preview, container, false);
        this.viewScaler.scaleViewHierarchy(mainView);

        // Initialize ViewPager and ListView
        this.viewPager = (FNViewPager) mainView.findViewById(ViewIds.vp);
        this.listView = (ListView) mainView.findViewById(ViewIds.lv);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
        this.listView.setAdapter(this.listAdapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setOnScrollListener(new ScrollStateListener(this));
        // The list must be filled before the initial file is looked up. Matching is by path only,
        // so a FileEntry rebuilt from a saved path still finds its item; when nothing matches,
        // index 0 is used.
        this.refreshList();

        // Find current position and select initial item
        this.currentIndex = 0;
        for (int i = 0; i < this.files.size(); ++i) {
            FileEntry fileEntry = (FileEntry) this.files.get(i);
            if (fileEntry.path.equals(this.initialFile.path)) {
                this.currentIndex = i;
                break;
            }
        }
        this.listView.setSelection(this.currentIndex);
        this.selectItem(this.currentIndex);

        // Register receiver for file info updates and apply orientation layout
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_FLASH_FILE_INFO");
        // Registered here and removed in onDestroyView, together with the FileManager listener
        // added below, so each created view pairs with one removal.
        activity.registerReceiver(fileInfoReceiver, intentFilter);
        this.updateLayoutForOrientation();

        // Add listener for file list changes
        this.fileManager.addListener(this.fileListCallback);
        return mainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.actionBar = FNActionBar.getInstance();
        this.fileManager = FileManager.getInstance();
        this.files = new ArrayList();
        this.suffixedFiles = new HashMap();
        this.handler = new Handler();
        // true only when the package name equals one fixed name.
        this.brandedBuild = getActivity().getPackageName().equals("com.example.viewer");
        if (savedInstanceState != null) {
            this.downloadMode = savedInstanceState.getBoolean("downloadMode");
            this.fileType = savedInstanceState.getInt("fileType");
            // After recreation only the path of initialFile is restored, which is all that
            // onCreateView compares.
            this.initialFile = new FileEntry(savedInstanceState.getString("initialFile"), 0, -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("downloadMode", this.downloadMode);
        outState.putInt("fileType", this.fileType);
        // Saves the file first opened, not the current selection, so a recreated screen reopens on
        // that file.
        outState.putString("initialFile", this.initialFile.path);
    }

    @Override
    public void onPause() {
        this.stopUpdating();
        // The thumbnail thread stops in every mode. Only in download mode are image downloads
        // cancelled and prepared videos stopped, and unlike in selectItem the page views are not
        // reset.
        if (this.downloadMode) {
            // Stop any ongoing playback/download when paused
            for (int i = 0; i < this.viewPager.getChildCount(); ++i) {
                Object tag = this.viewPager.getChildAt(i).getTag();
                if (tag != null) {
                    PlayerViewHolder holder = (PlayerViewHolder) tag;
                    if (holder.currentItem.type == 1) {
                        if (holder.downloading) {
                            CameraApi.cancelDownload(holder.currentItem.path, false);
                            holder.downloading = false;
                        }
                    } else if (holder.currentItem.type == 0) {
                        holder.handler.removeMessages(2);
                        holder.handler.removeMessages(0);
                        if (holder.isPrepared) {
                            if (holder.videoView.getVisibility() == 0) {
                                holder.videoView.stopPlayback();
                            } else if (holder.fnVideoView.getVisibility() == View.VISIBLE) {
                                holder.fnVideoView.stop();
                            }
                            holder.isPrepared = false;
                        }
                    }
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        this.fileManager.removeListener(this.fileListCallback);
        activity.unregisterReceiver(this.fileInfoReceiver);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout is applied first so the action-bar visibility read below matches the new
        // orientation. While the bar is hidden, prepared videos get their controls and play button
        // made invisible (4 is INVISIBLE).
        this.updateLayoutForOrientation();
        for (int i = 0; i < this.viewPager.getChildCount(); ++i) {
            Object tag = this.viewPager.getChildAt(i).getTag();
            if (tag != null) {
                PlayerViewHolder holder = (PlayerViewHolder) tag;
                if (holder.currentItem.type == 0 && holder.isPrepared && !this.actionBar.isActionBarVisible()) {
                    holder.controlLayout.setVisibility(4);
                    holder.playView.setVisibility(4);
                }
            }
        }
        // startUpdating still will not start a thread while a video page is prepared.
        this.startUpdating();
    }
}
