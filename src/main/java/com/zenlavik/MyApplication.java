/*
 * Holds application-wide storage settings: onCreate fills static paths for the public DCIM folder,
 * the first writable app folder on a storage root and the cache folders, and loads the shared
 * preferences. The getters then choose between internal and external paths by the "storageType"
 * preference, and fall back to the internal one when no external folder was found.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.zenlavik.cache.FileManager;
import com.zenlavik.video.VideoApplication;
import com.zenlavik.widget.SettingDialog;

import java.io.File;

public class MyApplication extends VideoApplication {
	public static String dcimPath;
	public static String externalDcimPath;
	private static String externalFilesCachePath;
	private static String filesPath;
	private static String externalCachePath;
	public static String thumbsPath;
	public static int storageType;
	public static String cachePath;
	public static File thumbnailDir;
	public static File videoCacheDir;
	private static SharedPreferences preferences;
	/**
	 * Default value, raised to 500 and stored under "streaming_caching" for one package id in
	 * onCreate.
	 */
	public static int streamingCaching = 300;

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static void checkStorage(Activity activity) {
		// The storage dialog keeps appearing while "checkStorageType" is 0 or unset.
		if (getPreferences().getInt("checkStorageType", 0) == 0) {
			SettingDialog.showDialog(activity, 50, null);
		}

	}

	public static String getStoragePath() {
		if (externalDcimPath == null) {
			return dcimPath;
		} else {
			// Type 0, also the default when unset, picks the internal path; any other value picks
			// the external one.
			return getPreferences().getInt("storageType", 0) == 0 ? dcimPath : externalDcimPath;
		}

	}
	// DCIM folder of the given storage (0 internal, 1 external); cachePath follows the same storage
	public static String getDcimPath(int type) {
		// Computes dcimPath the same way as onCreate if it is still null. Also sets cachePath as a
		// side effect, so choosing a storage here moves the cache folder too; a nonzero type
		// returns externalDcimPath, which is null when no writable folder was found.
		if (dcimPath == null) {
			dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + getAppContext().getString(StringResources.folder_name).replace("!", "").replace(".", "");
		}
		cachePath = (type == 0 ? filesPath : externalFilesCachePath) + "/";
		return type == 0 ? dcimPath : externalDcimPath;
	}

	public static String getFilesStoragePath(){
		if (externalFilesCachePath == null) {
			return filesPath;
		} else {
			return getPreferences().getInt("storageType", 0) == 0 ? filesPath : externalFilesCachePath;
		}
	}

	public static boolean isAlphaVariant() {
		String appPackageName = MyApplication.getAppContext().getPackageName();
		// The constant comes first, so a null package name gives false.
		return "com.example.alpha".equals(appPackageName);
	}

	public static boolean isBetaVariant() {
		String appPackageName = MyApplication.getAppContext().getPackageName();
		return "com.example.beta".equals(appPackageName);
	}
	public static boolean isGammaVariant() {
		String appPackageName = MyApplication.getAppContext().getPackageName();
		return "com.example.gamma".equals(appPackageName);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + getString(StringResources.folder_name).replace("!", "").replace(".", "");
		// The loop stops at the first root whose app folder is writable, so only that root is
		// used; when none is writable, the external fields stay null.
		for (File path : FileManager.getInstance().listStorageRoots()) {
			File extDir = new File(path.getAbsolutePath() + "/Android/data/" + getPackageName());
			if (FileManager.getInstance().isWritableDir(extDir)) {
				externalDcimPath = extDir.getAbsolutePath() + "/DCIM";
				new File(externalDcimPath).mkdirs();
				externalFilesCachePath = extDir.getAbsolutePath() + "/cache/file";
				break;
			}
		}

		// getExternalCacheDir can return null when shared storage is unavailable, so the path is
		// then built by hand from the storage root.
		File externalCacheDir = getExternalCacheDir();
		if (externalCacheDir != null) {
			externalCachePath = externalCacheDir.getPath();
		} else {
			externalCachePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + getPackageName() + "/cache";
		}
		filesPath = externalCachePath + "/files";
		thumbsPath = externalCachePath + "/thumbs";

		if (getPackageName().equals("com.example.delta")) {
			streamingCaching = 500;
			// commit writes the preference synchronously before onCreate returns.
			preferences.edit().putInt("streaming_caching", streamingCaching).commit();
		}
	}
}
