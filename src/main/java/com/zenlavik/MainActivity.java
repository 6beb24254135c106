/*
 * Hosts the main screen and drives a camera-switch progress dialog: switchCamera inflates the
 * dialog's views into shared fields and starts a background task, and the show* steps update the
 * same title, subtitle and bar at 10, 20, 40, 60, 80 and 100 percent. Each step first clears
 * pending message 0 on the handler, and does nothing more once the activity is finishing.
 * Lifecycle callbacks register the network receiver, restart or resume the switch flow on resume,
 * and clear camera state on destroy.
 */
package com.zenlavik;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.CameraState;
import com.zenlavik.download.DebugLog;
import com.zenlavik.download.ViewScaler;
import com.zenlavik.download.WifiHelper;
import com.zenlavik.widget.DialogBuilder;
import com.zenlavik.widget.DownloadDialog;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.SettingDialog;
import com.zenlavik.widget.ToastHelper;

import java.util.HashMap;
import java.util.Iterator;

public class MainActivity extends Activity {
	
	/**
	 * Set in onCreate to the most recently created activity; switchCamera and showConnected use it
	 * as the context for inflation, dialogs and toasts.
	 */
	public static MainActivity instance;

	WifiHelper deviceManager;
	
	DialogBuilder switchDialog;
	
	boolean backPressed = false;
	/**
	 * Starts true so the first onResume after onCreate also runs the connection checks; onPause
	 * sets it again.
	 */
	boolean paused = true;
	boolean switchCancelled = false;
	boolean connecting = false;
	private SideMenuFragment sideMenu;
	private FNActionBar actionBar;
	
	private ViewScaler displayConfig;

	TextView titleText;
	TextView subtitleText;
	private ProgressBar progressBar;
	
	private BroadcastReceiver wifiReceiver = new NetworkStateReceiver(this);
	private Handler handler = new MainMessageHandler(this);
	
	void showWifiSwitching(DialogBuilder dialog, String key) {
		// Cancels any delayed message 0 from an earlier step and queues a new one five seconds
		// out, so message 0 reaches the handler only if no later step runs in that time.
		handler.removeMessages(0);
		
		if (!isFinishing()) {
			titleText.setText(key == null ? "" : key);
			subtitleText.setText(getString(StringResources.msg_wifi_switching));
			progressBar.setProgress(10);
			dialog.setNegativeButton(null, null, true);
			handler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	// Returns the device key whose stored SSID matches the given one.
	final String findCameraKey(String ssid) {
		// Matching is only tried while the hotspot is on; otherwise, or when nothing matches, null
		// is returned. Each ARP table value is used as a preference key, and the string stored
		// under it, default empty, is compared with ssid, so a null ssid never matches.
		if (deviceManager.isWifiApEnabled()) {
			HashMap knownDevices = deviceManager.getArpTable();
			for (Iterator iterator = knownDevices.keySet().iterator(); iterator.hasNext();) {
				Object key = iterator.next();
				
				if (MyApplication.getPreferences().getString((String)knownDevices.get(key), "").equals(ssid)) {
					return (String)key;
				}
			}
		}
		
		return null;
	}
	
	final void showConfiguring(DialogBuilder dialog, String key) {
		// Resets switchCancelled before the configuring task starts; unlike the Wi-Fi switching
		// and connecting steps, this step queues no delayed message 0.
		switchCancelled = false;
		
		handler.removeMessages(0);
		
		if (!isFinishing()) {
			titleText.setText(key == null ? "" : key);
			subtitleText.setText(getString(StringResources.msg_camera_configuring));
			progressBar.setProgress(20);
			dialog.setNegativeButton(null, null, true);

			(new Thread(new PostUpdateTask(this, dialog, key))).start();
		}
	}
	
	final void showConnecting(DialogBuilder dialog, String key) {
		handler.removeMessages(0);
		
		if (!isFinishing()) {
			subtitleText.setText(getString(StringResources.msg_camera_connecting));
			progressBar.setProgress(40);
			dialog.setNegativeButton(null, null, true);
			
			(new Thread(new ScanTask(this, key, dialog))).start();
			// The scan runs on its own thread while message 0 is queued five seconds out, as in
			// showWifiSwitching.
			handler.sendEmptyMessageDelayed(0, 5000);
		}
	}
	
	final void showCameraSetup(DialogBuilder dialog,  String key) {
		handler.removeMessages(0);
		
		if (!isFinishing()) {
			titleText.setText(key == null ? "" : key);
			subtitleText.setText(getString(StringResources.msg_camera_configuring));
			progressBar.setProgress(60);
			dialog.setNegativeButton(null, null, true);
			
			(new Thread(new CheckConnectionTask(this, dialog, key))).start();
		}
	}
	
	final void showFinalizing(DialogBuilder dialog, String key) {
		handler.removeMessages(0);
		
		if (!isFinishing()) {
			titleText.setText(key == null ? "" : key);
			subtitleText.setText(getString(StringResources.msg_camera_configuring));
			progressBar.setProgress(80);
			dialog.setNegativeButton(null, null, true);
			
			(new Thread(new ConnectionCheckTask(this, dialog, key))).start();
		}
	}
	
	final void showConnected(DialogBuilder dialog, String key) {
		handler.removeMessages(0);
		
		if (!isFinishing()) {
			titleText.setText(key == null ? "" : key);
			subtitleText.setText(getString(StringResources.msg_camera_connected));
			progressBar.setProgress(100);
			dialog.setNegativeButton(null, null, true);
			
			// Dismisses the dialog only if it is still showing, then refreshes the side menu and
			// reports the card state.
			if (dialog.isViewShown()) {
				DialogBuilder.dismissDialog();
			}
			
			SideMenuFragment.refreshMenu();

			// A null status skips the card checks; "removed" and "full" each show a toast,
			// "locked" and "inserted" show nothing, and any other value opens setting dialog 49.
			if (AppState.sdCardStatus != null) {
				if (AppState.sdCardStatus.equals("removed")) {
					ToastHelper.makeToast(instance, getString(StringResources.msg_no_sdcard), 0).show();
				} else if (AppState.sdCardStatus.equals("full")) {
					ToastHelper.makeToast(instance, getString(StringResources.msg_no_more_space), 0).show();
				} else if (!AppState.sdCardStatus.equals("locked") && !AppState.sdCardStatus.equals("inserted")) {
					SettingDialog.showDialog(instance, 49, null);
				}

			}
			// The storage check only runs when an external DCIM folder was found at startup.
			if (MyApplication.externalDcimPath != null)
				MyApplication.checkStorage(this);
		}
	}
	
	final void showDisconnected(DialogBuilder dialog, String key) {
		handler.removeMessages(0);
		
		if (!isFinishing()) {
			titleText.setText(key == null ? "" : key);
			subtitleText.setText(getString(StringResources.msg_camera_disconnect));
			progressBar.setProgress(100);
			dialog.setNegativeButton(null, null, true);
			
			// Leaves the disconnect message on screen for two seconds before the dismiss task
			// runs.
			handler.postDelayed(new DialogDismissTask(this, dialog), 2000);
		}
	}
	
	public void showMessageOnUi(String message) {
		// runOnUiThread runs the task at once on the UI thread and posts it otherwise, so
		// background tasks can call this.
		runOnUiThread(new PausedDialogTask(this, message));
	}
	
	public boolean switchCamera(String key, boolean reset) {
		boolean result = false;
		
		if (!isFinishing()) {
			// A new switch starts only if no dialog exists, it is hidden, or its subtitle is null
			// or shows the disconnect text; while a switch is in progress this returns false.
			if ((switchDialog == null || !switchDialog.isViewShown() || subtitleText.getText() == null || subtitleText.getText().equals(getString(StringResources.msg_camera_disconnect)))) {
				SideMenuFragment.refreshMenu();
				
				// Each switch inflates fresh views and rebinds the shared fields, so every later
				// step writes into this dialog.
				View content = LayoutInflater.from(instance).inflate(LayoutIds.dialog_progress, null);
				titleText = (TextView)content.findViewById(ViewIds.txt_first);
				subtitleText = (TextView)content.findViewById(ViewIds.txt_second);
				progressBar = (ProgressBar)content.findViewById(ViewIds.pb);
				titleText.setText(key == null ? "" : key);
				subtitleText.setText("");
				progressBar.setProgress(0);
				
				switchDialog = new DialogBuilder(instance).setCancelableFlag(false).setTitleText(getString(StringResources.title_camera_switch)).setCustomView(content);
				switchDialog.show();
				(new Thread(new ConnectTask(this, reset, switchDialog, key))).start();
				
				result = true;
			}
		}
		
		return result;
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		DebugLog.enabled = false;
		instance = this;
		
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(LayoutIds.layout_main);

		AppState.init();
		CameraState.init(this);
		CameraApi.init(this);
		DownloadDialog.init();
		
		deviceManager = WifiHelper.getInstance(this);
		displayConfig = new ViewScaler(instance, 1080, 1920, 0);
		actionBar = FNActionBar.getInstance();
		displayConfig.scaleViewHierarchy(actionBar);
		actionBar.resetLayout();
		
		actionBar.getLeft1Image().setOnClickListener(new SideMenuClickListener(this));
		
		sideMenu = (SideMenuFragment)getFragmentManager().findFragmentById(ViewIds.fragment_menu);
		sideMenu.setUp(ViewIds.fragment_menu, (DrawerLayout)findViewById(ViewIds.dl));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(wifiReceiver, filter);
		
		LiveFragment.getOrAdd(true);
	}

	@Override
	protected void onDestroy() {
		// Camera state is cleared on a background thread, and only when the camera can currently
		// be operated.
		if (CameraState.canOperateWithToast(false)) {
			(new Thread(new ClearStateTask(this))).start();
		}

		unregisterReceiver(wifiReceiver);

		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		paused = true;		
		super.onPause();	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The drawer, preview and file screens get the back key first; if any of them consumes
			// it, the activity stays open.
			if (SideMenuFragment.closeDrawerIfOpen(this) || PreviewFragment.handleBack(this) || FileFragment.handleBack(this)) {
				return false;
			}
			// A second back press within two seconds closes the activity.
			if (!backPressed) {
				backPressed = true;
				ToastHelper.makeToast(this, getString(StringResources.msg_back_again), 0).show();
				(new Handler()).postDelayed(new ResetFlagRunnable(this), 2000);
				return false;
			}
			// Reached only on a press while backPressed is still true; the event then also goes to
			// the default handling below.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// back pops the fragment back stack first, as the support library's FragmentActivity does
	@Override
	public void onBackPressed() {
		if (!getFragmentManager().popBackStackImmediate())
			super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs once per pause and resume cycle.
		if (paused) {
			paused = false;	
			LiveFragment.getOrAdd(false);

			// With neither Wi-Fi nor a device connected, only the storage check runs.
			if (!deviceManager.isConnectedToWifi() && !deviceManager.isDeviceConnected(null)) {
				if (MyApplication.externalDcimPath != null)
				MyApplication.checkStorage(this);
			} else if (CameraState.canOperateWithToast(false)) {
				// If the camera is usable but the remembered SSID differs from the current one,
				// the connection is reset in the background; a null remembered SSID skips this.
				if (AppState.cameraSsid != null && !AppState.cameraSsid.equals(deviceManager.getSsid())) {
					new Thread(new ResetConnectionTask(this)).start();
				}
			} else if (switchDialog != null && switchDialog.isViewShown() && subtitleText != null && subtitleText.getText().equals(getString(StringResources.msg_wifi_switching))) {
				showConfiguring(switchDialog, null);
			} else {
				switchCamera(null, false);
			}
		}
	}
}
