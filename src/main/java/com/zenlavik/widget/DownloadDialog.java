/*
 * Dialog that lists queued downloads, and also holds the static state all download code shares:
 * the list of queued paths, a map from path to DownloadTask, the shown instance and a count of
 * active downloads. Its public static entry points wrap work in runnables and run them on the UI
 * thread, either directly or through a Handler. Those runnables end by calling refreshButtons to
 * recount and update the menu and dialog. init must run on the main thread before any other call,
 * because it creates the collections and the Handler bound to the calling thread's looper.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zenlavik.LayoutIds;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.StringResources;
import com.zenlavik.ViewIds;
import com.zenlavik.cache.FileEntry;
import com.zenlavik.download.ViewScaler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DownloadDialog extends DialogBuilder {
    /**
     * Paths of queued files in the order they were added; AddDownloadRunnable refuses duplicates.
     */
    static ArrayList downloadList;
    /**
     * Maps each path to its DownloadTask; refreshButtons counts active downloads from its values.
     */
    static HashMap tasks;
    /**
     * Last dialog created by ShowDialogRunnable. It can stay set after the dialog closes, so
     * isDialogShown also checks that it is visible.
     */
    static DownloadDialog instance;
    /**
     * 正在下载/等待下载的下载任务数
     */
    private static int downloadCount;
    private static Handler handler;
    Activity activity;
    BaseAdapter adapter;
    ListView downloadListView;
    ViewScaler layoutHelper;

    public DownloadDialog(Activity context) {
        super(context);
        adapter = new DownloadListAdapter(this);
        activity = context;
        layoutHelper = new ViewScaler(context, 1080, 1920, 0);
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_download, null);
        downloadListView = (ListView) view.findViewById(ViewIds.lv);
        downloadListView.setAdapter(adapter);
        setTitleText(context.getString(StringResources.title_download_list) + " (" + downloadCount + ")");
        setCustomView(view);
        setPositiveButton(context.getString(StringResources.btn_hide), null, true);
        setNeutralButton(context.getString(StringResources.btn_clear), new ClearAction(this), false);
        setNegativeButton(context.getString(StringResources.btn_stop_all), new StopAllAction(this), false);
        // Buttons start out matching the current state: Clear needs at least one queued entry, and
        // Stop all needs at least one active download.
        getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(downloadList.size() > 0);
        getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(downloadCount > 0);
    }

    /**
     * Converts a byte count to text. Above 1 MiB it keeps one truncated decimal, e.g.
     * 1572864/104857.6 = 15, then /10 gives "1.5 MB". Above 1 KiB it shows whole KB, truncated,
     * e.g. 1536 gives "1 KB". From 1 to 1024 bytes it shows three decimals, e.g. 512 gives "0.500
     * KB" and 1024 gives "1.000 KB". Zero gives "0 KB" and a negative count stays "unknown".
     */
    String formatSize(long statSize) {
        String sizeString = "unknown";
        if (statSize > 1048576L) {
            double size = (long) (statSize / 104857.6) / 10.0D;
            sizeString = size + " MB";
        } else if (statSize > 1024L) {
            sizeString = (int) (statSize / 1024L) + " KB";
        } else if (statSize > 0L) {
            sizeString = String.format("%.3f KB", statSize / 1024f);
        } else if (statSize == 0L) {
            sizeString = "0 KB";
        }

        return sizeString;
    }

    public static void showDialog(Activity activity) {
        postToUi(new ShowDialogRunnable(activity));
    }

    public static void addDownload(Activity context, FileEntry item, boolean overwrite, int priority, boolean silent) {
        postToUi(new AddDownloadRunnable(context, item, overwrite, priority, silent));
    }

    /**
     * 将runnable投掷至UI线程
     */
    private static void postToUi(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. Off it, the runnable
        // is posted; on it, the runnable runs at once, so its changes are in place before this
        // call returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }

    }

    public static void updateProgress(HashMap info) {
        postToUi(new ProgressUpdateRunnable(info));
    }

    public static void init() {
        downloadList = new ArrayList();
        tasks = new HashMap();
        downloadCount = 0;
        handler = new Handler();
    }

    public static boolean isDialogShown() {
        return instance != null && instance.isViewShown();
    }

    public static void hideDialog() {
        BaseDialog.dismissDialog();
    }

    public static void clearAllDownloads() {
        postToUi(new ClearDownloadRunnable());
    }

    static void refreshButtons() {
        int oldCount = downloadCount;
        int count = 0;
        DownloadTask task;
        // Counts tasks in state 1 or 2, the states DownloadToggleListener treats as waiting or
        // running. The count is updated in the loop's update step after each next().
        for (Iterator iterator = tasks.values().iterator(); iterator.hasNext(); count = task.item.transferState == 2 || task.item.transferState == 1 ? count + 1 : count) {
            task = (DownloadTask) iterator.next();
        }

        downloadCount = count;
        // Side menus are reloaded only when the count actually changes.
        if (oldCount != downloadCount) {
            SideMenuFragment.reloadMenus(false);
        }

        // The dialog's views are touched only while it is shown, and getButton may return null,
        // hence the checks.
        if (isDialogShown()) {
            instance.adapter.notifyDataSetChanged();
            Button button = instance.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (button != null) {
                button.setEnabled(downloadList.size() > 0);
            }

            button = instance.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) {
                button.setEnabled(downloadCount > 0);
            }

            instance.setTitleText(instance.activity.getString(StringResources.title_download_list) + " (" + downloadCount + ")");
        }

    }

    public static int getDownloadCount() {
        return downloadCount;
    }

}
