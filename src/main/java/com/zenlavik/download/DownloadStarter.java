/*
 * Starts one download on a background thread. It probes the URL for the file's length and decides
 * how to split the file into byte ranges. It then starts one DownloadThread per range and reports
 * progress with status 1 once a second. Polling stops when the shared thread list becomes empty,
 * which DownloadThread.notifyStatus causes when all parts finish, stop or fail. Failures before
 * any part starts are reported directly with status 4. An existing complete file is reported with
 * status 2.
 */
package com.zenlavik.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadStarter implements Runnable {
    final DownloadTask task;

    DownloadStarter(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The folder is the absolute path cut at its last "/", so "/sdcard/a/b.zip" gives
        // "/sdcard/a".
        File folder = new File(this.task.targetFile.getAbsolutePath().substring(0, this.task.targetFile.getAbsolutePath().lastIndexOf("/")));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The lock is held until every part is in the list, so a part that ends early blocks in
        // notifyStatus and cannot clear the list before its siblings are added.
        synchronized (this.task.threads) {
            try {
                // This request only reads the content length; its body is closed unread, and the
                // parts make their own requests.
                HttpResponse response = new DefaultHttpClient().execute(new HttpGet(this.task.url));
                if (response.getStatusLine().getStatusCode() != 200) {
                    throw new IOException(response.getStatusLine().toString());
                }
                this.task.fileLength = response.getEntity().getContentLength();
                response.getEntity().getContent().close();
            } catch (Exception e) {
                e.printStackTrace();
                this.task.fileLength = 0;
                this.task.listener.onDownloadUpdate(this.task.fileName, this.task.getTargetFile(), this.task.url, 0, this.task.fileLength, 4);
                return;
            }
            // Files under 524288 bytes, or of unknown length (-1), are fetched by a single thread.
            if (this.task.threadCount < 1 || this.task.fileLength < 524288) {
                this.task.threadCount = 1;
            }
            // With resume on, a target file already at least as long as the remote file is
            // reported finished; no part starts, so the polling loop below exits at once.
            if (this.task.supportsResume && this.task.fileLength > 0 && this.task.getTargetFile().length() >= this.task.fileLength) {
                this.task.listener.onDownloadUpdate(this.task.fileName, this.task.getTargetFile(), this.task.url, this.task.getTargetFile().length(), this.task.fileLength, 2);
            } else if (this.task.fileLength <= 0) {
                this.task.getTargetFile().delete();
                try {
                    RandomAccessFile raf = new RandomAccessFile(this.task.getTempFile(), "rw");
                    raf.setLength(0);
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    this.task.listener.onDownloadUpdate(this.task.fileName, this.task.getTargetFile(), this.task.url, 0, this.task.fileLength, 4);
                    return;
                }
                DownloadThread downloadThread = new DownloadThread(this.task, 0, 0, -1, -1);
                this.task.threads.add(downloadThread);
                downloadThread.start();
            } else {
                String[] partProgress;
                this.task.getTargetFile().delete();
                // Saved progress is keyed by the temp file's path and holds each part's downloaded
                // count separated by spaces; "100 200 " splits into ["100", "200"].
                String savedProgress = this.task.prefs.getString(this.task.getTempFile().getAbsolutePath(), null);
                // Saved counts are used only with resume on and an existing temp file; otherwise
                // every part starts from zero.
                if (savedProgress == null || !this.task.supportsResume || !this.task.getTempFile().exists()) {
                    partProgress = new String[0];
                } else {
                    partProgress = savedProgress.split(" ");
                }
                try {
                    RandomAccessFile raf = new RandomAccessFile(this.task.getTempFile(), "rw");
                    try {
                        // Sizing the temp file to the full length lets each part seek to its own
                        // slice and write there.
                        raf.setLength(this.task.fileLength);
                    } finally {
                        raf.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure report carries the bytes already saved for earlier runs.
                    long tot = 0;
                    for (String val : partProgress) {
                        tot += Long.parseLong(val);
                    }
                    this.task.listener.onDownloadUpdate(this.task.fileName, this.task.getTargetFile(), this.task.url, tot, this.task.fileLength, 4);
                    return;
                }
                // Integer division leaves the remainder to the last part: 1000003 bytes over 3
                // threads gives range 333334 and parts 0-333333, 333334-666667 and 666668-1000002.
                long range = this.task.fileLength / this.task.threadCount;
                for (int i = 0; i < this.task.threadCount; i++) {
                    if (i == this.task.threadCount - 1) {
                        // A saved count is applied only when the number of counts matches
                        // threadCount. It moves the part's start forward, so a finished part gets
                        // start greater than end.
                        if (partProgress.length == this.task.threadCount) {
                            long downloaded = Long.parseLong(partProgress[i]);
                            DownloadThread downloadThread = new DownloadThread(this.task, i, downloaded, i * range + downloaded, this.task.fileLength - 1);
                            this.task.threads.add(downloadThread);
                            downloadThread.start();
                        } else {
                            DownloadThread downloadThread = new DownloadThread(this.task, i, 0, i * range, this.task.fileLength - 1);
                            this.task.threads.add(downloadThread);
                            downloadThread.start();
                        }
                    } else if (partProgress.length == this.task.threadCount) {
                        long downloaded = Long.parseLong(partProgress[i]);
                        DownloadThread downloadThread = new DownloadThread(this.task, i, downloaded, i * range + downloaded, (i + 1) * range - 1);
                        this.task.threads.add(downloadThread);
                        downloadThread.start();
                    } else {
                        DownloadThread downloadThread = new DownloadThread(this.task, i, 0, i * range, (i + 1) * range - 1);
                        this.task.threads.add(downloadThread);
                        downloadThread.start();
                    }
                }
            }
        }
        // The size is checked without the lock and rechecked inside it, because a part may clear
        // the list in between. Each report also saves the progress string through
        // getDownloadedBytes.
        try {
            while (this.task.threads.size() != 0) {
                synchronized (this.task.threads) {
                    if (this.task.threads.size() != 0) {
                        this.task.listener.onDownloadUpdate(this.task.fileName, this.task.getTargetFile(), this.task.url, this.task.getDownloadedBytes(), this.task.fileLength, 1);
                    }
                }
                Thread.sleep(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
