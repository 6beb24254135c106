package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	/** Launches the app and waits for the end of its connect: the progress dialog says connected. */
	static MainActivity connect() {
		MainActivity main = Host.launch(MainActivity.class);
		Host.until(() -> CameraApi.isConnected()
				&& main.getString(StringResources.msg_camera_connected).equals(String.valueOf(main.subtitleText.getText())), 10000);
		return main;
	}

	@Test
	public void connectsAndReadsTheCamerasState() {
		Host.licence();
		connect();
		assertEquals("127.0.0.1", AppState.cameraAddress);
		assertEquals("CARDV-STANDIN", AppState.cameraSsid);
		assertEquals(camera.setting(2002), AppState.videoResolution);
		assertTrue(AppState.fwVer.startsWith("STANDIN-CAM"));
		assertTrue(AppState.cachedVideoResolution.contains("1280x720 60P"));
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
	public void aCameraThatFailsItsCommandListIsNotConnected() {
		Host.licence();
		camera.listFails = true;
		MainActivity main = Host.launch(MainActivity.class);
		Host.run(5000);
		assertFalse(CameraApi.isConnected());
		assertEquals(main.getString(StringResources.msg_camera_disconnect), main.subtitleText.getText().toString());
	}

	@Test
	public void losingTheCameraResetsAndItReconnects() throws Exception {
		Host.licence();
		connect();
		camera.stop();
		Host.connectivity(false);
		Host.until(() -> !CameraApi.isConnected() && AppState.cameraAddress == null, 10000);
		Host.run(500); // the reset ends

		camera = new StandInCamera(sd.getRoot());
		camera.start();
		Host.connectivity(true);
		Host.until(CameraApi::isConnected, 10000);
	}

	@Test
	public void leavingTheAppDisconnects() {
		Host.licence();
		connect();
		Host.controller.pause().stop().destroy();
		Host.until(() -> !CameraApi.isConnected(), 10000);
	}
}
