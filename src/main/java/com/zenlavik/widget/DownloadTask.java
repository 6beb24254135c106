/*
 * Keeps the arguments of one camera download, the key, temporary file, entry and flags, so
 * DownloadToggleListener can queue the same download again after a stop.
 */
package com.zenlavik.widget;

import com.zenlavik.cache.FileEntry;

import java.io.File;

class DownloadTask {
    public String key;
    public File tempFile;
    public FileEntry item;
    public boolean overwrite;
    public int priority;
    public boolean silent;

    public DownloadTask(String key, File tempFile, FileEntry item, boolean overwrite, int priority, boolean silent) {
        this.key = key;
        this.tempFile = tempFile;
        this.item = item;
        this.overwrite = overwrite;
        this.priority = priority;
        this.silent = silent;
    }
}
