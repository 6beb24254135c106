package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.camera.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
	@Rule
	public TemporaryFolder sd = new TemporaryFolder();
	StandInCamera camera;

	@Before
	public void setUp() throws Exception {
		camera = Host.standIn(sd.getRoot(), false);
		camera.start();
	}

	@After
	public void tearDown() {
		camera.stop();
	}

	static MainActivity connect() {
		MainActivity main = Host.launch(MainActivity.class);
		waitConnected(true);
		return main;
	}

	static void waitConnected(boolean connected) {
		for (int i = 0; i < 100 && CameraApi.isConnected() != connected; i++)
			Host.run(100);
		assertEquals(connected, CameraApi.isConnected());
	}

	@Test
	public void connectsAndReadsTheCamerasState() {
		Host.licence();
		MainActivity main = connect();
		assertEquals("127.0.0.1", AppState.cameraAddress);
		assertEquals("CARDV-STANDIN", AppState.cameraSsid);
		assertEquals(camera.setting(2002), AppState.videoResolution);
		assertTrue(AppState.fwVer.startsWith("STANDIN-CAM"));
		assertTrue(AppState.cachedVideoResolution.contains("1280x720 60P"));
		Host.run(1000);
		assertEquals(main.getString(StringResources.msg_camera_connected), main.subtitleText.getText().toString());
	}

	@Test
	public void withoutTheLicenceOrACameraConnectFails() throws Exception {
		MainActivity main = Host.launch(MainActivity.class);
		Host.run(3000);
		assertFalse(CameraApi.isConnected());
		assertEquals(main.getString(StringResources.msg_camera_disconnect), main.subtitleText.getText().toString());

		Host.licence();
		Host.reset();
		camera.stop();
		Host.controller.pause().stop().destroy();
		main = Host.launch(MainActivity.class);
		Host.run(3000);
		assertFalse(CameraApi.isConnected());
		assertEquals(main.getString(StringResources.msg_camera_disconnect), main.subtitleText.getText().toString());
	}

	@Test
	public void aCameraEventReachesTheApp() {
		Host.licence();
		MainActivity main = connect();
		camera.fillCard();
		Host.run(1500);
		assertEquals(main.getString(StringResources.msg_no_more_space_stop), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void losingTheCameraResetsAndItReconnects() throws Exception {
		Host.licence();
		connect();
		camera.stop();
		Host.connectivity(false);
		waitConnected(false);
		assertEquals(null, AppState.cameraAddress);

		camera = new StandInCamera(sd.getRoot());
		camera.start();
		Host.connectivity(true);
		waitConnected(true);
	}

	@Test
	public void switchingToAnUnsavedNetworkOpensTheWifiSettings() throws Exception {
		Host.licence();
		MainActivity main = connect();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		ScanResult other = new ScanResult();
		other.SSID = "CARDV-OTHER";
		shadowOf(wifi).setScanResults(Arrays.asList(other));
		Host.run(1000); // the connect dialog closes
		assertTrue(main.switchCamera("CARDV-OTHER", true));
		for (int i = 0; i < 100 && shadowOf(main).peekNextStartedActivity() == null; i++)
			Host.run(100);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void leavingTheAppDisconnects() {
		Host.licence();
		connect();
		Host.controller.pause().stop().destroy();
		waitConnected(false);
	}
}
