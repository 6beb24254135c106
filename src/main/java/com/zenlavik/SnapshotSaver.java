/*
 * Grabs a frame from the live video view and saves it as a JPEG in the "snapshot" folder of app
 * storage, named after the current time. After writing the bytes it stamps the EXIF date and size
 * and builds a cached thumbnail. It then records the image size on a FileEntry, saves that entry
 * and makes it the latest file, shows a success toast and posts SnapshotPreviewTask to the UI
 * thread. On an empty frame or any failure it deletes the file and shows the busy message.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.zenlavik.cache.FileEntry;
import com.zenlavik.camera.AppState;
import com.zenlavik.download.ThumbnailHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class SnapshotSaver implements Runnable {
    final CaptureClickListener listener;

    SnapshotSaver(CaptureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        byte[] buffer = this.listener.owner.videoView.takeSnapShotAddr(this.listener.owner.videoView.getWidth(), this.listener.owner.videoView.getHeight());
        // The name has one-second resolution, so two snapshots in the same second would share a
        // name. The loop below appends _1, _2 and so on until it finds a free name.
        File file = new File(MyApplication.getStoragePath() + "/snapshot/" + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()) + ".jpg");
        if (file.exists()) {
            // append a counter until the file name is free
            int i = 1;
            while (true) {
                file = new File(MyApplication.getStoragePath() + "/snapshot/" + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date()) + "_" + i + ".jpg");
                if (!file.exists()) {
                    break;
                }
                i++;
            }
        }
        if (buffer != null && buffer.length > 0) {
            File dir = new File(MyApplication.getStoragePath() + "/snapshot");
            if (!dir.exists()) {
                // mkdirs also creates a missing storage root. When the root was missing, the side
                // menus and UI are refreshed as well.
                if (new File(MyApplication.getStoragePath()).exists()) {
                    dir.mkdirs();
                } else {
                    dir.mkdirs();
                    SideMenuFragment.reloadMenus(true);
                    this.listener.owner.updateUi();
                }
            }
            try {
                OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    os.write(buffer, 0, buffer.length);
                } finally {
                    os.close();
                }
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute("DateTime", new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(Long.valueOf(file.lastModified())));
                exif.setAttribute("ImageWidth", String.valueOf(this.listener.owner.videoView.getWidth()));
                exif.setAttribute("ImageLength", String.valueOf(this.listener.owner.videoView.getHeight()));
                exif.saveAttributes();
                FileEntry entry = new FileEntry(file);
                // The thumbnail is written to a .tmp file first, and it is renamed onto the
                // entry's cache file only after it exists and the image bounds have been read.
                File snapshot = new File(entry.getCacheFile().getAbsolutePath() + ".tmp");
                if (ThumbnailHelper.saveImageThumbnail(snapshot, entry.path, 440, 440, Bitmap.CompressFormat.JPEG, 50).exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the width and height without decoding pixels,
                    // so 1280 and 720 give the resolution "1280x720".
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(entry.path, options);
                    entry.resolution = options.outWidth + "x" + options.outHeight;
                    snapshot.renameTo(entry.getCacheFile());
                    entry.saveToPrefs();
                    AppState.latestFile = entry;
                    this.listener.owner.showToast(this.listener.owner.activity.getString(StringResources.msg_capture_success));
                    this.listener.owner.runOnUiThread(new SnapshotPreviewTask(this, entry));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        file.delete();
        this.listener.owner.showToast(this.listener.owner.activity.getString(StringResources.msg_camera_busy));
    }
}
