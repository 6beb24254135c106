package com.zenlavik;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.provider.Settings;

import com.zenlavik.widget.DialogBuilder;

import java.util.HashMap;
import java.util.List;

class WifiPollTask implements Runnable {

    final ConnectCallbackTask parent;

    WifiPollTask(ConnectCallbackTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.task.activity.connecting = false;
        while (parent.task.dialog.isViewShown()) {
            if (parent.task.activity.deviceManager.isWifiEnabled()) {
                if (!parent.task.activity.connecting && parent.task.ssid != null) {
                    int networkId = -1;
                    parent.task.activity.deviceManager.startScan();
                    List<ScanResult> scans = parent.task.activity.deviceManager.getScanResults();
                    if (scans != null) {
                        boolean isListed = false;
                        for (ScanResult network : scans) {
                            if (network.SSID.equals(parent.task.ssid)) {
                                isListed = true;
                                break;
                            }
                        }
                        if (isListed) {
                            List<WifiConfiguration> networks = parent.task.activity.deviceManager.getConfiguredNetworks();
                            if (networks != null) {
                                for (WifiConfiguration network : networks) {
                                    if (network.SSID.equals("\"" + parent.task.ssid + "\"")) {
                                        networkId = network.networkId;
                                        break;
                                    }
                                }
                            }
                            if (networkId != -1) {
                                parent.task.activity.connecting = true;
                                parent.task.activity.deviceManager.connectToNetwork(networkId);
                            }
                            else {
                                DialogBuilder.dismissDialog();
                                parent.task.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }
                    }
                }
                else if (parent.task.activity.deviceManager.isConnectedToWifi()) {
                    break;
                }
                else {
                    parent.task.activity.deviceManager.startScan();
                }
            }
            else if (parent.task.activity.deviceManager.isWifiApEnabled()) {
                if (parent.task.ssid != null) {
                    HashMap<String, String> results = parent.task.activity.deviceManager.getArpTable();
                    for (String key : results.keySet()) {
                        if (MyApplication.getPreferences().getString(results.get(key), "").equals(parent.task.ssid)) {
                            parent.task.activity.runOnUiThread(new WifiSwitchRetryTask(this));
                            return;
                        }
                    }
                }
                else if (parent.task.activity.deviceManager.isDeviceConnected(null)) {
                    parent.task.activity.runOnUiThread(new WifiSwitchCancelTask(this));
                    return;
                }
            }
            try {
                Thread.sleep(1000);
            }
            catch (Exception e) {
                break;
            }
        }
    }

}
