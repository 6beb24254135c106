/*
 * Keeps the file browser's state: the entries shown now, a stack of visited paths, and a loading
 * flag that allows one listing at a time. Navigation and deletion start worker threads
 * (ListFilesTask, LoadParentTask, DeleteTask), which replace or edit the shared list and post
 * their results back through runOnMainThread, where registered listeners are told about loads or
 * changes. Other helpers check free space and queue downloads, share files through a chooser, and
 * probe or remove local folders.
 */
package com.zenlavik.cache;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.LayoutIds;
import com.zenlavik.MainActivity;
import com.zenlavik.StringResources;
import com.zenlavik.ViewIds;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.widget.DialogBuilder;
import com.zenlavik.widget.DownloadDialog;
import com.zenlavik.widget.SettingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FileManager {
	private static FileManager instance = null;

    /**
     * Creates the shared manager lazily under a class lock; the constructor is public, so other
     * instances can still be made directly.
     */
    public static FileManager getInstance() {
        synchronized (FileManager.class) {
            if (instance == null) {
            	instance = new FileManager();
            }
        }
        return instance;
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * manager, and runOnMainThread posts there.
     */
    private Handler mainHandler;
    /**
     * Stack of visited paths whose last element is the current path; ListFilesTask pushes onto it
     * and LoadParentTask pops from it.
     */
    ArrayList<String> pathHistory = new ArrayList<String>();
    /**
     * Set by navigateTo and navigateBack, and while it is true both return false at once;
     * ListFinishUpdate clears it after a forward load.
     */
    boolean loading = false;
    private ArrayList<FileListCallback> listeners = new ArrayList<FileListCallback>();

    /**
     * Shared list of shown entries; worker tasks may replace it with a new list, so a reference
     * taken from getFiles can go stale after navigation.
     */
    ArrayList<FileEntry> files = new ArrayList<FileEntry>();

    public FileManager() {
        pathHistory = new ArrayList<String>();
        mainHandler = new Handler();
    }

    public ArrayList<String> getPathHistory() {
        return pathHistory;
    }

    public String getCurrentPath() {
    	return pathHistory.size() > 0 ? pathHistory.get(pathHistory.size() - 1) : null;
    }

    /**
     * With checkSpace false the download is queued with no space check; prepareTransfer relies on
     * this after it has checked the total.
     */
    private void addDownload(FileEntry fi, boolean checkSpace) {
        if (!checkSpace || hasSpaceFor(fi.size, true))
            DownloadDialog.addDownload(MainActivity.instance, fi, false, 2, true);
	}

	public void addListener(FileListCallback listener) {
    	listeners.add(listener);
    }

    public void removeListener(FileListCallback listener) {
    	listeners.remove(listener);
    }

    public File[] listStorageRoots() {
        ArrayList<File> files = new ArrayList<File>();

    	File external = Environment.getExternalStorageDirectory();
        File[] defaultEntries = external.listFiles();
        // defName is the first segment of the external storage path, e.g. "/storage/emulated/0"
        // gives "storage".
        String defName = external.getAbsolutePath().startsWith("/") ? external.getAbsolutePath().split("/")[1] : external.getAbsolutePath().split("/")[0];
		File root = new File(defName);

		File[] children = root.listFiles();
		if (children != null) {
			for (File f : children) {
				// Skips any child whose absolute path is contained in the external storage path,
				// and keeps only folders that list at least one entry.
				if (f.isDirectory() && !external.getAbsolutePath().contains(f.getAbsolutePath())) {
					File[] entries = f.listFiles();
					if (entries != null && entries.length > 0) {
                        boolean add = true;
						// a folder listing the same names as the default storage is a mirror of it
						if (defaultEntries != null && entries.length == defaultEntries.length) {
                            add = false;
							// Names are compared in listing order, and one difference is enough to
							// keep the folder.
							for (int i = 0; i < entries.length; i++) {
								if (!entries[i].getName().equals(defaultEntries[i].getName())) {
                                    add = true;
                                    break;
                                }
							}
						}
                        if (add)
							files.add(f);
					}
				}
			}
		}
        return files.toArray(new File[files.size()]);
    }

    /**
     * Returns false and does nothing while another load is running. clearState empties the history
     * first. A null path reports a failed load with an empty list synchronously; any other path
     * shows a blocking dialog and runs ListFilesTask on a new thread.
     */
    public boolean navigateTo(final Activity activity, final String path, final boolean isCamera, boolean clearState) {
    	if (loading)
    		return false;
    	loading = true;

    	// Emptied before the worker starts, because the local-folder listing appends to this same
    	// list.
    	this.files.clear();
        if (clearState)
            pathHistory.clear();

        if (path == null) {
            notifyLoaded(false, null, this.files);
            loading = false;
        } else {
            SettingDialog.showDialog(activity, 0, null);

            new Thread(new ListFilesTask(this, isCamera, path)).start();
        }

    	return true;
    }

    private boolean hasLockedFile(ArrayList<FileEntry> files) {
        boolean locked = false;
        for (int i = 0; i < files.size(); i++) {
            FileEntry f = files.get(i);
            if (f.locked) {
                locked = true;
                break;
            }
        }
        return locked;
    }

    /**
     * Listeners get onListLoadedWithStatus after navigation and, in notifyChanged, onListLoaded
     * after a sort or delete; both run on the calling thread, which the tasks make the main
     * thread.
     */
    final void notifyLoaded(boolean loadSuccess, String path, ArrayList<FileEntry> files) {
        for (FileListCallback cb : listeners)
            cb.onListLoadedWithStatus(loadSuccess, path, files);
    }

    final void notifyChanged(ArrayList<FileEntry> files) {
        for (FileListCallback cb : listeners)
            cb.onListLoaded(files);
    }

    /**
     * With at least two history entries the parent, which is the second-to-last entry, is listed
     * on a worker thread. Otherwise the history is cleared and listeners get a failed load with an
     * empty list.
     */
    public boolean navigateBack(final Activity activity) {
    	if (loading)
    		return false;
    	loading = true;

    	this.files.clear();

        if (pathHistory.size() > 1) {
            SettingDialog.showDialog(activity, 0, null);

            new Thread(new LoadParentTask(this)).start();
        } else {
            pathHistory.clear();
            this.files.clear();

            notifyLoaded(false, null, this.files);

            loading = false;
    	}
    	return true;
    }

    /**
     * Runs the task inline when already on the main looper, and otherwise posts it to mainHandler.
     */
    void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() != Looper.myLooper())
            mainHandler.post(runnable);
        else
            runnable.run();
    }

    public ArrayList<FileEntry> getFiles() {
    	return files;
    }

    /**
     * 0 sorts newest first and 1 oldest first; any other value leaves the order unchanged.
     */
    void sortFiles(ArrayList<FileEntry> files, int sortType) {
        switch (sortType) {
            case 0:
                Collections.sort(files, new NewestFirstComparator());
                break;
            case 1:
                Collections.sort(files, new OldestFirstComparator());
                break;
        }
    }

    public void sort(int sortType) {
        sortFiles(files, sortType);
        notifyChanged(files);
    }

    /**
     * Deletes children depth first and ignores their results; the return value only tells whether
     * f itself was deleted, which fails for a folder if any child remains.
     */
    public boolean deleteRecursive(File f) {
        boolean result;
    	if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null)
                for (File child : files)
    				deleteRecursive(child);
            result = f.delete();
    	} else {
            result = f.delete();
    	}
        return result;
    }

    public void shareFile(Activity activity, FileEntry file) {
        ArrayList<FileEntry> files = new ArrayList<FileEntry>();
        files.add(file);
        shareFiles(activity, files);
    }

    public void shareFiles(Activity activity, ArrayList<FileEntry> files) {
    	Intent share;
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (FileEntry fi : files) {
            uris.add(Uri.fromFile(fi.getFile()));
        }
		if (uris.size() == 1) {
    		share = new Intent(Intent.ACTION_SEND);
            if (files.get(0).type == FileEntry.TYPE_VIDEO)
                share.setType("video/mp4");
            else if (files.get(0).type == FileEntry.TYPE_IMAGE)
    				share.setType("image/jpeg");
			else
                share.setType("*/*");
    		share.putExtra(Intent.EXTRA_STREAM, uris.get(0));
    	} else {
    		share = new Intent(Intent.ACTION_SEND_MULTIPLE);
    		boolean video = false;
    		boolean image = false;
            for (FileEntry fi : files) {
                if (fi.type == FileEntry.TYPE_VIDEO)
    				video = true;
                if (fi.type == FileEntry.TYPE_IMAGE)
    				image = true;
    		}
    		if (video && !image)
                share.setType("video/mp4");
    		else if (!video && image)
                share.setType("image/jpeg");
    		else
                share.setType("*/*");
    		share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    	}
    	activity.startActivity(Intent.createChooser(share, activity.getString(StringResources.msg_share_to)));
    }

    /**
     * An existing folder is tested by creating and deleting a file named "test" in it, and an
     * existing non-folder is never writable. A missing path is tested by creating it with mkdirs
     * and then deleting it.
     */
    public boolean isWritableDir(File dir) {
    	if (dir.exists()) {
    		if (dir.isDirectory()) {
    			File testFile = new File(dir.getAbsolutePath(), "test");
	    		try {
                    return testFile.createNewFile() && testFile.delete();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
    		} else
    			return false;
    	} else {
            return dir.mkdirs() && deleteRecursive(dir);
    	}
    }

    public void openFile(FileEntry file) {
        addDownload(file, true);
    }

    public void requestThumbnail(String path) {
        // A placeholder entry with size 0 and modified time -1 only supplies the cache path, so
        // the download target is that key, ending in "_-1", with ".tmp" appended.
        FileEntry entry = new FileEntry(path, 0, -1);
        CameraApi.downloadFile("tempThumb", new File(entry.getCacheFile().getAbsolutePath() + ".tmp"), entry.path, false, 0);
    }

    public void requestThumbnailFor(FileEntry entry) {
        // The tag joins size and modified time with "|", e.g. "1024|5".
        CameraApi.downloadFile(entry.size + "|" + entry.modified, new File(entry.getCacheFile().getAbsolutePath() + ".tmp"), entry.path, false, 3);
    }

    public boolean hasSpaceFor(long size, boolean showToast) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();

        // Keeps a margin of 50,000,000 bytes: with 4096-byte blocks and 20,000 free blocks there
        // are 81,920,000 bytes, so any size of 31,920,000 bytes or more is refused. The toast goes
        // through runOnMainThread, so a caller on a worker thread can still show it.
        if (size >= stat.getAvailableBlocks() * blockSize - 50000000) {
            if (showToast)
                runOnMainThread(new NoSpaceToast());
            return false;
        }
        return true;
    }

    /**
     * Checks the total size once; if it fits, every file is queued without a per-file check, and
     * if it does not, none is queued.
     */
    public void prepareTransfer(ArrayList<FileEntry> files) {
        long total = 0;
        for (FileEntry fi : files)
            total += fi.size;

        if (hasSpaceFor(total, true)) {
            for (FileEntry fi : files)
                addDownload(fi, false);
        }
    }

    public void deleteFile(Activity activity, FileEntry file) {
        ArrayList<FileEntry> files = new ArrayList<FileEntry>();
        files.add(file);
        deleteFiles(activity, files);
    }

    /**
     * If any entry is locked, only a message dialog is shown and nothing is deleted. Otherwise a
     * non-cancelable dialog holding the progress view is shown, and DeleteTask runs on a new
     * thread and updates that view's title, detail text and bar.
     */
    public void deleteFiles(Activity activity, ArrayList<FileEntry> files) {
        View v = LayoutInflater.from(activity).inflate(LayoutIds.dialog_progress, null);
        TextView txtFirst = v.findViewById(ViewIds.txt_first);
        TextView txtSecond = v.findViewById(ViewIds.txt_second);
        ProgressBar pb = v.findViewById(ViewIds.pb);

        if (hasLockedFile(files)) {
            DialogBuilder builder = new DialogBuilder(activity)
                    .setTitleText(activity.getString(StringResources.dialog_title))
                    .setMessageText(activity.getString(StringResources.dialog_file_lock_message))
                    .setPositiveButton(activity.getString(StringResources.btn_ok),  null, true)
                    .setCancelableFlag(false);
            builder.show();
        } else {
            DialogBuilder builder = new DialogBuilder(activity)
                    .setCustomView(v)
                    .setCancelableFlag(false);
            builder.show();

            new Thread(new DeleteTask(this, files, txtFirst, activity, txtSecond, pb)).start();
        }

    }
}
