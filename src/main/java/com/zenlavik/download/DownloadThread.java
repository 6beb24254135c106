/*
 * Downloads one byte range of the task's URL into the shared temp file, at the range's offsets.
 * startOffset advances with every write, so a retry asks only for what is still missing. A
 * response that is an unexpected status or looks like an HTML or XML page sets status 5; the part
 * then waits two seconds and tries again, failing after five such tries. When a part ends,
 * notifyStatus combines every part's status to decide whether the whole download finished, stopped
 * or failed. It then empties the shared list, which ends the starter's polling.
 */
package com.zenlavik.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class DownloadThread extends Thread {
    private int index;
    /**
     * Both offsets are inclusive byte positions; -1 for both means a request with no Range header.
     */
    private long startOffset;
    private long endOffset;

    private long downloaded;

    // 0 idle, 1 downloading, 2 finished, 3 stopped, 4 failed, 5 got an error status or an HTML/XML page instead of data
    private int status;

    /**
     * Counts consecutive page responses; reaching 5 turns the part into a failure.
     */
    private int retries;
    private boolean stopRequested;

    private DownloadTask task;

    public DownloadThread(DownloadTask task, int index, long downloaded, long startOffset, long endOffset) {
        this.task = task;
        this.index = index;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.downloaded = downloaded;
        this.status = 0;
        this.retries = 1;
        this.stopRequested = false;
    }

    /**
     * Reports whether any other part currently has status 1.
     */
    private boolean hasOtherDownloading() {
        synchronized (this.task.threads) {
            for (DownloadThread downloadThread : this.task.threads) {
                if (downloadThread.getIndex() != this.index && downloadThread.getStatus() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finished parts defer to the next status, and mixed stopped and failed parts count as
     * stopped; anything else mixed gives -1 and no action. For example, [2,2] gives 2, [2,3] gives
     * 3, [3,4] gives 3, and [1,3] gives -1. An empty list stays -2, so calls after the list is
     * cleared do nothing.
     */
    private void notifyStatus() {
        synchronized (this.task.threads) {
            long downloadedTotal = 0;
            String progress = "";
            int downloadStatus = -2;
            for (DownloadThread downloadThread : this.task.threads) {
                int status = downloadThread.getStatus();
                if (downloadStatus == -2 || downloadStatus == 2) {
                    downloadStatus = downloadThread.getStatus();
                } else if (status != 2 && downloadStatus != status) {
                    downloadStatus = (status == 3 || status == 4) && (downloadStatus == 3 || downloadStatus == 4) ? 3 : -1;
                }
                long downloaded = downloadThread.getDownloaded();
                downloadedTotal += downloaded;
                progress = progress + downloaded + " ";
            }
            if (downloadStatus == 2) {
                this.task.threads.clear();
                this.task.clearProgress();
                this.task.getTempFile().renameTo(this.task.getTargetFile());
                this.task.listener.onDownloadUpdate(this.task.fileName, this.task.getTargetFile(), this.task.url, downloadedTotal, this.task.fileLength, 2);
            } else if (downloadStatus == 3) {
                this.task.threads.clear();
                // The stop is final for this download only when this part was cancelled by the
                // user.
                if (this.stopRequested) {
                    this.task.clearProgress();
                    this.task.getTempFile().delete();
                } else {
                    this.task.saveProgress(progress);
                }
                this.task.listener.onDownloadUpdate(this.task.fileName, this.task.getTargetFile(), this.task.url, downloadedTotal, this.task.fileLength, 3);
            } else if (downloadStatus == 4) {
                this.task.threads.clear();
                this.task.listener.onDownloadUpdate(this.task.fileName, this.task.getTargetFile(), this.task.url, downloadedTotal, this.task.fileLength, 4);
            }
        }
    }

    public long getIndex() {
        return this.index;
    }

    public void cancel(boolean stopRequested) {
        this.stopRequested = stopRequested;
        interrupt();
    }

    public int getStatus() {
        return this.status;
    }

    public long getDownloaded() {
        return this.downloaded;
    }

    @Override
    public void run() {
        // A part cancelled before it runs reports stopped at once.
        if (isInterrupted()) {
            this.status = 3;
            notifyStatus();
            return;
        }

        InputStream istream = null;
        RandomAccessFile raf = null;
        DefaultHttpClient client = null;
        try {
            while (true) {
                try {
                    if (raf == null) {
                        raf = new RandomAccessFile(task.getTempFile(), "rw");
                    }

                    HttpGet getRequest = new HttpGet(task.url);
                    if (this.startOffset > -1 && this.endOffset > -1) {
                        getRequest.addHeader(new BasicHeader("Range", "bytes=" + this.startOffset + "-" + endOffset));
                        raf.seek(this.startOffset);
                    } else {
                        raf.seek(0);
                    }

                    client = new DefaultHttpClient();

                    HttpResponse response = client.execute(getRequest);

                    istream = response.getEntity().getContent();

                    int bytesRead;
                    byte[] buffer = new byte[4096];
                    this.status = 1;
                    // an error status, or the whole file where a later part was asked for, is retried as a page
                    int code = response.getStatusLine().getStatusCode();
                    // Accepted responses are 206, 200 when reading from the start, and 416 for a
                    // part whose start is already past its end (all its bytes were saved earlier).
                    if (code != 206 && !(code == 200 && this.startOffset <= 0) && !(code == 416 && this.startOffset > this.endOffset)) {
                        this.status = 5;
                    }

                    while (this.status == 1 && (bytesRead = istream.read(buffer, 0, buffer.length)) != -1) {
                        // Only short reads of at most 256 bytes are inspected for page markup.
                        if (bytesRead <= 256) {
                            String bufferString = new String(buffer, 0, bytesRead);
                            if (bufferString.contains("<html>") || bufferString.contains("xml")) {
                                this.status = 5;
                                break;
                            }
                        }

                        if (isInterrupted()) {
                            this.status = 3;
                            break;
                        }

                        raf.write(buffer, 0, bytesRead);
                        downloaded += bytesRead;
                        // Advancing the start offset lets a retry request the rest of the range
                        // only.
                        this.startOffset += bytesRead;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    this.status = 4;
                    notifyStatus();
                } finally {
                    // A read loop that ends with status still 1 reached end of stream, so the part
                    // is finished. Status 4 was already reported by the catch above.
                    if (isInterrupted()) {
                        this.status = 3;
                        notifyStatus();
                    } else if (this.status == 1) {
                        if (raf != null) {
                            try {
                                raf.close();
                                raf = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        this.status = 2;
                        notifyStatus();
                    } else if (this.status == 5) {
                        if (this.retries == 5) {
                            this.status = 4;
                            notifyStatus();
                        } else if (hasOtherDownloading()) {
                            this.retries = 1;
                        } else {
                            this.retries++;
                        }
                    }
                    if (istream != null) {
                        try {
                            istream.close();
                            istream = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (client != null) {
                        client.getConnectionManager().shutdown();
                    }
                }

                // Retry after a pause while the server answers with a page instead of data
                if (this.status != 5) {
                    break;
                }
                Thread.sleep(2000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            this.status = 3;
            notifyStatus();
        } finally {
            // Closes the file when the part ends in a state other than finished, where it was
            // already closed and set to null.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
