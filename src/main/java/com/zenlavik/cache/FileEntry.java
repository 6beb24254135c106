/*
 * Describes one file, local or on the camera, with its path, display name, size, modification
 * time, media details and a classification as video, image, unknown or hidden. Each entry derives
 * a thumbnail cache path and a thumbnail file path from its path and modification time. The
 * absolute cache path also serves as its key in shared preferences, where metadata is kept as
 * two-space-separated text. readMetadata fills resolution, duration and optionally the date from
 * the media and saves them, and loadFromPrefs restores them so later listings need not open the
 * media again.
 */
package com.zenlavik.cache;

import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.zenlavik.MyApplication;
import com.zenlavik.download.DebugLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FileEntry {

	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_UNKNOWN = 2;
	public static final int TYPE_HIDDEN = 3;

	/**
	 * Compared against the lower-cased name, so "CLIP.MOV" counts as a video.
	 */
	private static final String[] videoExtensions = new String[] { ".mp4", ".mov" };
	private static final String[] imageExtensions = new String[] { ".jpg" };

    /**
     * Checked before the extensions, so a name such as ".clip.mp4" is classed as hidden rather
     * than video.
     */
    private static final String[] hiddenPrefixes = new String[] {
            ".",
            "misc/",
            "system volume information/"
    };

	public String	path;
	public String	name;
	public String	resolution;

	public long	 modified;
    public long size;
	public long		loadedAt;

    public int durationSec;

	public int		type;	// 0-video, 1-image, 2-unknown, 3-hidden

	public boolean	selected;
    public boolean isDirectory;
	public boolean locked;
	public int		transferState;

	public int rotation;

	/**
	 * The File constructor stores the given file here; the string constructor stores a file of the
	 * same name in the app storage folder.
	 */
	private File file;
	private File	thumbFile;

	/**
	 * Its absolute path is the preferences key for this entry's metadata and the entry in the
	 * "thumbInfo" index.
	 */
	private File	thumbCacheFile;

	public FileEntry(File file) {
		this.path = file.getAbsolutePath();
		this.size = file.length();
		this.modified = file.lastModified();
		// The name is the text after the last slash.
		name = path.substring(path.lastIndexOf("/") + 1, path.length());
		resolution = null;
        durationSec = -1;

		transferState = 0;
		loadedAt = 0;
		selected = false;
        this.isDirectory = file.isDirectory();

        // The cache name is the path with every "/", "." and "_" removed, plus "_" and the
        // modified time, so "/DCIM/A_1.mp4" modified at 5 becomes "DCIMA1mp4_5"; a new
        // modification time therefore gives a new key.
        thumbCacheFile = new File(MyApplication.thumbsPath + "/" + path.replace("/", "").replace(".", "").replace("_", "") + "_" + modified);
		this.file = file;
		thumbFile = new File(MyApplication.getFilesStoragePath() + "/" + path.replace("/", "").replace(".", "").replace("_", "") + "_" + modified);

        for (String prefix : hiddenPrefixes) {
            if (name.toLowerCase().startsWith(prefix)) {
                type = TYPE_HIDDEN;

                return;
            }
        }

        for (String ext : videoExtensions) {
            if (name.toLowerCase().endsWith(ext)) {
                type = TYPE_VIDEO;
                return;
            }
        }
        for (String ext : imageExtensions) {
            if (name.toLowerCase().endsWith(ext)) {
                type = TYPE_IMAGE;
                return;
            }
        }
        type = TYPE_UNKNOWN;
	}

    public FileEntry(String path, long size, long modified) {
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.isDirectory = path.endsWith("/");

        // For a directory the last slash is skipped when searching, so its name keeps the trailing
        // slash: "/DCIM/misc/" gives "misc/", which is the form the "misc/" and "system volume
        // information/" prefixes match.
        int index = isDirectory ? path.substring(0, path.length() - 1).lastIndexOf("/") : path.lastIndexOf("/");
        name = path.substring(index + 1, path.length());
        resolution = null;
        durationSec = -1;

        // Rotation starts at -1 here, while the File constructor leaves it at 0.
        this.rotation = -1;
        transferState = 0;
        loadedAt = 0;
        selected = false;
        locked = false;

        thumbCacheFile = new File(MyApplication.thumbsPath + "/" + path.replace("/", "").replace(".", "").replace("_", "") + "_" + modified);
        file = new File(MyApplication.getStoragePath() + "/" + name);
        thumbFile = new File(MyApplication.getFilesStoragePath() + "/" + path.replace("/", "").replace(".", "").replace("_", "") + "_" + modified);

        for (String prefix : hiddenPrefixes) {
            if (name.toLowerCase().startsWith(prefix)) {
                type = TYPE_HIDDEN;

                return;
            }
        }

        for (String ext : videoExtensions) {
            if (name.toLowerCase().endsWith(ext)) {
                type = TYPE_VIDEO;
                return;
            }
        }
        for (String ext : imageExtensions) {
            if (name.toLowerCase().endsWith(ext)) {
                type = TYPE_IMAGE;
                return;
            }
        }
        type = TYPE_UNKNOWN;
    }

    /**
     * Reverses serialize. Token 0, the name, is ignored because the constructor derives it from
     * the path. With fewer than six tokens null is returned, a seventh token sets rotation, and
     * non-numeric number fields throw NumberFormatException.
     */
    public static FileEntry deserialize(String s) {
        FileEntry entry = null;
        // String.split drops the trailing empty token left by serialize's final separator, so a
        // full record splits into seven tokens.
        String[] tokens = s.split("  ");
        if (tokens.length >= 6) {
            String path = tokens[1].equals("null") ? null : tokens[1];
            String resolution = tokens[2].equals("null") ? null : tokens[2];

            long size = Long.parseLong(tokens[3]);
            long lastModified = Long.parseLong(tokens[4]);
            int duration = Integer.parseInt(tokens[5]);
            entry = new FileEntry(path, size, lastModified);
            entry.resolution = resolution;
            entry.durationSec = duration;

            if (tokens.length >= 7) {
                entry.rotation = Integer.parseInt(tokens[6]);
            }
        }
        return entry;
    }

    /**
     * Removes every entry that isSameFile matches, not just the first one.
     */
    public static void removeMatching(ArrayList<FileEntry> files, FileEntry file) {
        for (int j = 0; j < files.size(); j++) {
            FileEntry f = files.get(j);
            if (f.isSameFile(file)) {
                // j steps back after each removal so that the element shifted into slot j is still
                // checked.
                files.remove(j--);
            }
        }
    }

    /**
     * Writes name, path, resolution, size, modified time, duration and rotation, each followed by
     * two spaces, with "null" for missing strings, e.g. "a.mp4  /d/a.mp4  null  10  5  -1  -1  ".
     */
    public static String serialize(FileEntry fileInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(fileInfo.name != null ? fileInfo.name : "null").append("  ")
                .append(fileInfo.path != null ? fileInfo.path : "null").append("  ")
                .append(fileInfo.resolution != null ? fileInfo.resolution : "null").append("  ")
                .append(fileInfo.size).append("  ")
                .append(fileInfo.modified).append("  ")
                .append(fileInfo.durationSec).append("  ")
                .append(fileInfo.rotation).append("  ");
        return sb.toString();
    }

	public File getCacheFile() {
		return thumbCacheFile;
	}

    /**
     * Identity is the path plus the modification time; size and all other fields are ignored.
     */
    public boolean isSameFile(FileEntry file) {
		return this.path.equals(file.path) && this.modified == file.modified;
	}

	/**
	 * Only video and image entries are read; any other type returns false at once. On success the
	 * changed fields are saved to preferences and true is returned. Any exception is logged and
	 * yields false without saving, and the video retriever is still released.
	 */
	public boolean readMetadata(boolean useMetadataDate) {
		if (type == TYPE_VIDEO) {
			MediaMetadataRetriever retriever = null;
			try {
				retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String date = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                if (useMetadataDate && date != null)
                    modified = new SimpleDateFormat("yyyyMMdd HHmmss.SSS").parse(date.replace("T", " ").replace("Z", "")).getTime();
				if (width != null && height != null)
					resolution = width + "x" + height;
				if (duration != null)
                    durationSec = Integer.parseInt(duration) / 1000;
				saveToPrefs();
				return true;
			} catch (Exception e) {
                DebugLog.log("FileInfo", "error file: " + path);
				e.printStackTrace();
			} finally {
				if (retriever != null)
					try {
						retriever.release(); // declared to throw IOException since API 29
					} catch (Exception e) {
					}
			}
		} else if (type == TYPE_IMAGE) {
			try {
				ExifInterface exif = new ExifInterface(path);
                String date = exif.getAttribute(ExifInterface.TAG_DATETIME);
				String width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
				String height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

                if (useMetadataDate && date != null)
                    this.modified = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").parse(date).getTime();
				if (width != null && height != null)
					resolution = width + "x" + height;
				saveToPrefs();
				return true;
			} catch (Exception e) {
                DebugLog.log("FileInfo", "error file: " + path);
				e.printStackTrace();
			}
		}

		return false;
	}

	public File getFile() {
		return file;
	}

    public File getThumbFile() {
        return thumbFile;
    }

	/**
	 * Valid only when the local copy exists and preferences hold a record for it whose modified
	 * time equals this entry's; loadFromPrefs overwrites fe.modified with the stored value before
	 * the comparison.
	 */
	public boolean isCacheValid() {
		if (getFile().exists()) {
			FileEntry fe = new FileEntry(getFile());
            return fe.loadFromPrefs() && fe.modified == modified;
		}
		return false;
	}

	public FileEntry saveToPrefs() {
		SharedPreferences preferences = MyApplication.getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		String key = thumbCacheFile.getAbsolutePath();
		String val = serialize(this);

		// "thumbInfo" keeps the list of all cached keys, each followed by two spaces
		String fileNames = preferences.getString("thumbInfo", "");
		// The key is added to the index only when it is not already listed; commit writes
		// synchronously before returning.
		if (!fileNames.contains(key + "  ")) {
			fileNames += key + "  ";
			editor.putString("thumbInfo", fileNames);
		}
		editor.putString(key, val);
		editor.commit();

		return this;
	}

	public boolean loadFromPrefs() {
        // Copies back only modified time, resolution, duration and rotation, leaving path, name,
        // size and type as they were. It returns false when no record exists under this entry's
        // key or when the record has fewer than six fields.
        String val = MyApplication.getPreferences().getString(thumbCacheFile.getAbsolutePath(), null);
		if (val != null) {
			FileEntry entry = deserialize(val);
            if (entry != null) {
                modified = entry.modified;
                resolution = entry.resolution;
                durationSec = entry.durationSec;
                rotation = entry.rotation;
                return true;
            }
		}
		return false;
	}

	public FileEntry removeFromPrefs() {
		SharedPreferences preferences = MyApplication.getPreferences();
		SharedPreferences.Editor editor = preferences.edit();
		String key = thumbCacheFile.getAbsolutePath();

		String fileNames = preferences.getString("thumbInfo", "");
		// Removing the key together with its separator leaves the other keys and their separators
		// intact.
		fileNames = fileNames.replace(key + "  ", "");
		editor.putString("thumbInfo", fileNames);
		editor.remove(key);
		editor.commit();

		return this;
	}

}
