/*
 * Holds one download's settings and the state shared by its starter and part threads.
 * startDownload hands the task to a DownloadStarter on a new thread. Part threads write into a
 * temp file named after the target path with ".fn" appended. When all parts finish, that temp file
 * is renamed to the target. Per-part progress is stored in the "download_status" preferences under
 * the temp file's path.
 */
package com.zenlavik.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;

public class DownloadTask {
    /**
     * Besides listing the running parts, this list is the lock object that the starter and every
     * part synchronize on.
     */
    protected final ArrayList<DownloadThread> threads;
    protected File targetFile;
    protected long fileLength;
    protected DownloadListener listener;
    SharedPreferences prefs;
    protected String url;
    protected int threadCount;
    protected boolean supportsResume;
    protected String fileName;
    private SharedPreferences.Editor editor;

    public DownloadTask(Context context, String fileName, int threadCount, File targetFile, String url, boolean supportsResume, DownloadListener listener) {
        this.fileName = fileName;
        this.threadCount = threadCount;
        this.targetFile = targetFile;
        this.url = url;
        this.supportsResume = supportsResume;
        this.listener = listener;
        this.threads = new ArrayList<DownloadThread>();
        this.prefs = context.getSharedPreferences("download_status", 0);
        this.editor = this.prefs.edit();
    }

    public void startDownload() {
        new Thread(new DownloadStarter(this)).start();
    }

    /**
     * Progress is stored only when resume is enabled; clearProgress removes it regardless.
     */
    protected void saveProgress(String progress) {
        if (this.supportsResume) {
            this.editor.putString(getTempFile().getAbsolutePath(), progress).commit();
        }
    }

    /**
     * With userCancelled true, the final stop deletes the temp file and its saved progress; with
     * false, the progress is kept for a later resume.
     */
    public void cancelAll(boolean userCancelled) {
        synchronized (this.threads) {
            for (DownloadThread downloadThread : this.threads) {
                downloadThread.cancel(userCancelled);
            }
        }
    }

    /**
     * Counts follow list order, which is part index order, so the saved string lines up with the
     * ranges on the next start. Each call also overwrites the saved progress.
     */
    public long getDownloadedBytes() {
        long downloadedTotal = 0;
        String progress = "";
        for (DownloadThread downloadThread : this.threads) {
            long downloaded = downloadThread.getDownloaded();
            downloadedTotal += downloaded;
            progress = progress + downloaded + " ";
        }
        saveProgress(progress);
        return downloadedTotal;
    }

    protected File getTargetFile() {
        return this.targetFile;
    }

    protected File getTempFile() {
        return new File(this.targetFile.getAbsolutePath() + ".fn");
    }

    protected void clearProgress() {
        this.editor.remove(getTempFile().getAbsolutePath()).commit();
    }
}
