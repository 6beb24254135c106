package com.zenlavik;

import static org.junit.Assert.assertEquals;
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
		Host.reset();
		Host.licence();
		Host.wifi("CARDV-STANDIN");
		camera = new StandInCamera(sd.getRoot());
		camera.start();
	}

	@After
	public void tearDown() {
		camera.stop();
	}

	@Test
	public void connectsAndReadsTheCamerasState() {
		Host.launch(MainActivity.class);
		for (int i = 0; i < 100 && !CameraApi.isConnected(); i++)
			Host.run(100);
		assertTrue(CameraApi.isConnected());
		assertEquals("127.0.0.1", AppState.cameraAddress);
		assertEquals(camera.setting(2002), AppState.videoResolution);
	}
}
