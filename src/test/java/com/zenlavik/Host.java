package com.zenlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import standin.camera.StandInCamera;

/** The host's part (the Android OS): the phone's WiFi state, activity starts, the main looper and the clock. */
public class Host {
	public static Activity current;
	public static ActivityController<? extends Activity> controller;

	/** The phone is on the WiFi network ssid, whose DHCP gateway is this machine. */
	public static void wifi(String ssid) {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.gateway = 0x0100007F;
		shadowOf(wifi).setDhcpInfo(dhcp);
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The phone's network comes up or goes down, as the OS broadcasts it. */
	public static void connectivity(boolean up) {
		Context context = RuntimeEnvironment.getApplication();
		NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(up ? info : null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo", info));
	}

	/** A test's own setup: the camera SDK's licence key in the app's meta-data (the app carries none). */
	public static void licence() {
		Context context = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
		if (info.applicationInfo.metaData == null)
			info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putString("com.zenlavik.sdk.API_KEY", "test-key");
	}

	/** Each test gets a new Application: forget the app's singletons that hold the previous one. */
	public static void reset() throws Exception {
		Object client = ReflectionHelpers.getStaticField(Class.forName("com.zenlavik.remotecamera.RemoteCameraClient"), "instance");
		if (client != null) // the previous camera link stops reading the shared notification socket
			ReflectionHelpers.setField(ReflectionHelpers.getField(client, "api"), "disconnected", true);
		String[][] singletons = { { "com.zenlavik.download.WifiHelper", "singleton" },
				{ "com.zenlavik.remotecamera.RemoteCameraClient", "instance" },
				{ "com.zenlavik.cache.FileManager", "instance" }, { "com.zenlavik.widget.DownloadDialog", "instance" } };
		for (String[] s : singletons) {
			Field field = Class.forName(s[0]).getDeclaredField(s[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		Field connected = Class.forName("com.zenlavik.camera.CameraApi").getDeclaredField("connected");
		connected.setAccessible(true);
		connected.set(null, false);
		com.zenlavik.camera.AppState.init();
	}

	/** A test's phone, its app state reset, on the WiFi of a stand-in camera whose SD card is card; licensed or not. */
	public static StandInCamera standIn(File card, boolean licensed) throws Exception {
		reset();
		if (licensed)
			licence();
		wifi("CARDV-STANDIN");
		return new StandInCamera(card);
	}

	/** Runs the app until condition holds; fails after ms. */
	public static void until(BooleanSupplier condition, long ms) {
		for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); run(100))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
	}

	public static <T extends Activity> T launch(Class<T> activityClass) {
		ActivityController<T> launched = Robolectric.buildActivity(activityClass).setup();
		controller = launched;
		current = launched.get();
		return launched.get();
	}

	private static final Set<SurfaceView> created = Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());

	/** The OS gives each shown SurfaceView its surface (Robolectric does not). */
	static void surfaces(View view) {
		if (view instanceof SurfaceView && view.isShown() && created.add((SurfaceView) view)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, PixelFormat.RGBX_8888, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
			}
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				surfaces(((ViewGroup) view).getChildAt(i));
	}

	/** Lets the app run for ms of real and looper time, starting the activities it asks for. */
	public static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				try {
					Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
					controller = Robolectric.buildActivity(c, next).setup();
					current = controller.get();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			if (current != null)
				surfaces(current.getWindow().getDecorView());
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
	}
}
