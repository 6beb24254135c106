/*
 * Process-wide entry point for apps. It starts cloud authentication on creation, connects to a
 * camera, and forwards each command to CameraControl only while deviceState is 8, which only a
 * successful connect sets. Every command method has the same shape: it switches on deviceState and
 * returns either the CameraControl result or an error map with -3 when no camera is connected.
 * Download and response events come back through the notify methods, which post runnables to a
 * Handler, so listeners receive them on the thread that created the client.
 */
package com.zenlavik.remotecamera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.zenlavik.download.DebugLog;
import com.zenlavik.download.WifiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public class RemoteCameraClient {
	/**
	 * <b>getInstance</b><br>
	 * <p> Returns the shared RemoteCameraClient instance, creating it on first use.
	 * The constructor is private, so this method must be used instead.</p>
	 * 
	 * @param context
	 * @param clientId
	 * @return
	 */
	public static RemoteCameraClient getInstance(Context context, String clientId) {
		// Locking on the class means concurrent first calls create only one instance; context and
		// clientId passed on later calls are ignored once it exists.
		synchronized (RemoteCameraClient.class) {
			if (instance == null)
				instance = new RemoteCameraClient (context.getApplicationContext(), clientId);
			return instance;
		}
	}
	
	private static RemoteCameraClient instance;
	
	Context context;
	String clientId;
	private WifiHelper settings;
	private CameraControl api;
	private NotificationSocket notificationSocket;
	ArrayList listeners;
	private Handler mainHandler;
	
	protected String cameraMac;
	
	/**
	 * 8 means a camera is connected through CameraControl and 0 means none. Only connect sets 8,
	 * and disconnect resets it to 0.
	 */
	private int deviceState = 0;
	private boolean ready = true;

	private RemoteCameraClient(Context context, String clientId) {
		this.context = context;
		this.clientId = clientId;
		api = new CameraControl(context, this);
		notificationSocket = NotificationSocket.getInstance();
		settings = WifiHelper.getInstance(context);
		// Bound to the Looper of the thread running the constructor, normally the first
		// getInstance caller; that thread must have a Looper or construction throws.
		mainHandler = new Handler();
		listeners = new ArrayList();
		
		// Runs asynchronously, so connect can be called before the result is stored in
		// setting_type.
		authenticate();
	}
	
	/**
	 * Codes used in this class: -3 when no camera is connected, and -2 for a failed connect or for
	 * stopCapture while connected.
	 */
	private HashMap errorMap(Object error) {
		HashMap map = new HashMap();
		map.put("error", error);
		return map;
	}

	private void saveDeviceInfo(HashMap map) {
		try {
			JSONObject info = new JSONObject();
			// Copies every entry of the connect response into JSON, then drops the status code so
			// that deviceInfo holds only camera fields.
			for (String key : (Set<String>) map.keySet()) {
				info.put(key, map.get(key));
			}
			info.remove("error");
			
			SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
			if (cameraMac != null) {
				// cameraMac is looked up in WifiHelper's ARP table; the key is written only on a
				// hit, so an earlier stored cameraMac survives a miss.
				String arp = (String) settings.getArpTable().get(cameraMac);
				if (arp != null) edit.putString("cameraMac", arp);
			}
			// A missing key gives null, and putString with null removes the preference, so
			// AuthTask then skips that field.
			edit.putString("deviceBrand", info.optString("brand", null));
			edit.putString("deviceModel", info.optString("model", null));
			// connect sets deviceState before calling this, so the chip value follows the current
			// connect result.
			if (deviceState == 8) edit.putString("deviceChip", "novatek");
			else edit.putString("deviceChip", null);
			edit.putString("deviceFwVer", info.optString("fw_ver", null));
			edit.putString("deviceInfo", info.toString());
			edit.commit();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}
	
	final String getIdentity(String mac) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Example: null reads key identity, while a mac of m1 reads identity_m1.
		String key = mac == null ? "identity" : "identity_" + mac;
		String id = settings.getString(key, null);
		if (id == null) {
			// The phone identity is random once per install; a camera identity is a name-based
			// UUID built from the address bytes, so it can be reproduced.
			if (mac == null) id = UUID.randomUUID().toString();
			else id = UUID.nameUUIDFromBytes(mac.getBytes()).toString();
			// Persisting it means later calls return the stored value instead of generating a new
			// one.
			settings.edit().putString(key, id).commit();
		}
		return id;
	}
	
	private void authenticate() {
		new Thread(new AuthTask(this)).start();
	}
	
	/**
	 * <b>disconnect</b><br>
	 * <p> Resets the camera session and clears the cached connection state.</p>
	 * 
	 * @return a HashMap with the result of the reset, or an error entry if no camera is connected.
	 */
	public HashMap disconnect() {
		ready = false;
		
		if (!settings.isConnectedToWifi()
				&& settings.isDeviceConnected(cameraMac))
			;
		HashMap resp;
		// Only a connected camera gets CameraControl's disconnect and a closed notification
		// socket; otherwise the result is the -3 map.
		switch (deviceState) {
		case 8:
			resp = api.disconnect();
			notificationSocket.close();
			break;
		default:
			resp = errorMap(-3); break;
		}
		
		// Reset even when CameraControl reported an error, so later commands return -3 until the
		// next connect.
		deviceState = 0;
		ready = true;
		
		return resp;
	}

	public HashMap getSettings() {
		ready = false;
		
		HashMap resp;
		switch (deviceState) {
		case 8:
			resp = api.getSettings(); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap capturePhoto() {
		ready = false;
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.capturePhoto(); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap getRecordingTime() {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.getRecordingTime(); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap stopRecording() {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.stopRecording(); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap formatCard() {
		ready = false;
		HashMap resp;
		
		switch (deviceState) {
		case 8:
			resp = api.formatCard(); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		return resp;
	}

	public HashMap getParam(String name) {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.getParam(name); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap getParamInfo(String name) {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.getParamInfo(name); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap getStreamUrl() {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.getStreamUrl(); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap sendRaw(String command) {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.sendRaw(command); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap setParam(String item, String option) {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.setParam(item, option); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap deleteFile(String item) {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.deleteFile(item); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap setParam(String item, String option, boolean enableVideo) {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.setParam(item, option, enableVideo); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap getFileList(String item) {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.getFileList(item); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	/**
	 * <b>connect</b><br>
	 * <p> Resets any previous session, then connects to the camera at the given address
	 * and stores the returned device information.</p>
	 * 
	 * @param mac The camera address.
	 * @return a HashMap with the connection result, or an error entry on failure.
	 */
	public HashMap connect(String mac, boolean force) {
		cameraMac = mac;
		// Tears down any previous session first; its -3 result when nothing was connected is
		// ignored.
		disconnect();

		ready = false;
		HashMap resp;
		
		// When nothing is stored, the default is not the failure value, so an app that has not
		// finished authenticating may still connect. Only a recorded grant failure or a null
		// clientId blocks the connect and starts a new attempt.
		if (clientId == null || PreferenceManager.getDefaultSharedPreferences(context).getInt("setting_type", 501395) == 723483) {
			DebugLog.log("RemoteCamera", "app fail");
			authenticate();
			
			ready = true;
			resp = errorMap(-2);
			
			return resp;
		}
		
		// Each step is required before the next: the CameraControl session, then the notification
		// socket on port 3333 with timeout argument 10000, then the camera handshake.
		if (api.startSession().get("error").equals(0)) {
			if (notificationSocket.connect(mac, 3333, 10000)) {
				resp = api.connect(force);
				// A -2 from the handshake falls through to the generic failure path. Any other
				// code keeps the response, and deviceState becomes 8 only for 0.
				if (!resp.get("error").equals(-2)) {
					deviceState = resp.get("error").equals(0) ? 8 : 0;
					// Stored before authenticate runs below, so AuthTask's camera registration can
					// read these values.
					saveDeviceInfo(resp);
					
					ready = true;
					
					// Re-authenticates after a connect only when WifiHelper reports the Wi-Fi
					// access point enabled.
					if (settings.isWifiApEnabled()) authenticate();
					
					return resp;
				}
			}
		}
		
		// Any failed step re-authenticates and returns -2; deviceState stays 0 from the disconnect
		// above.
		authenticate();
		ready = true;
		resp = errorMap(-2);
		
		return resp;
	}

	public HashMap startRecording() {
		ready = false;
		
		HashMap resp = null;
		
		switch (deviceState) {
		case 8:
			resp = api.startRecording(); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public HashMap stopCapture() {
		ready = false;
		
		HashMap resp;
		
		switch (deviceState) {
		case 8:
			// Returns -2 even with a camera connected, without contacting it.
			resp = errorMap(-2); break;
		default:
			resp = errorMap(-3); break;
		}
		
		ready = true;
		
		return resp;
	}

	public void startDownload(String srcPath, File destPath, String destName, boolean rotate, int priority) {
		ready = false;
		
		switch (deviceState) {
		case 8:
			// With no camera connected the request is dropped, and no listener callback follows.
			api.queueVideoDownload(srcPath, destPath, destName, rotate, priority); break;
		default:
			break;
		}
		
		ready = true;
	}

	public void startDownloadWithIdr(String srcPath, File destFile, String destName, boolean isPhoto, int target, boolean isIdr) {
		ready = false;
		
		switch (deviceState) {
		case 8:
			api.queuePrimaryDownload(srcPath, destFile, destName, isPhoto, target, isIdr); break;
		default:
			break;
		}
		
		ready = true;
	}

	public void cancelDownload(String path, boolean stopCamera) {
		ready = false;
		
		switch (deviceState) {
		case 8:
			api.cancelDownload(path, stopCamera); break;
		default:
			break;
		}
		
		ready = true;
	}

	public void sendHeartbeat() {
		ready = false;
		
		switch (deviceState) {
		case 8:
			api.sendHeartbeat(); break;
		default:
			break;
		}
		
		ready = true;
	}

	/**
	 * <b>resolvePath</b><br>
	 * <p> Returns the resolved path when a camera is connected, otherwise the given path unchanged.</p>
	 */
	public String resolvePath(String srcPath) {
		ready = false;
		
		switch (deviceState) {
		case 8:
			srcPath = api.resolvePath(srcPath); break;
		default:
			break;
		}
		
		ready = true;
		
		return srcPath;
	}

	public void removeQueued(String srcPath) {
		ready = false;
		
		switch (deviceState) {
		case 8:
			api.removeQueued(srcPath); break;
		default:
			break;
		}
		
		ready = true;
	}

	/**
	 * ArrayList allows duplicates, so a listener added twice is called twice; remove drops only
	 * the first match.
	 */
	public void addListener(RemoteCameraListener mListener) {
		listeners.add(mListener);
	}
	
	public void removeListener(RemoteCameraListener mListener) {
		listeners.remove(mListener);
	}
	
	protected void notifyDownload(String srcPath, File destPath, String destName, long progress, long max, String duration, String resolution, String date, String fps, String permission, String status) {
		// The arguments shift here: ProgressNotifier receives srcPath as its tag and destName as
		// its srcPath, so listeners see these values under the keys tag and srcPath.
		mainHandler.post(new ProgressNotifier(this, srcPath, destName, destPath, progress, max, duration, resolution, date, fps, permission, status));
	}
	
	protected void notifyIdrDownload(String srcPath, File destPath, String destName, long progress, long max, String duration, String resolution, String date, String fps, String permission, boolean isIdr, String status) {
		// Same argument mapping as notifyDownload, with isIdr passed through.
		mainHandler.post(new IdrProgressNotifier(this, srcPath, destName, destPath, progress, max, duration, resolution, date, fps, permission, isIdr, status));
	}
	
	protected void onResponse(HashMap fields) {
		// Posting instead of calling directly delivers responses on the Handler's thread, whatever
		// thread calls this.
		mainHandler.post(new ResponseNotifier(this, fields));
	}
}
