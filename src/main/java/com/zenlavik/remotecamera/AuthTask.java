/*
 * Registers the app with the cloud service on a background thread. When the returned scope grants
 * camera access, it also registers the last connected camera using the same token. The outcome of
 * the first request is recorded in the default SharedPreferences under setting_type, and
 * RemoteCameraClient.connect reads that value before it will connect. The camera request reuses
 * the two maps and sends only the device fields that RemoteCameraClient.saveDeviceInfo stored, so
 * its content depends on an earlier connect.
 */
package com.zenlavik.remotecamera;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zenlavik.download.DebugLog;
import com.zenlavik.download.MultipartUploader;

import java.util.HashMap;

import org.json.JSONObject;

class AuthTask implements Runnable {
	final RemoteCameraClient client;
	
	AuthTask(RemoteCameraClient client) {
		this.client = client;
	}
	
	@Override
	public void run() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(client.context);
		// Left empty for the auth request; reused below to carry the JWT header on the camera
		// request.
		HashMap headers = new HashMap();
		HashMap fields = new HashMap();
		fields.put("grant_type", "client_credentials");
		fields.put("client_identifier", client.clientId);
		fields.put("client_package_name", client.context.getPackageName());
		// Per-install random UUID, created and persisted by getIdentity on its first call.
		fields.put("device_identifier", client.getIdentity(null));
		fields.put("device_name", Build.DEVICE);
		fields.put("manufacturer", Build.MANUFACTURER);
		fields.put("model", Build.MODEL);
		fields.put("platform", "android");
		fields.put("platform_ver", Build.VERSION.RELEASE);
		
		try {
			String resp = MultipartUploader.upload("https://api.camera-cloud.example/v1/auth/client", headers, fields);
			if (resp != null) {
				JSONObject authInfo = new JSONObject(resp);
				// All three checks must pass; a response with an error, or missing either token or
				// scope, falls through to the failure branch below.
				if (authInfo.isNull("error") && !authInfo.isNull("access_token") && !authInfo.isNull("scope")) {
					String token = authInfo.optString("access_token", null);
					// scope arrives as a JSON string nested inside the response, so it needs a
					// second parse.
					JSONObject scope = new JSONObject(authInfo.optString("scope"));
					scope.optString("api", null);
					String sdk = scope.optString("sdk", null);
					
					if (sdk != null && sdk.contains("access_camera")) {
						DebugLog.log("RemoteCamera", "app ok");
						// commit blocks this worker thread until the value is written.
						prefs.edit().putInt("setting_type", 398475).commit();
						
						// Clearing drops the auth fields, so the camera request carries only the
						// token header and the fields set below.
						headers.clear();
						fields.clear();
						headers.put("Authorization", "JWT " + token);
						
						String cameraMac = prefs.getString("cameraMac", null);
						String deviceBrand = prefs.getString("deviceBrand", null);
						String deviceModel = prefs.getString("deviceModel", null);
						String deviceChip = prefs.getString("deviceChip", null);
						String deviceFwVer = prefs.getString("deviceFwVer", null);
						String deviceInfo = prefs.getString("deviceInfo", null);
						if (cameraMac != null) {
							// Name-based UUID from the stored address, so the same stored value
							// always yields the same identifier.
							fields.put("camera_identifier", client.getIdentity(cameraMac));
							fields.put("mac", cameraMac.toUpperCase());
						}
						if (deviceBrand != null) fields.put("manufacturer", deviceBrand);
						if (deviceModel != null) fields.put("model", deviceModel);
						if (deviceChip != null) fields.put("platform", deviceChip);
						if (deviceFwVer != null) fields.put("platform_ver", deviceFwVer);
						if (deviceInfo != null) fields.put("info", deviceInfo);
						
						resp = MultipartUploader.upload("https://api.camera-cloud.example/v1/cameras", headers, fields);
						if (new JSONObject(resp).isNull("error")) DebugLog.log("RemoteCamera", "camera ok");
						else DebugLog.log("RemoteCamera", "camera fail");
						
						// Returning skips the failure bookkeeping below, so setting_type keeps the
						// success value whatever the camera registration returned.
						return;
					}
				}
				
				DebugLog.log("RemoteCamera", "app fail");
				// Reached when access_camera is absent or a required field is missing; connect
				// treats this value as blocking and re-runs authentication.
				prefs.edit().putInt("setting_type", 723483).commit();
			} else {
				DebugLog.log("RemoteCamera", "app null");
				// A null response gets its own value, and connect does not block on it; connect
				// also uses this value as the default when nothing is stored.
				prefs.edit().putInt("setting_type", 501395).commit();
			}
		} catch (Exception x) {
			// Any exception, including a JSON parse error, leaves setting_type as it was.
			x.printStackTrace();
		}
	}
}
