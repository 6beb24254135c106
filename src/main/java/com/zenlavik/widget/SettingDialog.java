/*
 * Builds and shows one of many configuration dialogs for a connected camera and for the app
 * itself, chosen by the integer type given to the constructor; each instance is configured and
 * shown in one pass. Most camera cases split a semicolon-separated option list from AppState into
 * raw values, turn each into a display label through localizeSetting or localizeValue, preselect
 * the entry equal to the current AppState value, and on Set send the chosen value through
 * setCameraParam. setCameraParam talks to the camera on a background thread and reports through
 * showMessage, which, like list re-sorting, goes through postToMainThread. App-level choices such
 * as sort order, stream caching, clock sync and storage are written to MyApplication's shared
 * preferences instead.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zenlavik.LayoutIds;
import com.zenlavik.LiveFragment;
import com.zenlavik.MainActivity;
import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.StringResources;
import com.zenlavik.ViewIds;
import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.CameraState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Extends DialogBuilder, whose title, message, list, custom-view and button setters the
 * constructor calls before show(). The fields hold the views and the choice state that the
 * anonymous listeners still read after the constructor has returned.
 */
public class SettingDialog extends DialogBuilder {

	/**
	 * The activity that opened the dialog. Every string lookup and layout inflation in this class
	 * goes through it.
	 */
	Context mContext;
	/**
	 * Display labels, index-aligned with items, so one list position selects both the text the
	 * user sees and the raw value sent to the camera.
	 */
	private String[] itemLabels;
	/**
	 * Slider used only by type 7; its progress, not the text readout, is what gets saved.
	 */
	SeekBar cachingSeekBar;
	/**
	 * Singleton file manager that is re-sorted after the sort order or the storage location
	 * changes.
	 */
	com.zenlavik.cache.FileManager fileManager;
	/**
	 * Created in the constructor, so it is bound to the looper of the thread that built the
	 * dialog; postToMainThread posts to it when called from other threads.
	 */
	private Handler mHandler;
	/**
	 * Layout inflated by the custom-view types 0, 7 and 34; the other types leave it null.
	 */
	private View dialogView;
	private TextView busyText;
	private ImageView busyImage;
	/**
	 * Millisecond readout and level label of the caching dialog, both rewritten live as the slider
	 * moves.
	 */
	TextView valueText, levelText;
	/**
	 * Raw option values as stored in AppState for camera types, or the label texts themselves for
	 * the app-level list types 3, 35 and 50.
	 */
	String[] items;
	/**
	 * Starts at 0 for each new instance. It holds the preselected option, and for app-level lists
	 * the last tapped one, which the Set handlers read.
	 */
	int selectedIndex;
	/**
	 * Wi-Fi helper, used here only to prefill the SSID field when AppState has none.
	 */
	com.zenlavik.download.WifiHelper wifiManager;
	EditText ssidEdit, passwordEdit;
	CheckBox passwordCheck;
	/**
	 * Row around the show-password checkbox; clicking anywhere on it toggles the box.
	 */
	private LinearLayout checkboxLayout;
	/**
	 * Slider thumb image handed, together with the seek bar, to setCustomViewWithThumb.
	 */
	private ImageView thumbImage;

	/**
	 * The constructor configures and shows the dialog itself, so the new object is not kept. Only
	 * types 1 and 2 read args; other types may pass null.
	 */
	public static void showDialog(Activity activity, int type, Bundle args) {
		new SettingDialog(activity, type, args);
	}

	/**
	 * type: value 0: Loading (Hide button) 1: Connecting to Camera Wifi 2:
	 * Camera Wifi Searching Failed 3: Video List Sort 4: App Clear Cache 5: App
	 * Information 6: Camera Streaming Resolution 7: Camera Streaming Caching 8:
	 * Camera Video Resolution 9: Camera Video Quality 10: Camera Video
	 * Timelapse 11: Camera Video Logo 12: Camera Video Date Print 13: Camera
	 * Video HDR 14: Camera Video EV 15: Camera Video Audio 16: Camera Video
	 * Motion Detection 17: Camera Auto Record 18: Camera Cyclic Record 19:
	 * Camera Dual Mode PIP Style 20: Camera Photo Resoution 21: Camera Photo
	 * Quality 22: Camera Photo Timelapse 23: Camera Photo Logo 24: Camera
	 * Photo/Video Mode 25: Camera Wifi Mode Selection 26: Camera GPS Function
	 * 27: Camera GPS Voice Alert 28: Camera FCWS Alert 29: Camera LDWS Alert
	 * 30: Camera Auto Poweroff 31: Camera Sensor Sensitivity 32: Camera Output
	 * Format (TV Mode) 33: Camera Language 34: Camera Wi-Fi Settings 35: Time
	 * Settings 36: Camera Reset 37: Camera Format 38: Camera BurstCount 39:
	 * Camera Photo Self-Timer 40: Camera Photo Color Mode 41: Camera Sensor
	 * Rotate 42: Camera Sharpness 43: Camera Photo ISO 44: Camera Photo White
	 * Balance 45: Camera Photo Back Light 46: Camera Parking Monitor 47: Camera
	 * Video Slow Motion 48: Camera Firmware Version 49: Camera Format Fail 50:
	 * Storage
	 */
	public SettingDialog(final Activity activity, int type, Bundle args) {
		// The base class is built first; the fields set next are needed by the listeners created
		// in the switch below.
		super(activity);
		mContext = activity;
		fileManager = com.zenlavik.cache.FileManager.getInstance();
		// A no-argument Handler needs the constructing thread to have a Looper, which an
		// activity's UI thread has.
		mHandler = new Handler();
		wifiManager = com.zenlavik.download.WifiHelper
				.getInstance(activity.getApplicationContext());

		// There is no default branch, so a type outside 0 to 50 leaves the dialog unconfigured and
		// never shows it.
		switch (type) {
		// TYPE:0 Show Waiting
		case 0:
			// Inflated with a null parent because the view is attached later through
			// setCustomView.
			dialogView = LayoutInflater.from(mContext).inflate(
					LayoutIds.dialog_waiting, null);
			busyText = (TextView) dialogView.findViewById(ViewIds.txt_first);
			busyImage = (ImageView) dialogView.findViewById(ViewIds.img_busy);
			busyText.setText(StringResources.msg_processing);
			// The busy image animates only if its drawable is an AnimationDrawable; run() is
			// called only when it is not already running, so reopening does not restart it.
			Drawable anim = busyImage.getDrawable();
			if (anim != null && anim instanceof AnimationDrawable) {
				boolean isRunning = ((AnimationDrawable) anim).isRunning();
				if (!isRunning) {
					((AnimationDrawable) anim).run();
				}
			}

			setCustomView(dialogView);
			// No buttons are added and cancelling is disabled, so this dialog stays up until code
			// dismisses it, for example through hideDialog.
			setCancelableFlag(false);
			show();
			break;
		// TYPE:1 Connect Camera Wifi // ask user to switch ssid
		case 1:
			// args must be non-null for this type; when it holds no "ssid" string, nothing is
			// configured and no dialog appears.
			final String ssid = args.getString("ssid");
			if (ssid != null) {
				setTitleText(mContext.getString(StringResources.title_camera_switch));
				setMessageText(mContext.getString(StringResources.msg_camera_switch));
				setPositiveButton(mContext.getString(StringResources.btn_switch),
						new ChoiceListener() {
							public void onChoose(DialogBuilder dialog, int listIndex) {
								// Hands the SSID to the main activity's switchCamera with true as
								// its second argument.
								MainActivity.instance.switchCamera(ssid, true);
							}
						}, true);
				setNeutralButton(mContext.getString(StringResources.btn_delete),
						new ChoiceListener() {
							// Runs the removal listener with this dialog and the SSID first, then
							// toasts the toast_delete text formatted with the SSID. The toast is
							// shown whatever the removal did.
							public void onChoose(DialogBuilder dialog, int listIndex) {
								// delete ssid from wifilist
								new RemoveSsidListener(SettingDialog.this, ssid).onChoose(dialog, listIndex);
								showMessage(String.format(
										mContext.getString(StringResources.toast_delete),
										ssid));
							}
						}, true);
				// Cancel has no listener; it only closes the dialog.
				setNegativeButton(mContext.getString(StringResources.btn_cancel), null,
						true);
				show();
			}
			break;
		// TYPE:2 Connect Camera Wifi Fail // delete ssid
		case 2:
			// Same precondition as type 1: args must be non-null, and a missing "ssid" shows
			// nothing.
			final String failssid = args.getString("ssid");
			if (failssid != null) {
				setTitleText(mContext
						.getString(StringResources.item_not_found));
				setMessageText(mContext
						.getString(StringResources.msg_camera_connect_fail));
				setPositiveButton(mContext.getString(StringResources.btn_delete), new ChoiceListener() {

					@Override
					public void onChoose(DialogBuilder dialog, int listIndex) {
						// Uses the confirming removal listener rather than the one in type 1, then
						// toasts the same formatted delete message.
						new RemoveSsidConfirmListener(SettingDialog.this, failssid).onChoose(dialog, listIndex);
						showMessage(String.format(
								mContext.getString(StringResources.toast_delete),
								failssid));
					}
				}, true);
				setNegativeButton(mContext.getString(StringResources.btn_cancel), null,
						true);
				show();
			}
			break;
		// TYPE:3 List Sort
		case 3:
			// App-level list whose labels are the items themselves; index 0 is newest-first and
			// index 1 is oldest-first, matching the int stored under "sortType".
			items = new String[] {
					mContext.getString(StringResources.item_new_old),
					mContext.getString(StringResources.item_old_new) };

			// Defaults to 0 when "sortType" has never been written.
			selectedIndex = MyApplication.getPreferences().getInt("sortType", 0);
			// Captured before any tap so Set can tell whether the order really changed.
			final int initSort = selectedIndex;
			setTitleText(mContext.getString(StringResources.title_file_sort));
			setSingleChoiceItems(items, selectedIndex, new ChoiceListener() {
				// Only positions 0 and 1 update the selection; any other index leaves the previous
				// choice in place.
				public void onChoose(DialogBuilder dialog, int listIndex) {
					if (listIndex == 0) {
						selectedIndex = 0;
					} else if (listIndex == 1) {
						selectedIndex = 1;
					}
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Re-picking the current order writes nothing and skips the re-sort. Example:
					// stored 0, tapped 1, Set writes 1 and sorts with 1; tapped 0 again does
					// nothing.
					if (initSort != selectedIndex) {
						SharedPreferences.Editor editor = MyApplication.getPreferences()
								.edit();
						editor.putInt("sortType", selectedIndex);
						// commit() writes synchronously, so the new order is stored before the
						// re-sort is queued.
						editor.commit();
						// Runs inline when Set fires on the main thread; otherwise it is posted to
						// the dialog's handler.
						postToMainThread(new Runnable() {
							public void run() {
								fileManager.sort(selectedIndex);
							}
						});
					}
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:4 Delete Cache
		case 4:
			setTitleText(mContext.getString(StringResources.title_clear_cache));
			setMessageText(mContext.getString(StringResources.msg_clear_cache));
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Clears the whole files storage path returned by MyApplication, including
					// that directory itself.
					String filePath = MyApplication.getFilesStoragePath();

					deleteFileOrDirectory(filePath);
				}

				// Depth-first delete: children go before their parent because File.delete fails on
				// a non-empty directory. A missing path returns at once, and the boolean results
				// of delete are ignored, so a file that cannot be removed is skipped silently.
				void deleteFileOrDirectory(String path) {
					File fl = new File(path);
					// No such file/directory exists
					if (!fl.exists()) {
						return;
					}

					// Directory found.
					if (fl.isDirectory()) {

						// List all the directory contents
						File fls[] = fl.listFiles();

						// Loop through all files and sub folders and delete
						// them.
						for (File tempfl : fls) {
							// Recurses on each child's path, so nested folders are emptied
							// bottom-up before their parent is deleted.
							deleteFileOrDirectory(tempfl.getPath());
						}
					}

					// For both Directory and File comes here
					// to delete.
					fl.delete();
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// Type:5 Show App Information
		case 5:
			setTitleText(mContext.getString(StringResources.title_about));
			// Starts with the product-name line, which is shown even if the version lookup below
			// fails.
			String showInfo = mContext.getString(StringResources.title_product_name)
					+ ": "
					+ mContext.getString(StringResources.product_name) + "\n";
			// If getPackageInfo throws, the assignment with the version never completes, so the
			// message keeps only the product-name line and the about text is skipped too.
			try {
				showInfo = showInfo
						+ mContext.getString(StringResources.title_app_version)
						+ ": "
						+ mContext.getPackageManager().getPackageInfo(
								activity.getPackageName(), 0).versionName;
				showInfo = showInfo + "\n";
				// The about text and its trailing newline are added only when the resource string
				// is non-empty, avoiding a blank line.
				if (!"".equals(mContext.getString(StringResources.msg_about))) {
					showInfo = showInfo + mContext.getString(StringResources.msg_about);
					showInfo = showInfo + "\n";
				}

			} catch (Exception e) {
			}
			setMessageText(showInfo);
			// The only button is OK on the negative slot, with no listener.
			setNegativeButton(mContext.getString(StringResources.btn_ok), null, true);
			show();
			break;
		// TYPE:6 Camera Streaming Resolution
		case 6:
			// Options come from a semicolon-separated list; for example "a;b;c" yields three
			// options, while a list with no semicolon yields a single option.
			items = AppState.cachedLiveResolution.split(";");
			itemLabels = new String[items.length];

			// If several entries match the current value, the last one wins; if none does,
			// selectedIndex stays 0 and the first option is preselected.
			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.liveResolution)) {
					selectedIndex = i;
				}
				// localizeValue applies only the generic label table, so stream resolutions
				// without a matching entry are shown unchanged.
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_streaming_resolution));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {
				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Tapping an option writes AppState.liveResolution at once, before Set is
					// pressed.
					AppState.liveResolution = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Set reads the raw value at listIndex again and sends it under the
					// "live_resolution" key.
					AppState.liveResolution = items[listIndex];
					setCameraParam("live_resolution", AppState.liveResolution);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:7 Camera Stream Caching
		case 7:
			// Caching dialog built from a custom layout holding a seek bar, its thumb image and
			// two text views.
			dialogView = LayoutInflater.from(mContext).inflate(
					LayoutIds.dialog_caching, null);
			cachingSeekBar = (SeekBar) dialogView.findViewById(ViewIds.sb);
			thumbImage = (ImageView) dialogView.findViewById(ViewIds.thumb);
			levelText = (TextView) dialogView.findViewById(ViewIds.txt_level);
			valueText = (TextView) dialogView.findViewById(ViewIds.txt_value);

			// Uses MyApplication.streamingCaching as the fallback when "streaming_caching" was
			// never stored.
			int currentCaching = MyApplication.getPreferences().getInt("streaming_caching", MyApplication.streamingCaching);
			// The readout first shows the exact stored value, which may lie between the slider's
			// 100 ms steps.
			valueText.setText(currentCaching + " ms");

			// Initial level by milliseconds: below 300 super responsive, below 600 responsive,
			// below 1100 normal, otherwise smooth. Example: 1000 ms shows normal.
			if (currentCaching < 300) {
				levelText.setText(mContext.getString(StringResources.item_super_responsive));
			} else if (currentCaching < 600) {
				levelText.setText(mContext.getString(StringResources.item_responsive));
			} else if (currentCaching < 1100) {
				levelText.setText(mContext.getString(StringResources.item_normal));
			} else {
				levelText.setText(mContext.getString(StringResources.item_smooth));
			}

			// Eighteen steps above 200 ms cover 200 to 2000 ms.
			cachingSeekBar.setMax(18);

			// Progress steps are 100 ms, starting at 200 ms
			cachingSeekBar.setProgress((currentCaching - 200) / 100);

			// Start and stop tracking are empty; only progress changes update the labels.
			cachingSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekbar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar sb) {

				}

				@Override
				public void onProgressChanged(SeekBar sb, int progress, boolean bool) {
					// Progress to milliseconds is progress times 100 plus 200. Levels by step: 0
					// super responsive, 1 to 3 responsive, 4 to 8 normal, 9 to 18 smooth. Example:
					// progress 3 gives 500 ms, responsive.
					valueText.setText((progress * 100 + 200) + " ms");
					if (progress == 0) {
						levelText.setText(mContext.getString(StringResources.item_super_responsive));
					} else if (progress < 4) {
						levelText.setText(mContext.getString(StringResources.item_responsive));
					} else if (progress < 9) {
						levelText.setText(mContext.getString(StringResources.item_normal));
					} else {
						levelText.setText(mContext.getString(StringResources.item_smooth));
					}
				}

			});
			setTitleText(mContext.getString(StringResources.title_camera_streaming_caching));
			// The seek bar and thumb image are passed alongside the view, so the base class can
			// handle the thumb.
			setCustomViewWithThumb(dialogView, cachingSeekBar, thumbImage);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// The saved value comes from the slider, not the readout. A stored 250 ms maps
					// to progress 0 through integer division, so pressing Set without moving the
					// slider saves 200.
					int selectedCaching = cachingSeekBar.getProgress() * 100 + 200;
					// Updates the in-memory MyApplication value and the preference together, so
					// the new caching is seen without rereading preferences.
					MyApplication.streamingCaching = selectedCaching;
					SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
					editor.putInt("streaming_caching", selectedCaching);
					editor.commit();
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:8 Camera Video Resolution
		case 8:
			// Video resolutions go through localizeSetting with "video_resolution", which shortens
			// or reformats the raw size and frame-rate strings.
			items = AppState.cachedVideoResolution.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoResolution)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeSetting("video_resolution", items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_video_resolution));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// The chosen raw value, not its label, is stored in AppState.
					AppState.videoResolution = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Sends whatever AppState.videoResolution holds: the last tapped value, or the
					// current one if nothing was tapped.
					setCameraParam("video_resolution", AppState.videoResolution);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:9 Camera Video Quality
		case 9:
			// Video quality values such as "fine" or "super fine" are turned into localized labels
			// by the generic table.
			items = AppState.cachedVideoQuality.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoQuality)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}
			setTitleText(mContext.getString(StringResources.title_camera_video_quality));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoQuality = items[listIndex];

				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Sends the value last written by the list tap under the "video_quality" key.
					setCameraParam("video_quality", AppState.videoQuality);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:10 Camera Video Time Lapse
		case 10:
			// Time-lapse options; labels like "5 sec" get the localized seconds word from the
			// generic table.
			items = AppState.cachedVideoTimelapse.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoTimelapse)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}
			setTitleText(mContext.getString(StringResources.title_camera_video_timelapse));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoTimelapse = items[listIndex];

				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Records the index before handing this dialog and the index to the time-lapse
					// listener, which does the sending.
					selectedIndex = listIndex;
					new TimelapseSettingListener(SettingDialog.this).onChoose(dialog, listIndex);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:11 Camera Video Logo
		case 11:
			// Stamp options; the listener on Set takes over instead of setCameraParam.
			items = AppState.cachedVideoStamp.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoStamp)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_video_stamp));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoStamp = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					selectedIndex = listIndex;
					// Delegates to the stamp listener after storing the index in selectedIndex.
					new StampSettingListener(SettingDialog.this).onChoose(dialog, listIndex);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:12 Camera Video Date Print
		case 12:
			// Date-print options such as "date", "time" or "date/time" map to localized labels.
			items = AppState.cachedVideoDatePrint.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoDatePrint)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_video_date_print));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoDatePrint = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					selectedIndex = listIndex;
					// The date-print listener receives this dialog and the chosen index.
					new DatePrintSettingListener(SettingDialog.this).onChoose(dialog, listIndex);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:13 Camera Video HDR
		case 13:
			// HDR options, typically on/off values from the generic table.
			items = AppState.cachedVideoHdr.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoHdr)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_video_hdr));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoHdr = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					selectedIndex = listIndex;
					// HDR changes are sent by the HDR listener rather than directly.
					new HdrSettingListener(SettingDialog.this).onChoose(dialog, listIndex);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:14 Camera Video EV
		case 14:
			// Exposure values arrive as signed codes such as "+13"; the generic table shows "+13"
			// as "+4/3".
			items = AppState.cachedVideoEv.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoEv)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_video_ev));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoEv = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					selectedIndex = listIndex;
					// The EV listener sends the change, using this dialog and the index.
					new EvSettingListener(SettingDialog.this).onChoose(dialog, listIndex);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:15 Camera Video Audio
		case 15:
			// Audio options, labelled through the generic table.
			items = AppState.cachedVideoAudio.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoAudio)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_video_audio));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoAudio = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					selectedIndex = listIndex;
					// Audio changes go through the audio listener.
					new AudioSettingListener(SettingDialog.this).onChoose(dialog, listIndex);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:16 Camera Video Motion Detection
		case 16:
			// Motion-detection options; AppState.videoMotionDet is updated on tap.
			items = AppState.cachedVideoMotionDet.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoMotionDet)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_video_motion_det));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoMotionDet = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					selectedIndex = listIndex;
					// Delegates to the motion-detection listener after recording the index.
					new MotionDetSettingListener(SettingDialog.this).onChoose(dialog, listIndex);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:17 Camera Auto Record
		case 17:
			// Auto-record options from the cached list, with the current AppState value
			// preselected.
			items = AppState.cachedAutoRecord.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.autoRecord)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}
			setTitleText(mContext.getString(StringResources.title_camera_auto_record));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.autoRecord = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					selectedIndex = listIndex;
					// The auto-record listener performs the change.
					new AutoRecordSettingListener(SettingDialog.this).onChoose(dialog, listIndex);
				}
			}, true);

			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:18 Camera Video Cyclic Record
		case 18:

			// Cyclic-record lengths; labels containing " min" get the localized minutes word.
			items = AppState.cachedVideoCyclic.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoCyclic)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}
			setTitleText(mContext.getString(StringResources.title_camera_video_cyclic));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoCyclic = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Sent directly under "video_cyclic" rather than through a dedicated listener.
					setCameraParam("video_cyclic", AppState.videoCyclic);
				}
			}, true);

			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:19 Camera Dual Mode PIP Style
		case 19:
			// The options come from AppState.pipStyleOptions; codes such as "1t1f" or "2t1s2b" are
			// replaced by their string resources in the generic table.
			items = AppState.pipStyleOptions.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.pipStyle)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_pip_style));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.pipStyle = items[listIndex];

				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Sends the chosen picture-in-picture code under "pip_style".
					setCameraParam("pip_style", AppState.pipStyle);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;


		// TYPE:20 Camera Photo Resolution
		case 20:
			// Photo resolutions use the "photo_resolution" branch of localizeSetting, which on the
			// alpha variant turns sizes into megapixel labels.
			items = AppState.cachedPhotoResolution.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.photoResolution)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeSetting("photo_resolution", items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_photo_resolution));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.photoResolution = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Sends the raw size string, not the shortened label.
					setCameraParam("photo_resolution", AppState.photoResolution);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:21 Camera Photo Quality
		case 21:
			// Photo quality options, labelled by the generic table.
			items = AppState.cachedPhotoQuality.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.photoQuality)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_photo_quality));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.photoQuality = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("photo_quality", AppState.photoQuality);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:22 Camera Photo Time Lapse
		case 22:
			// Photo time-lapse intervals; " sec" and " min" suffixes are localized.
			items = AppState.cachedPhotoTimelapse.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.photoTimelapse)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_photo_timelapse));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.photoTimelapse = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("photo_timelapse", AppState.photoTimelapse);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:23 Camera Photo Logo
		case 23:
			// Photo stamp options, sent directly under "photo_stamp".
			items = AppState.cachedPhotoStamp.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.photoStamp)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_photo_stamp));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.photoStamp = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("photo_stamp", AppState.photoStamp);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:24 Camera Photo / Video Mode
		case 24:
			// Capture-mode options; the raw mode string goes out under "capture_mode".
			items = AppState.cachedCaptureMode.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.captureMode)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_capture_mode));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.captureMode = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("capture_mode", AppState.captureMode);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:25 Camera Wifi Mode Selection
		case 25:
		    // Wi-Fi modes; "ap" and "station" map to their string resources.
		    items = AppState.cachedWifiMode.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.wifiMode)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_wifi_mode));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.wifiMode = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("wifi_mode", AppState.wifiMode);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:26 Camera GPS Function
		case 26:
			// GPS on/off options from the cached list.
			items = AppState.cachedGps.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.gps)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_gps));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.gps = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("gps", AppState.gps);
				}
			}, true);

			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:27 Camera GPS Voice Alert
		case 27:
			// GPS voice-alert options, sent under "gps_voice".
			items = AppState.cachedGpsVoice.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.gpsVoice)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_gps_voice));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.gpsVoice = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("gps_voice", AppState.gpsVoice);
				}
			}, true);

			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:28 Camera FCWS Alert
		case 28:
			// Forward-collision warning options, sent under "fcws".
			items = AppState.cachedFcws.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.fcws)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_fcws));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.fcws = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("fcws", AppState.fcws);
				}
			}, true);

			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:29 Camera LDWS Alert
		case 29:
			// Lane-departure warning options, sent under "ldws".
			items = AppState.cachedLdws.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.ldws)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_ldws));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.ldws = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("ldws", AppState.ldws);
				}
			}, true);

			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:30 Camera Auto Poweroff
		case 30:
			// Auto power-off options; this case passes "auto_poweroff" as the name, which changes
			// how "on" is labelled in localizeSetting.
			items = AppState.cachedAutoPoweroff.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.autoPoweroff)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeSetting("auto_poweroff", items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_auto_poweroff));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.autoPoweroff = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("auto_poweroff", AppState.autoPoweroff);
				}
			}, true);

			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		// TYPE:31 Camera Sensor Sensitivity
		case 31:
			// Sensor sensitivity levels such as "low", "medium" and "high" map to localized
			// labels.
			items = AppState.cachedSensorSensitivity.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.sensorSensitivity)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_sensor_sensitivity));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.sensorSensitivity = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("sensor_sensitivity", AppState.sensorSensitivity);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:32 Camera Output Format (TV Mode)
		case 32:
			// Output-format options, sent under "tv_mode".
			items = AppState.cachedTvMode.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.tvMode)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_tv_mode));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.tvMode = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("tv_mode", AppState.tvMode);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:33 Camera Language
		case 33:
			// Language codes such as "en" or "jp" become localized language names through the
			// generic table.
			items = AppState.cachedLanguage.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.language)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_language));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.language = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("language", AppState.language);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:34 Camera Wi-Fi Settings
		case 34:
			// Wi-Fi settings dialog with SSID and password fields and a show-password checkbox.
			dialogView = LayoutInflater.from(mContext).inflate(
					LayoutIds.dialog_wifi_setting, null);
			ssidEdit = (EditText) dialogView.findViewById(ViewIds.ed_ssid);
			passwordEdit = (EditText) dialogView.findViewById(ViewIds.ed_password);
			checkboxLayout = (LinearLayout) dialogView.findViewById(ViewIds.ll_checkbox);
			passwordCheck = (CheckBox) dialogView.findViewById(ViewIds.ck_password);

			// Prefills the SSID from AppState, or from the Wi-Fi helper when AppState holds an
			// empty string.
			ssidEdit.setText(AppState.wifiSsid.equals("") ? wifiManager.getSsid() : AppState.wifiSsid);
			passwordEdit.setText(AppState.wifiPassword);
			// IME_FLAG_NO_EXTRACT_UI keeps a landscape keyboard from covering the dialog with a
			// full-screen extract editor.
			passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

			// Lets a tap on the whole row toggle the checkbox, which then fires the listener
			// below.
			checkboxLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean b = passwordCheck.isChecked();
					passwordCheck.setChecked(!b);
				}
			});
			passwordCheck
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Checked shows the password as plain text; unchecked masks it again.
							if (isChecked) {
								passwordEdit
										.setTransformationMethod(HideReturnsTransformationMethod
												.getInstance());
							} else {
								passwordEdit
										.setTransformationMethod(PasswordTransformationMethod
												.getInstance());
							}
							// Moves the cursor back to the end of the text after the
							// transformation method is swapped.
							passwordEdit.setSelection(passwordEdit.getText()
									.length());
						}
					});

			setTitleText(mContext.getString(StringResources.title_camera_wifi_settings));
			setCustomView(dialogView);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// The SSID and the password go out as two separate setCameraParam calls, each
					// on its own background thread, so their order at the camera is not fixed.
					setCameraParam("wifi_ssid",
							ssidEdit.getText().toString());

					// Remove special character.
					String pass = passwordEdit.getText().toString();
					// Double quotes and backslashes are stripped and written back into the field
					// before the password is read again for sending. Example: ab"c\d becomes abcd.
					if (pass.contains("\"")) {
						pass = pass.replaceAll("\"", "");
						passwordEdit.setText(pass);
					}
					if (pass.contains("\\")) {
						pass = pass.replaceAll("\\\\", "");
						passwordEdit.setText(pass);
					}
					setCameraParam("wifi_password",
							passwordEdit.getText().toString());
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();

			// Set is enabled only when the SSID has 1 to 32 characters and the password 8 to 32.
			// This runs right after show(); the watchers below repeat the check on every edit.
			if (ssidEdit.getText().length() >= 1
					&& ssidEdit.getText().length() <= 32
					&& passwordEdit.getText().length() >= 8
					&& passwordEdit.getText().length() <= 32) {
				getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			} else {
				getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}

			// Both fields carry a watcher, so editing either one rechecks both length ranges.
			ssidEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Same rule as the initial check: SSID 1 to 32 and password 8 to 32
					// characters, otherwise Set is disabled.
					if (ssidEdit.getText().length() >= 1
							&& ssidEdit.getText().length() <= 32
							&& passwordEdit.getText().length() >= 8
							&& passwordEdit.getText().length() <= 32) {
						getButton(DialogInterface.BUTTON_POSITIVE)
								.setEnabled(true);
					} else {
						getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
								false);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			passwordEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Password edits rerun the identical check, so the button follows whichever
					// field changed last.
					if (ssidEdit.getText().length() >= 1
							&& ssidEdit.getText().length() <= 32
							&& passwordEdit.getText().length() >= 8
							&& passwordEdit.getText().length() <= 32) {
						getButton(DialogInterface.BUTTON_POSITIVE)
								.setEnabled(true);
					} else {
						getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(
								false);
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			break;

		// TYPE:35 Time Settings
		case 35:
			// Two app-level options: index 0 syncs the clock automatically, index 1 sets it
			// manually.
			items = new String[] {
					mContext.getString(StringResources.item_sync_auto),
					mContext.getString(StringResources.item_sync_manual) };

			// "clockAutoSet" defaults to true, which preselects the automatic option.
			selectedIndex = MyApplication.getPreferences().getBoolean(
					"clockAutoSet", true) ? 0 : 1;

			setTitleText(mContext
					.getString(StringResources.title_time_settings));
			setSingleChoiceItems(items, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					if (listIndex == 0) {
						selectedIndex = 0;
					} else if (listIndex == 1) {
						selectedIndex = 1;
					}
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Automatic only stores the flag. Manual stores false and also sends the
					// phone's current local time, formatted yyyy-MM-dd HH:mm:ss, under
					// "camera_clock".
					if (selectedIndex == 0) {
						SharedPreferences.Editor editor = MyApplication
								.getPreferences().edit();
						editor.putBoolean("clockAutoSet", true);
						editor.commit();
					} else if (selectedIndex == 1) {
						SharedPreferences.Editor editor = MyApplication
								.getPreferences().edit();
						editor.putBoolean("clockAutoSet", false);
						editor.commit();

						setCameraParam("camera_clock", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
					}
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:36 Camera Reset
		case 36:
			// Confirmation dialog; Set sends "1" under "camera_reset".
			setTitleText(mContext.getString(StringResources.title_camera_reset));
			setMessageText(mContext
					.getString(StringResources.msg_camera_reset));
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("camera_reset", "1");
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:37 Camera Format
		case 37:
			// Confirmation dialog; Set sends "1" under the "format" key.
			setTitleText(mContext.getString(StringResources.title_camera_format_sd));
			setMessageText(mContext
					.getString(StringResources.msg_camera_format_sd));
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("format", "1");
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:38 Camera Photo Burst Count
		case 38:

			// Burst counts use the "continue_shot" branch: "off" becomes the off label, and any
			// other value, such as "3", gets a space and the continue-shot word appended.
			items = AppState.cachedContinueShot.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.continueShot)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeSetting("continue_shot", items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_continue_shot));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.continueShot = items[listIndex];

				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("continue_shot", AppState.continueShot);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:39 Camera Photo Self-Timer
		case 39:
			// Self-timer labels: "off" shows the single-shot label, and other values get min/sec
			// localized plus the self-timer suffix.
			items = AppState.cachedPhotoSelftimer.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.photoSelftimer)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeSetting("photo_selftimer", items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_photo_selftimer));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.photoSelftimer = items[listIndex];

				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("photo_selftimer", AppState.photoSelftimer);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:40 Camera Photo Color Mode
		case 40:
			// Colour modes "standard", "monochrome" and "sepia" map to labels case-insensitively;
			// anything else is shown as is.
			items = AppState.cachedColor.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.color)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeSetting("color", items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_color));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.color = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("color", AppState.color);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:41 Camera Sensor Rotate
		case 41:
			// Sensor rotation options, sent under "sensor_rotate".
			items = AppState.cachedSensorRotate.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.sensorRotate)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_sensor_rotate));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.sensorRotate = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("sensor_rotate", AppState.sensorRotate);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:42 Camera Sharpness
		case 42:
			// Sharpness options such as "sharp", "normal" or "soft", labelled by the generic
			// table.
			items = AppState.cachedSharpness.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.sharpness)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_sharpness));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.sharpness = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("sharpness", AppState.sharpness);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:43 Camera Photo ISO
		case 43:
			// ISO options; values without a table entry, such as plain numbers, are shown
			// unchanged.
			items = AppState.cachedIso.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.iso)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_iso));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.iso = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("iso", AppState.iso);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:44 Camera Photo White Balance
		case 44:
			// White balance options such as "auto", "daylight" or "cloudy" map to localized
			// labels.
			items = AppState.cachedWb.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.wb)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_wb));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.wb = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("wb", AppState.wb);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:45 Camera Photo Back Light
		case 45:
			// Backlight options, sent under "backlight".
			items = AppState.cachedBacklight.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.backlight)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_backlight));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.backlight = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("backlight", AppState.backlight);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:46 Camera Parking Monitor
		case 46:
		    // Parking monitor options, sent under "parking_monitor".
		    items = AppState.cachedParkingMonitor.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.parkingMonitor)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_parking_monitor));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.parkingMonitor = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("parking_monitor", AppState.parkingMonitor);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:47 Camera Video Slow Motion
		case 47:
			// Slow-motion options go through localizeValue, so only the generic table labels them.
			items = AppState.cachedVideoSlowmotion.split(";");
			itemLabels = new String[items.length];

			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(AppState.videoSlowmotion)) {
					selectedIndex = i;
				}
				itemLabels[i] = localizeValue(items[i]);
			}

			setTitleText(mContext.getString(StringResources.title_camera_video_slowmotion));
			setSingleChoiceItems(itemLabels, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					AppState.videoSlowmotion = items[listIndex];
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("video_slowmotion", AppState.videoSlowmotion);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:48 Firmware Version
		case 48:
			// Shows AppState.fwVer as the message, with a single OK button on the neutral slot and
			// no listener.
			setTitleText(mContext
					.getString(StringResources.title_camera_firmware));
			setMessageText(AppState.fwVer);
			setNeutralButton(mContext.getString(StringResources.btn_ok), null, true);
			show();
			break;

		// TYPE:49 Camera Format Failed
		case 49:
			// Shown after a failed format; Set sends "2" under "format", unlike the "1" sent by
			// type 37.
			setTitleText(mContext.getString(StringResources.title_camera_format_sd));
			setMessageText(mContext
					.getString(StringResources.msg_camera_format_sd_card_error));
			setPositiveButton(mContext.getString(StringResources.btn_set), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					setCameraParam("format", "2");
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;

		// TYPE:50 Storage
		case 50:
			// Both entries describe a storage root by its absolute path plus free and total space.
			File internalStorage = new File(MyApplication.dcimPath);
			File externalStorage = new File(MyApplication.externalDcimPath);
			// Each label is the storage name, the path in brackets, a newline, then
			// msg_storage_format filled with free and total sizes from formatFileSize.
			items = new String[] {
					mContext.getString(StringResources.item_internal_storage)
							+ "("
							+ internalStorage.getAbsolutePath()
							+ ")\n"
							+ String.format(
									mContext.getString(StringResources.msg_storage_format),
									formatFileSize(internalStorage
											.getFreeSpace()),
									formatFileSize(internalStorage
											.getTotalSpace())),
					mContext.getString(StringResources.item_external_storage)
							+ "("
							+ externalStorage.getAbsolutePath()
							+ ")\n"
							+ String.format(
									mContext.getString(StringResources.msg_storage_format),
									formatFileSize(externalStorage
											.getFreeSpace()),
									formatFileSize(externalStorage
											.getTotalSpace())) };
			// "storageType" defaults to 0, the internal storage entry.
			selectedIndex = MyApplication.getPreferences().getInt("storageType",
					0);

			setTitleText(mContext.getString(StringResources.title_storage));
			setSingleChoiceItems(items, selectedIndex, new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					if (listIndex == 0) {
						selectedIndex = 0;
					} else if (listIndex == 1) {
						selectedIndex = 1;
					}
				}
			}, false);
			setPositiveButton(mContext.getString(StringResources.btn_ok), new ChoiceListener() {

				@Override
				public void onChoose(DialogBuilder dialog, int listIndex) {
					// Any index other than 1 falls back to internal storage, type 0.
					if (selectedIndex == 1) {
						MyApplication.storageType = 1;
					} else {
						MyApplication.storageType = 0;
					}

					// Clears MyApplication.dcimPath before calling getDcimPath with the new
					// storage type.
					MyApplication.dcimPath = null;
					MyApplication.getDcimPath(MyApplication.storageType);

					// The choice is committed synchronously before the re-sort and directory work
					// below.
					SharedPreferences.Editor editor = MyApplication
							.getPreferences().edit();
					editor.putInt("storageType", MyApplication.storageType);
					editor.commit();

					// Re-sorts with the stored sort order and recreates the Thumbnails/ and
					// VideoCache/ folders under cachePath, creating each only if it does not
					// exist.
					postToMainThread(new Runnable() {
						public void run() {
							fileManager.sort(MyApplication.getPreferences().getInt("sortType", 0));
							MyApplication.thumbnailDir = new File(MyApplication.cachePath + "Thumbnails/");
							if (!MyApplication.thumbnailDir.exists()) {
								MyApplication.thumbnailDir.mkdirs();
							}
							MyApplication.videoCacheDir = new File(MyApplication.cachePath + "VideoCache/");
							if (!MyApplication.videoCacheDir.exists()) {
								MyApplication.videoCacheDir.mkdirs();
							}
						}
					});
					// Runs after the Runnable above only when Set fires on the main thread; from
					// any other thread the Runnable is only queued and may run after this
					// listener.
					new StorageChoiceListener(SettingDialog.this).onChoose(dialog, listIndex);
				}
			}, true);
			setNegativeButton(mContext.getString(StringResources.btn_cancel), null, true);
			show();
			break;
		}
	}

	/**
	 * Turns a raw camera value into a display label. A named branch is chosen by the setting name
	 * first; otherwise a generic table is used. Values that match nothing are returned unchanged,
	 * and buf must be non-null because it is lowercased or uppercased for matching.
	 */
	private String localizeSetting(String name, String buf) {
		// Colour names are compared case-insensitively, so "Sepia" and "sepia" both map to the
		// sepia label.
		if (name != null && name.equals("color")) {
			if (buf.toLowerCase().equals("standard")) {
				buf = mContext.getString(StringResources.item_standard);
			} else if (buf.toLowerCase().equals("monochrome")) {
				buf = mContext.getString(StringResources.item_monochrome);
			} else if (buf.toLowerCase().equals("sepia")) {
				buf = mContext.getString(StringResources.item_sepia);
			}
		} else if (name != null && name.equals("photo_selftimer")) {
			// Non-off timers replace "min" and "sec" anywhere in the text, then append the
			// self-timer word. Example: "10sec" becomes "10", then the sec label, then the
			// self-timer suffix.
			if (buf.toLowerCase().equals("off")) {
				buf = mContext.getString(StringResources.item_single_shot);
			} else {
				buf = buf.replace("min", mContext.getString(StringResources.item_min));
				buf = buf.replace("sec", mContext.getString(StringResources.item_sec));
				buf += mContext.getString(StringResources.item_selftimer);
			}
		} else if (name != null && name.equals("continue_shot")) {
			// "off" maps to the off label; other counts keep the number and append a space and the
			// continue-shot word.
			if (buf.toLowerCase().equals("off")) {
				buf = mContext.getString(StringResources.item_off);
			} else {
				buf += " " + mContext.getString(StringResources.item_continue_shot);
			}
		} else if (name != null && name.equals("video_resolution")) {
			// On the alpha variant, the size and frame rate are matched by substring after
			// uppercasing, and the first listed match wins. Example: "1920x1080 30p" uppercases to
			// contain "1920X1080 30P" and becomes "1080P 30F".
			if (MyApplication.isAlphaVariant()) {
				if (buf.toUpperCase().contains("2880X2160 24P")) {
					buf = "4K";
				} else if (buf.toUpperCase().contains("2560X1440 30P")) {
					buf = "2K";
				} else if (buf.toUpperCase().contains("1920X1080 60P")) {
					buf = "1080P 60F";
				} else if (buf.toUpperCase().contains("1920X1080 30P")) {
					buf = "1080P 30F";
				} else if (buf.toUpperCase().contains("1280X720 120P")) {
					buf = "720P 120F";
				} else if (buf.toUpperCase().contains("1280X720 60P")) {
					buf = "720P 60F";
				} else if (buf.toUpperCase().contains("1280X720 30P")) {
					buf = "720P 30F";
				} else if (buf.toUpperCase().contains("848X480 30P")) {
					buf = "WVGA 30F";
				} else if (buf.toUpperCase().contains("640X480 240P")) {
					buf = "VGA 240F";
				} else if (buf.toUpperCase().contains("640X480 30P")) {
					buf = "VGA 30F";
				} else if (buf.toUpperCase().contains("320X240 30P")) {
					buf = "QVGA 30F";
				} else {
					// Fallback: every X becomes the multiplication sign. If the value ends with P,
					// every P is replaced by the format_video_resolution string; otherwise only "P
					// " sequences are. Example: "1920x1080 30P" becomes 1920×1080 30 followed by
					// that string.
					if (buf.toUpperCase().endsWith("P")) {
						buf = buf
								.toUpperCase()
								.replace("X", "\u00d7")
								.replace(
										"P",
										mContext.getString(StringResources.format_video_resolution));
					} else {
						buf = buf
								.toUpperCase()
								.replace("X", "\u00d7")
								.replace(
										"P ",
										mContext.getString(StringResources.format_video_resolution)
												+ " ");
					}
				}
			} else {
				// The non-alpha variant skips the short names and always uses the
				// multiplication-sign formatting above.
				if (buf.toUpperCase().endsWith("P")) {
					buf = buf
							.toUpperCase()
							.replace("X", "\u00d7")
							.replace(
									"P",
									mContext.getString(StringResources.format_video_resolution));
				} else {
					buf = buf
							.toUpperCase()
							.replace("X", "\u00d7")
							.replace(
									"P ",
									mContext.getString(StringResources.format_video_resolution)
											+ " ");
				}
			}
		} else if (name != null && name.equals("video_slowmotion")
				&& buf.toUpperCase().contains("X")) {
			if (MyApplication.isAlphaVariant()) {
				if (buf.toUpperCase().contains("2880X2160 24P")) {
					buf = "4K";
				} else if (buf.toUpperCase().contains("2560X1440 30P")) {
					buf = "2K";
				} else if (buf.toUpperCase().contains("1920X1080 60P")) {
					buf = "1080P 60F";
				} else if (buf.toUpperCase().contains("1920X1080 30P")) {
					buf = "1080P 30F";
				} else if (buf.toUpperCase().contains("1280X720 120P")) {
					buf = "720P 120F";
				} else if (buf.toUpperCase().contains("1280X720 60P")) {
					buf = "720P 60F";
				} else if (buf.toUpperCase().contains("1280X720 30P")) {
					buf = "720P 30F";
				} else if (buf.toUpperCase().contains("848X480 30P")) {
					buf = "WVGA 30F";
				} else if (buf.toUpperCase().contains("640X480 240P")) {
					buf = "VGA 240F";
				} else if (buf.toUpperCase().contains("640X480 30P")) {
					buf = "VGA 30F";
				} else if (buf.toUpperCase().contains("320X240 30P")) {
					buf = "QVGA 30F";
				} else {
					buf = buf.toUpperCase().replace("X", "\u00d7");
				}
			} else {
				buf = buf.toUpperCase().replace("X", "\u00d7");
			}
		} else if (name != null && name.equals("photo_resolution")) {
			// On the alpha variant, known photo sizes become megapixel labels by substring; for
			// example "4032x3024" becomes "12M". Unknown sizes keep their digits with the
			// multiplication sign.
			if (MyApplication.isAlphaVariant()) {
				if (buf.toUpperCase().contains("5120X3840")) {
					buf = "20M";
				} else if (buf.toUpperCase().contains("4608X3456")) {
					buf = "16M";
				} else if (buf.toUpperCase().contains("4320X3240")) {
					buf = "14M";
				} else if (buf.toUpperCase().contains("4032X3024")) {
					buf = "12M";
				} else if (buf.toUpperCase().contains("3648X2736")) {
					buf = "10M";
				} else if (buf.toUpperCase().contains("3264X2448")) {
					buf = "8M";
				} else if (buf.toUpperCase().contains("2592X1944")) {
					buf = "5M";
				} else if (buf.toUpperCase().contains("2048X1536")) {
					buf = "3M";
				} else if (buf.toUpperCase().contains("640X480")) {
					buf = "VGA";
				} else {
					buf = buf.toUpperCase().replace("X", "\u00d7");
				}
			} else {
				buf = buf.toUpperCase().replace("X", "\u00d7");
			}
		} else {
			// Generic table: each comparison lowercases the raw value, and the first matching
			// branch wins, so the order of these branches decides the label.
			if (buf.toLowerCase().equals("super fine")) {
				buf = mContext.getString(StringResources.item_superfine);
			} else if (buf.toLowerCase().equals("fine")) {
				buf = mContext.getString(StringResources.item_fine);
			} else if (buf.toLowerCase().equals("normal")) {
				buf = mContext.getString(StringResources.item_normal);
			} else if (buf.toLowerCase().equals("auto")) {
				buf = mContext.getString(StringResources.item_auto);
			} else if (buf.toLowerCase().equals("off")) {
				buf = mContext.getString(StringResources.item_off);
			} else if (buf.toLowerCase().equals("on")) {
				if (name != null && name.equals("auto_poweroff")) {
					buf = mContext.getString(StringResources.item_off);
				} else {
					buf = mContext.getString(StringResources.item_on);
				}
			} else if (buf.toLowerCase().equals("date")) {
				buf = mContext.getString(StringResources.item_date);
			} else if (buf.toLowerCase().equals("time")) {
				buf = mContext.getString(StringResources.item_time);
			} else if (buf.toLowerCase().equals("date/time")) {
				buf = mContext.getString(StringResources.item_date_time);
			} else if (buf.toLowerCase().equals("normal")) {
				buf = mContext.getString(StringResources.item_precise_quality);
			} else if (buf.toLowerCase().equals("continue")) {
				buf = mContext.getString(StringResources.item_precise_quality_cont);
			} else if (buf.toLowerCase().equals("burst1")) {
				buf = mContext.getString(StringResources.item_burst_quality_cont);
			} else if (buf.toLowerCase().equals("burst2")) {
				buf = mContext.getString(StringResources.item_burst_mode);
			} else if (buf.toLowerCase().contains(" min")) {
				buf = buf.replace(" min",
						" " + mContext.getString(StringResources.item_min));
			} else if (buf.toLowerCase().equals("low")) {
				buf = mContext.getString(StringResources.item_low);
			} else if (buf.toLowerCase().equals("medium")) {
				buf = mContext.getString(StringResources.item_mid);
			} else if (buf.toLowerCase().equals("high")) {
				buf = mContext.getString(StringResources.item_high);
			} else if (buf.toLowerCase().equals("en")) {
				buf = mContext.getString(StringResources.item_en);
			} else if (buf.toLowerCase().equals("fr")) {
				buf = mContext.getString(StringResources.item_fr);
			} else if (buf.toLowerCase().equals("es")) {
				buf = mContext.getString(StringResources.item_es);
			} else if (buf.toLowerCase().equals("po")) {
				buf = mContext.getString(StringResources.item_po);
			} else if (buf.toLowerCase().equals("de")) {
				buf = mContext.getString(StringResources.item_de);
			} else if (buf.toLowerCase().equals("it")) {
				buf = mContext.getString(StringResources.item_it);
			} else if (buf.toLowerCase().equals("sc")) {
				buf = mContext.getString(StringResources.item_sc);
			} else if (buf.toLowerCase().equals("tc")) {
				buf = mContext.getString(StringResources.item_tc);
			} else if (buf.toLowerCase().equals("ru")) {
				buf = mContext.getString(StringResources.item_ru);
			} else if (buf.toLowerCase().equals("jp")) {
				buf = mContext.getString(StringResources.item_jp);
			} else if (buf.toLowerCase().equals("kr")) {
				buf = mContext.getString(StringResources.item_kr);
			} else if (buf.toLowerCase().equals("cz")) {
				buf = mContext.getString(StringResources.item_cz);
			} else if (buf.toLowerCase().equals("pl")) {
				buf = mContext.getString(StringResources.item_pl);
			} else if (buf.toLowerCase().equals("th")) {
				buf = mContext.getString(StringResources.item_th);
			} else if (buf.toLowerCase().equals("nl")) {
				buf = mContext.getString(StringResources.item_nl);
			} else if (buf.toLowerCase().equals("swe")) {
				buf = mContext.getString(StringResources.item_swe);
			} else if (buf.toLowerCase().equals("ua")) {
				buf = mContext.getString(StringResources.item_ua);
			} else if (buf.toLowerCase().equals("+20")) {
				buf = "+2.0";
			} else if (buf.toLowerCase().equals("+16")) {
				buf = "+5/3";
			} else if (buf.toLowerCase().equals("+13")) {
				buf = "+4/3";
			} else if (buf.toLowerCase().equals("+10")) {
				buf = "+1.0";
			} else if (buf.toLowerCase().equals("+6")) {
				buf = "+2/3";
			} else if (buf.toLowerCase().equals("+3")) {
				buf = "+1/3";
			} else if (buf.toLowerCase().equals("+0")) {
				buf = "+0";
			} else if (buf.toLowerCase().equals("-3")) {
				buf = "-1/3";
			} else if (buf.toLowerCase().equals("-6")) {
				buf = "-2/3";
			} else if (buf.toLowerCase().equals("-10")) {
				buf = "-1.0";
			} else if (buf.toLowerCase().equals("-13")) {
				buf = "-4/3";
			} else if (buf.toLowerCase().equals("-16")) {
				buf = "-5/3";
			} else if (buf.toLowerCase().equals("-20")) {
				buf = "-2.0";
			} else if (buf.toLowerCase().equals("ap")) {
				buf = mContext.getString(StringResources.item_ap);
			} else if (buf.toLowerCase().equals("station")) {
				buf = mContext.getString(StringResources.item_station);
			} else if (buf.toLowerCase().equals("1t1f")) {
				buf = mContext.getString(StringResources.item_1t1f);
			} else if (buf.toLowerCase().equals("1t1b2s")) {
				buf = mContext.getString(StringResources.item_1t1b2s);
			} else if (buf.toLowerCase().equals("1t1s2b")) {
				buf = mContext.getString(StringResources.item_1t1s2b);
			} else if (buf.toLowerCase().equals("2t2f")) {
				buf = mContext.getString(StringResources.item_2t2f);
			} else if (buf.toLowerCase().equals("2t1b2s")) {
				buf = mContext.getString(StringResources.item_2t1b2s);
			} else if (buf.toLowerCase().equals("2t1s2b")) {
				buf = mContext.getString(StringResources.item_2t1s2b);
			} else if (buf.toLowerCase().equals("economy")) {
				buf = mContext.getString(StringResources.item_economy);
			} else if (buf.toLowerCase().equals("sharp")) {
				buf = mContext.getString(StringResources.item_sharp);
			} else if (buf.toLowerCase().equals("soft")) {
				buf = mContext.getString(StringResources.item_soft);
			} else if (buf.toLowerCase().equals("daylight")) {
				buf = mContext.getString(StringResources.item_daylight);
			} else if (buf.toLowerCase().equals("cloudy")) {
				buf = mContext.getString(StringResources.item_cloudy);
			} else if (buf.toLowerCase().equals("tungsten")) {
				buf = mContext.getString(StringResources.item_tungsten);
			} else if (buf.toLowerCase().equals("fluorescent")) {
				buf = mContext.getString(StringResources.item_fluorescent);
			} else if (buf.toLowerCase().contains(" sec")) {
				buf = buf.replace(" sec",
						" " + mContext.getString(StringResources.item_sec));
			}
		}
		// Reached by every path. An unmatched value such as "1080P" with a null name comes back
		// exactly as given.
		return buf;
	}

	/**
	 * Passes a null name, so every named branch is skipped and only the generic table applies;
	 * most list dialogs label their options this way.
	 */
	private String localizeValue(String buf) {
		return localizeSetting(null, buf);
	}

	/**
	 * Static, so callers can close the current dialog without holding an instance; the work is
	 * done by BaseDialog.dismissDialog.
	 */
	public static void hideDialog() {
		BaseDialog.dismissDialog();
	}

	/**
	 * Compares the main looper with the calling thread's looper. On the main thread the runnable
	 * runs inline and synchronously; otherwise it is posted to mHandler, which targets the looper
	 * of the thread that built the dialog.
	 */
	private void postToMainThread(Runnable runnable) {
		if (Looper.getMainLooper() != Looper.myLooper()) {
			mHandler.post(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Wraps the text in a ToastRunnable tied to this dialog, so worker threads such as
	 * setCameraParam's can report results.
	 */
	void showMessage(String msg) {
		postToMainThread(new ToastRunnable(this, msg));
	}

	// Sends one setting to the camera in the background, as the *SettingTask classes do
	private void setCameraParam(final String param, final String value) {
		// When canStartPhoto(true) returns false, nothing is sent and no message is shown.
		if (CameraState.canStartPhoto(true)) {
			// The camera request runs on a new thread each call, so a slow response does not block
			// the dialog's thread.
			new Thread(new Runnable() {
				public void run() {
					// The live view is stopped before the request and refreshed in both outcomes;
					// menus are reloaded only when the setting succeeded.
					LiveFragment.stopAndRefresh();
					// equals(0) compares against a boxed Integer, so only an Integer value 0 under
					// "error" counts as success; any other value or type is reported as a failure.
					if (CameraApi.setParam(param, value).get("error").equals(0)) {
						LiveFragment.refreshLiveFragment();
						SideMenuFragment.reloadMenus(true);
						showMessage(mContext.getString(StringResources.msg_setting_success));
					} else {
						LiveFragment.refreshLiveFragment();
						showMessage(mContext.getString(StringResources.msg_setting_fail));
					}
				}
			}).start();
		}
	}

	/**
	 * Uses binary units with strict greater-than checks: 1610612736 bytes prints "1.5 GB", exactly
	 * 1073741824 prints "1024.0 MB", and 512 bytes prints "0.5 KB". String.format uses the default
	 * locale, so the decimal separator can be a comma.
	 */
	public String formatFileSize(long size) {
		if (size > 1073741824L) {
			return String.format("%.1f GB", size / 1.0737418E09F);
		} else if (size > 1048576L) {
			return String.format("%.1f MB", size / 1.048576E06F);
		} else {
			return String.format("%.1f KB", size / 1024.0F);
		}
	}
}
