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
	private static SharedPreferences preferences;
	public static int streamingCaching = 300;

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	public static void checkStorage(Activity activity) {
		if (getPreferences().getInt("checkStorageType", 0) == 0) {
			SettingDialog.showDialog(activity, 50, null);
		}

	}

	public static String getStoragePath() {
		if (externalDcimPath == null) {
			return dcimPath;
		} else {
			return getPreferences().getInt("storageType", 0) == 0 ? dcimPath : externalDcimPath;
		}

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
		for (File path : FileManager.getInstance().listStorageRoots()) {
			File extDir = new File(path.getAbsolutePath() + "/Android/data/" + getPackageName());
			if (FileManager.getInstance().isWritableDir(extDir)) {
				externalDcimPath = extDir.getAbsolutePath() + "/DCIM";
				new File(externalDcimPath).mkdirs();
				externalFilesCachePath = extDir.getAbsolutePath() + "/cache/file";
				break;
			}
		}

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
			preferences.edit().putInt("streaming_caching", streamingCaching).commit();
		}
	}
}
