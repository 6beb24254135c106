/*
 * Fills in missing thumbnails for the video and image entries of the fragment's files list,
 * handling on-screen rows first. In download mode a missing thumbnail is requested from
 * fragment.fileManager unless CameraApi.containsFile reports the path; otherwise it is generated
 * locally into a .tmp file, renamed onto the cache path and announced with a
 * BROADCAST_FLASH_FILE_INFO broadcast carrying the source path. Work stops once the fragment is
 * detached or the thread is interrupted, and on every exit the task clears fragment.updateThread
 * and calls startUpdating again when updateInterrupted is set.
 */
package com.zenlavik;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.download.ThumbnailHelper;

import java.io.File;
import java.util.ArrayList;

class ThumbnailTask implements Runnable {
    final PreviewFragment fragment;

    ThumbnailTask(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Sleep clears the interrupt flag when it throws, so the flag is set again here and
            // the check below still sees the interrupt.
            Thread.sleep(500L);
        } catch (Exception e) {
            Thread.currentThread().interrupt();
        }

        if (this.fragment.isAdded() && !Thread.interrupted()) {
            // Items currently on screen are handled first
            ArrayList<FileEntry> queue = new ArrayList<>();
            int firstVisiblePosition = this.fragment.listView.getFirstVisiblePosition();
            int lastVisiblePosition = this.fragment.listView.getLastVisiblePosition();
            int visibleCount = 0;
            for (int i = 0; i < this.fragment.files.size(); i++) {
                FileEntry item = (FileEntry) this.fragment.files.get(i);
                if (item.type == FileEntry.TYPE_VIDEO || item.type == FileEntry.TYPE_IMAGE) {
                    if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                        // Visible entries are inserted at visibleCount, so they keep their order
                        // at the front; with visible rows 3 to 5 among ten entries, the queue
                        // becomes 3, 4, 5, 0, 1, 2, 6 to 9.
                        queue.add(visibleCount, item);
                        visibleCount++;
                    } else {
                        queue.add(item);
                    }
                }
            }

            for (FileEntry item : queue) {
                if (!item.getCacheFile().exists()) {
                    if (this.fragment.downloadMode) {
                        if (!CameraApi.containsFile(item.path)) {
                            this.fragment.fileManager.requestThumbnailFor(item);
                        }
                    } else if (item.type == FileEntry.TYPE_VIDEO) {
                        // Writing to the .tmp name and renaming afterwards means the cache path,
                        // which the list adapter checks with exists before decoding, only appears
                        // once the save has finished.
                        File file = new File(item.getCacheFile().getAbsolutePath() + ".tmp");
                        if (ThumbnailHelper.saveVideoThumbnail(file, item.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
                            file.renameTo(item.getCacheFile());
                            // Thread.interrupted clears the flag as it reads it, so each check
                            // consumes an interrupt; breaking here also skips the broadcast.
                            if (!this.fragment.isAdded() || Thread.interrupted()) {
                                break;
                            }
                            this.fragment.activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", item.path));
                        }
                    } else if (item.type == FileEntry.TYPE_IMAGE) {
                        File file = new File(item.getCacheFile().getAbsolutePath() + ".tmp");
                        if (ThumbnailHelper.saveImageThumbnail(file, item.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
                            file.renameTo(item.getCacheFile());
                            if (!this.fragment.isAdded() || Thread.interrupted()) {
                                break;
                            }
                            this.fragment.activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", item.path));
                        }
                    }
                }

                if (!this.fragment.isAdded() || Thread.interrupted()) {
                    break;
                }
            }
        }

        // This runs after an early exit too, so the fragment's thread reference is always cleared
        // before a restart is considered.
        this.fragment.updateThread = null;
        if (this.fragment.updateInterrupted) {
            this.fragment.startUpdating();
        }
    }
}
