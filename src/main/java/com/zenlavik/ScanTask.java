package com.zenlavik;

import com.zenlavik.camera.CameraApi;
import com.zenlavik.camera.AppState;
import com.zenlavik.widget.DialogBuilder;

import java.util.HashMap;

class ScanTask implements Runnable {

    final MainActivity activity;
    final String ssid;
    final DialogBuilder dialog;

    ScanTask(MainActivity activity, String ssid, DialogBuilder dialog) {
        this.activity = activity;
        this.ssid = ssid;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        final HashMap<String, String> keys = new HashMap<String, String>();
        if (activity.deviceManager.isDeviceConnected(null)) {
            if (ssid == null) {
                HashMap<String, String> results = activity.deviceManager.getArpTable();
                for (String key : results.keySet()) {
                    keys.put(key, MyApplication.getPreferences().getString(results.get(key), ""));
                }
            }
            else {
                String key = activity.findCameraKey(ssid);
                if (key != null) {
                    keys.put(key, ssid);
                }
            }
        }
        else if (activity.deviceManager.isConnectedToWifi()) {
            keys.put(activity.deviceManager.getGatewayAddress(), activity.deviceManager.getSsid());
        }
        if (keys.size() > 0) {
            boolean connected = false;
            String triedSsid = "";
            // try each candidate until one connects
            for (final String key : keys.keySet()) {
                activity.runOnUiThread(new SetTextTask(this, keys, key));
                triedSsid = keys.get(key);
                connected = CameraApi.connect(key);
                if (connected) {
                    AppState.cameraSsid = keys.get(key);
                    break;
                }
            }
            activity.runOnUiThread(new ScanResultTask(this, connected, triedSsid));
        }
        else {
            activity.runOnUiThread(new ScanFailTask(this));
        }
    }

}
