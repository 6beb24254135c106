/*
 * Wraps the platform Wi-Fi and connectivity services for joining networks, running a hotspot and
 * checking which clients are connected. A single instance built on the application context holds
 * both managers. Station methods add, connect to and disable stored configurations matched by
 * SSID. Hidden WifiManager methods for the hotspot and for connecting on older platform levels are
 * reached by reflection, and their failures are printed and turned into false, null or no action.
 * Hotspot clients are found by reading the kernel ARP table.
 */
package com.zenlavik.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class WifiHelper {

	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;

	private Context context;
	private static WifiHelper singleton = null;

	private WifiHelper(Context context) {
		this.context = context;

		this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Creation is synchronized so that concurrent first calls share one instance. The application
	 * context is kept, and the context passed to later calls is ignored.
	 */
	public static WifiHelper getInstance(Context context) {
		synchronized (WifiHelper.class) {
			if (WifiHelper.singleton == null) {
				WifiHelper.singleton = new WifiHelper(context.getApplicationContext());
			}
		}

		return WifiHelper.singleton;
	}

	/**
	 * The int holds the address low byte first, so 0x0100A8C0 gives 192.168.0.1.
	 */
	private String intToIpAddress(int ipInt) {
		return String.format("%d.%d.%d.%d", ipInt & 0xff, (ipInt >> 8) & 0xff, (ipInt >> 16) & 0xff, (ipInt >> 24) & 0xff);
	}

	/* Add a wifi station configuration */
	public int addNetwork(String ssid, String preSharedKey) {

		// Remove the existing configuration for this SSID if one exists
		List<WifiConfiguration> existingConfigs = this.wifiManager.getConfiguredNetworks();
		// Stored SSIDs are wrapped in double quotes, so the comparison adds them. Every matching
		// entry is removed and the change saved before the new entry is added.
		if (existingConfigs != null) {
			for (WifiConfiguration existingConfig : existingConfigs) {
				if (existingConfig.SSID != null && existingConfig.SSID.equals("\"" + ssid + "\"")) {
					this.wifiManager.removeNetwork(existingConfig.networkId);
					this.wifiManager.saveConfiguration();
				}
			}
		}

		// The new entry is a WPA/WPA2 pre-shared-key network. The key is quoted because an
		// unquoted value is read as a hex key.
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.status = WifiConfiguration.Status.ENABLED;
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		config.preSharedKey = "\"" + preSharedKey + "\"";
		config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

		//Save to database
		int networkId = this.wifiManager.addNetwork(config);
		this.wifiManager.saveConfiguration();

		return networkId;
	}

	/* Connect to a network ID */
	public void connectToNetwork(int netId) {
		// The hidden method is chosen by platform level. From 17 it calls connect(int, listener).
		// On 16 it gets a channel from initialize, then calls connect(channel, int, listener). On
		// 14 and 15 it calls connectNetwork(int). Below that it calls reconnect, which ignores
		// netId. Listeners are passed as null, and reflection failures are printed and swallowed,
		// so the caller never learns whether the attempt started.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Class actionListener = Class.forName("android.net.wifi.WifiManager$ActionListener");
				Method connect = this.wifiManager.getClass().
						getDeclaredMethod("connect", int.class, actionListener);
				connect.invoke(this.wifiManager, netId, null);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
			try {
				Class channelListener = Class.forName("android.net.wifi.WifiManager$ChannelListener");
				Method initialize = this.wifiManager.getClass().
						getDeclaredMethod("initialize", Context.class, Looper.class, channelListener);
				// The channel's runtime class is used to look up the matching connect overload.
				Object channel = initialize.invoke(this.wifiManager, this.context, context.getMainLooper(), null);

				Class actionListener = Class.forName("android.net.wifi.WifiManager$ActionListener");
				Method connect = this.wifiManager.getClass().
						getDeclaredMethod("connect", channel.getClass(), int.class, actionListener);
				connect.invoke(this.wifiManager, channel, netId, null);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				Method connect = this.wifiManager.getClass().
						getDeclaredMethod("connectNetwork", int.class);
				connect.invoke(this.wifiManager, netId);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			/* Honeycomb (3.x) & lower */
			try {
				Method reconnect = this.wifiManager.getClass().
						getDeclaredMethod("reconnect");
				reconnect.invoke(this.wifiManager);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/* Connect to the configured network of an SSID */
	public void connect(String ssid) {
		List<WifiConfiguration> existingConfigs = this.getConfiguredNetworks();
		if (existingConfigs != null) {
			for (WifiConfiguration existingConfig : existingConfigs) {
				// Quotes are stripped from stored SSIDs before the comparison with the plain name,
				// and only the first match is connected.
				if (existingConfig.SSID != null && existingConfig.SSID.replace("\"", "").equals(ssid)) {
					this.connectToNetwork(existingConfig.networkId);
					break;
				}
			}
		}
	}

	public boolean isWifiEnabled() {
		return this.wifiManager.isWifiEnabled();
	}

	public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		boolean success = false;

		try {
			Method method = this.wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);

			// Station Wi-Fi is switched off before the hotspot is turned on, and no configuration
			// is passed when disabling. The hidden method's Boolean is returned, and any exception
			// gives false.
			if (enabled && this.wifiManager.isWifiEnabled()) this.wifiManager.setWifiEnabled(false);

			success = (Boolean) method.invoke(this.wifiManager, (enabled ? config : null), enabled);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}

	public boolean forgetNetwork(String ssid) {
		boolean success = false;

		// Nothing happens unless Wi-Fi is on. Quotes are removed on both sides, so quoted and
		// plain names match. The first match is disabled and saved rather than removed, and true
		// means a match was found.
		if (ssid != null && this.isWifiEnabled()) {

			ssid = ssid.replace("\"", "");

			List<WifiConfiguration> existingConfigs = this.getConfiguredNetworks();
			if (existingConfigs != null) {
				for (WifiConfiguration existingConfig : existingConfigs) {
					if (existingConfig.SSID != null && existingConfig.SSID.replace("\"", "").equals(ssid)) {

						this.wifiManager.disableNetwork(existingConfig.networkId);
						this.wifiManager.saveConfiguration();
						success = true;

						break;
					}
				}
			}
		}

		return success;
	}

	public boolean configureAccessPoint(String ssid, String securityKey, int mode, boolean enable) {
		// Starts from the current hotspot configuration so that fields not set below keep their
		// values. A fresh configuration is used if the current one cannot be read.
		WifiConfiguration wifiConfig = this.getWifiApConfiguration();
		if (wifiConfig == null) wifiConfig = new WifiConfiguration();

		switch (mode) {
			// Mode 0 builds an open network with no key management.
			case 0:
				if (ssid == null) return false;
				wifiConfig.SSID = ssid;
				wifiConfig.preSharedKey = null;
				wifiConfig.wepKeys = new String[4];
				wifiConfig.hiddenSSID = false;
				wifiConfig.allowedKeyManagement.clear();
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE, true);
				wifiConfig.allowedProtocols.clear();
				wifiConfig.allowedAuthAlgorithms.clear();
				wifiConfig.allowedPairwiseCiphers.clear();
				wifiConfig.allowedGroupCiphers.clear();
				break;
			// Mode 1 uses WPA-PSK with the given key and open authentication.
			case 1:
				if (ssid == null) return false;
				if (securityKey == null) return false;
				wifiConfig.SSID = ssid;
				wifiConfig.preSharedKey = securityKey;
				wifiConfig.wepKeys = new String[4];
				wifiConfig.hiddenSSID = false;
				wifiConfig.allowedKeyManagement.clear();
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE, false);
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK, true);
				wifiConfig.allowedProtocols.clear();
				wifiConfig.allowedAuthAlgorithms.clear();
				wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN, true);
				wifiConfig.allowedPairwiseCiphers.clear();
				wifiConfig.allowedGroupCiphers.clear();
				break;
			// Mode 2 clears the standard key types and then sets only the index noted below.
			case 2:
				if (ssid == null) return false;
				if (securityKey == null) return false;
				wifiConfig.SSID = ssid;
				wifiConfig.preSharedKey = securityKey;
				wifiConfig.wepKeys = new String[4];
				wifiConfig.hiddenSSID = false;
				wifiConfig.allowedKeyManagement.clear();
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE, false);
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK, false);
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP, false);
				wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X, false);
				// Hidden WPA2-PSK key management index
				wifiConfig.allowedKeyManagement.set(4, true);
				wifiConfig.allowedProtocols.clear();
				wifiConfig.allowedAuthAlgorithms.clear();
				wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN, true);
				wifiConfig.allowedPairwiseCiphers.clear();
				wifiConfig.allowedGroupCiphers.clear();
				break;
			default:
				// An unknown mode fails only when enabling. When disabling, no configuration is
				// used and the hotspot is simply turned off. Modes 0 to 2 still need a non-null
				// ssid even when disabling.
				if (enable) return false;
				break;
		}

		return this.setWifiApEnabled(enable ? wifiConfig : null, enable);
	}

	public boolean setWifiEnabled(boolean enabled) {

		// Enabling stops any running hotspot first. That call's result is ignored, and only the
		// station call's result is returned.
		if (enabled && this.isWifiApEnabled()) {
			this.setWifiApEnabled(null, false);
		}

		return this.wifiManager.setWifiEnabled(enabled);
	}

	public boolean isConnectedToWifi() {
		boolean connected = false;

		NetworkInfo networkInfo = this.connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {

			String name = this.getSsid();
			// The active network may not be Wi-Fi, so a real SSID is also required. 0x is what
			// getSsid returns when the platform gives no SSID, and <unknown ssid> is the
			// platform's text when there is no Wi-Fi connection.
			if (name != null && !name.equals("0x") && !name.equals("<unknown ssid>")) {
				connected = true;
			}
		}

		return connected;
	}

	public boolean isDeviceConnected(String ipAddress) {
		boolean connected = false;

		if (this.isWifiApEnabled()) {

			HashMap arpTable = this.getArpTable();
			// This check applies only while the hotspot is on. A null address asks whether any
			// client is present; otherwise that exact IP must have a completed ARP entry.
			if (ipAddress == null) {
				if (arpTable.size() > 0) connected = true;
			} else {
				if (arpTable.containsKey(ipAddress)) connected = true;
			}
		}

		return connected;
	}

	public String getSsid() {

		String ssid = this.wifiManager.getConnectionInfo().getSSID();

		// The platform returns the SSID in quotes, which are stripped here, and 0x is returned
		// when it is null.
		return (ssid != null ? ssid.replace("\"", "") : "0x");
	}

	public int getSignalStrength() {
		// Signal strength of the current connection, in dBm.
		return this.wifiManager.getConnectionInfo().getRssi();
	}

	public String getGatewayAddress() {
		// Reads the gateway from the DHCP lease as a dotted string.
		return this.intToIpAddress(this.wifiManager.getDhcpInfo().gateway);
	}

	public List getScanResults() {
		return this.wifiManager.getScanResults();
	}

	public boolean startScan() {
		return this.wifiManager.startScan();
	}

	public List getConfiguredNetworks() {
		return this.wifiManager.getConfiguredNetworks();
	}

	public WifiConfiguration getWifiApConfiguration() {
		WifiConfiguration configuration = null;

		try {
			Method method = this.wifiManager.getClass().getMethod("getWifiApConfiguration");
			configuration = (WifiConfiguration) method.invoke(this.wifiManager);
		} catch (Exception e) {
			e.printStackTrace();
			configuration = null;
		}

		return configuration;
	}

	public boolean isWifiApEnabled() {
		boolean enabled = false;

		try {
			Method method = this.wifiManager.getClass().getMethod("isWifiApEnabled");
			enabled = (Boolean) method.invoke(this.wifiManager);
		} catch (Exception e) {
			e.printStackTrace();
			enabled = false;
		}

		return enabled;
	}

	public HashMap<String, String> getArpTable() {
		HashMap<String, String> arpTable = new HashMap<String, String>();

		// On any read error, the entries gathered so far are returned.
		try
		{
			String line;
			BufferedReader reader = new BufferedReader (new FileReader ("/proc/net/arp"));
			while ((line = reader.readLine ()) != null)
			{
				// Each row of /proc/net/arp splits on runs of spaces into IP, hardware type, flags
				// and MAC. Flag 0x2 marks a completed entry, and the header row fails that test,
				// so it is skipped.
				String[] splitted = line.split (" +");

				if (splitted.length > 3) {

					if (splitted[2].equals ("0x2")) {

						if (splitted[3].matches ("..:..:..:..:..:..")) {

							arpTable.put (splitted[0], splitted[3]); // arp table (ip:mac)
						}
					}
				}
			}
			reader.close ();
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}

		return arpTable;
	}
}
