package com.zenlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraApi;
import com.zenlavik.widget.FNActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.camera.StandInCamera;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public TemporaryFolder sd = new TemporaryFolder();
	StandInCamera camera;
	MainActivity main;
	SideMenuFragment menu;

	@Before
	public void setUp() throws Exception {
		camera = Host.standIn(sd.getRoot(), true);
		camera.start();
	}

	@After
	public void tearDown() {
		camera.stop();
		MyApplication.externalDcimPath = null;
	}

	void launch() {
		main = Host.launch(MainActivity.class);
		menu = (SideMenuFragment) main.getFragmentManager().findFragmentById(ViewIds.fragment_menu);
	}

	void connect() {
		launch();
		Host.until(() -> CameraApi.isConnected() && menu.groups.size() > 0 && menu.groups.get(menu.groups.size() - 1).level == 6, 15000);
		Host.run(500);
	}

	int group(int level) {
		for (int g = 0; g < menu.groups.size(); g++)
			if (menu.groups.get(g).level == level)
				return g;
		return -1;
	}

	MenuItem item(int groupLevel, int level, String label) {
		for (MenuItem item : menu.children.get(group(groupLevel)))
			if (item.level == level && (label == null || label.equals(item.label)))
				return item;
		return null;
	}

	void tapGroup(int level) {
		ExpandableListView list = menu.menuList;
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group(level))), 0);
		Host.run(200);
	}

	/** Taps a row of an expanded group (as the drawer shows it). */
	void tapItem(int groupLevel, int level, String label) {
		int g = group(groupLevel);
		int c = menu.children.get(g).indexOf(item(groupLevel, level, label));
		ExpandableListView list = menu.menuList;
		if (!list.isGroupExpanded(g))
			tapGroup(groupLevel);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
		Host.run(300);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	static List<String> options() {
		ListView list = dialog().findViewById(ViewIds.lv);
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			labels.add(list.getAdapter().getItem(i).toString());
		return labels;
	}

	static void choose(String label) {
		ListView list = dialog().findViewById(ViewIds.lv);
		list.getChildAt(options().indexOf(label) - list.getFirstVisiblePosition()).performClick();
	}

	/** btn3 = Set / OK / Switch / Delete (positive), btn2 = neutral, btn1 = Cancel. */
	static void press(int button) {
		dialog().findViewById(button).performClick();
		Host.run(200);
	}

	static void untilToast(String text) {
		Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	static void cameraCommand(String query) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1/?custom=1&" + query).openStream()) {
			in.readAllBytes();
		}
	}

	// --- the jobs

	@Test
	public void drawerOpensFromTheLiveScreenAndTheEdgeAndCloses() {
		connect();
		assertFalse(SideMenuFragment.isDrawerOpen());
		main.findViewById(ViewIds.ll_settings).performClick();
		Host.run(300);
		assertTrue(SideMenuFragment.isDrawerOpen());
		assertTrue(menu.menuList.isGroupExpanded(group(5)));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.run(300);
		assertFalse(SideMenuFragment.isDrawerOpen());

		main.findViewById(ViewIds.rl_reconnect).performClick();
		Host.run(300);
		assertTrue(SideMenuFragment.isDrawerOpen());
		assertTrue(menu.menuList.isGroupExpanded(group(0)));
		FNActionBar.getInstance().getLeft1Image().performClick();
		Host.run(300);
		assertFalse(SideMenuFragment.isDrawerOpen());

		View drawerLayout = main.findViewById(ViewIds.dl);
		long t = SystemClock.uptimeMillis();
		drawerLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, drawerLayout.getHeight() / 2, 0));
		drawerLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, drawerLayout.getHeight() / 2, 0));
		Host.run(300);
		assertTrue(SideMenuFragment.isDrawerOpen());
	}

	@Test
	public void menuShowsTheCamerasGroupsAndValues() {
		connect();
		List<Integer> levels = new ArrayList<>();
		for (MenuItem g : menu.groups)
			levels.add(g.level);
		assertEquals(List.of(0, 1, 3, 4, 5, 6), levels);
		assertEquals("Connected", item(0, 0, "CARDV-STANDIN").subLabel);
		assertEquals("1920×1080 30P", item(5, 9, null).subLabel);
		assertEquals("On", item(5, 16, null).subLabel);
		assertEquals("CARDV-STANDIN", item(5, 34, null).subLabel);
	}

	@Test
	public void eachSettingDialogListsTheCamerasOptionsAndSetsTheCamera() {
		connect();
		tapItem(5, 16, null); // video audio: its own listener and task
		assertEquals("Camera video audio", text(ViewIds.title));
		assertEquals(List.of("Off", "On"), options());
		choose("Off");
		press(ViewIds.btn3);
		untilToast("Setting success");
		assertEquals("OFF", camera.setting(2007));
		Host.until(() -> "Off".equals(item(5, 16, null).subLabel), 3000);

		Host.until(() -> !LiveFragment.isBusyShowing(), 10000); // the live view is back: the camera can take the next one
		ShadowToast.reset();
		tapItem(5, 45, null); // white balance: the dialog's own setter
		assertEquals(List.of("Auto", "Daylight", "Cloudy", "Tungsten", "Fluorescent"), options());
		choose("Cloudy");
		press(ViewIds.btn3);
		untilToast("Setting success");
		assertEquals("CLOUDY", camera.setting(9991));
		Host.until(() -> "Cloudy".equals(item(5, 45, null).subLabel), 3000);
	}

	@Test
	public void aSettingTheCameraRefusesTellsSo() {
		connect();
		camera.removeCard();
		Host.run(1000);
		ShadowToast.reset();
		tapItem(5, 37, null); // format without a card
		press(ViewIds.btn3);
		untilToast("Setting fail");
	}

	@Test
	public void withoutACameraTheSettingsButtonOpensTheAppSettings() {
		camera.stop();
		launch();
		Host.run(3000);
		main.findViewById(ViewIds.ll_settings).performClick();
		Host.run(300);
		assertTrue(SideMenuFragment.isDrawerOpen());
		assertTrue(menu.menuList.isGroupExpanded(group(4)));
		assertEquals(-1, group(5));
		assertEquals(-1, group(6));
	}

	@Test
	public void wifiDialogChecksTheNameAndPasswordAndSetsThem() {
		connect();
		tapItem(5, 34, null);
		EditText ssid = dialog().findViewById(ViewIds.ed_ssid), password = dialog().findViewById(ViewIds.ed_password);
		assertEquals("CARDV-STANDIN", ssid.getText().toString());
		assertEquals("", password.getText().toString()); // the camera does not tell its password
		View set = dialog().findViewById(ViewIds.btn3);
		assertFalse(set.isEnabled());
		password.setText("1234567");
		assertFalse(set.isEnabled());
		assertTrue(dialog().findViewById(ViewIds.btn1).isEnabled());
		password.setText("secret-pass");
		ssid.setText("");
		assertFalse(set.isEnabled());
		ssid.setText("MY-CAM");
		assertTrue(set.isEnabled());
		press(ViewIds.btn3);
		Host.until(() -> "MY-CAM".equals(camera.setting(3003)) && "secret-pass".equals(camera.setting(3004)), 10000);
	}

	@Test
	public void clockSyncsAtConnectAndByHand() throws Exception {
		cameraCommand("cmd=3005&str=2001-01-01");
		connect();
		assertEquals(LocalDate.now().toString(), camera.setting(3005));

		cameraCommand("cmd=3005&str=2001-01-01");
		tapItem(5, 35, null);
		assertEquals(List.of("Sync auto", "Sync manual"), options());
		choose("Sync manual");
		press(ViewIds.btn3);
		Host.until(() -> LocalDate.now().toString().equals(camera.setting(3005)), 10000);
		assertFalse(MyApplication.getPreferences().getBoolean("clockAutoSet", true));
		Host.until(() -> "Sync manual".equals(item(5, 35, null).subLabel), 3000);
	}

	@Test
	public void resetAndFormatReachTheCamera() throws Exception {
		connect();
		cameraCommand("cmd=2007&par=0");
		File photo = new File(sd.getRoot(), "CARDV/PHOTO/IMG.JPG");
		photo.getParentFile().mkdirs();
		photo.createNewFile();
		tapItem(5, 36, null);
		press(ViewIds.btn3);
		Host.until(() -> "ON".equals(camera.setting(2007)), 10000);
		Host.run(6000);
		tapItem(5, 37, null);
		press(ViewIds.btn3);
		Host.until(() -> !photo.exists(), 10000);
	}

	@Test
	public void appSettings() throws Exception {
		connect();
		tapItem(4, 2, null); // sort
		assertEquals(List.of("New old", "Old new"), options());
		choose("Old new");
		press(ViewIds.btn3);
		assertEquals(1, MyApplication.getPreferences().getInt("sortType", 0));

		File cached = new File(MyApplication.getFilesStoragePath(), "x.jpg");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		tapItem(4, 3, null); // clear cache
		press(ViewIds.btn3);
		assertFalse(cached.exists());

		tapItem(4, 6, null); // about
		assertTrue(text(ViewIds.msg).contains("Zenlavik"));
		assertTrue(text(ViewIds.msg).contains("1.0"));
		press(ViewIds.btn1);

		tapItem(4, 8, null); // streaming caching
		((SeekBar) dialog().findViewById(ViewIds.sb)).setProgress(8);
		press(ViewIds.btn3);
		assertEquals(1000, MyApplication.getPreferences().getInt("streaming_caching", 0));
	}

	@Test
	public void menuGroupsOpenTheCameraAndPhoneFoldersAndReconnect() {
		new File(MyApplication.getStoragePath()).mkdirs();
		connect();
		tapGroup(1);
		Host.until(() -> FileFragment.isFragmentVisible(), 5000);
		assertTrue(FileFragment.isCameraFolder()); // the camera's files
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.run(2000);
		tapGroup(2);
		Host.until(() -> FileFragment.isFragmentVisible() && !FileFragment.isCameraFolder(), 5000);

		tapGroup(6);
		Host.until(() -> !CameraApi.isConnected() && AppState.cameraAddress == null, 5000);
		Host.run(500); // the reset ends
		Host.connectivity(true); // the phone rejoins the camera's network
		Host.until(() -> CameraApi.isConnected(), 15000);
	}

	static void scan(String... ssids) {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = new ArrayList<>();
		for (String ssid : ssids)
			results.add(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:5" + results.size(), "[WPA2-PSK]", -50, 2412));
		shadowOf(wifi).setScanResults(results);
	}

	static void saved(String ssids) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("SSIDs", ssids).commit();
	}

	@Test
	public void switchesToAnotherSavedCamera() throws Exception {
		scan("CARDV-STANDIN", "CARDV-OTHER");
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration other = new WifiConfiguration();
		other.SSID = "\"CARDV-OTHER\"";
		wifi.addNetwork(other);
		switchFromTheCameraList("CARDV-OTHER");
		Host.until(() -> main.connecting, 10000);
		// the host's part: the phone joins the other camera's network and says so
		Host.wifi("CARDV-OTHER");
		Host.connectivity(true);
		Host.until(() -> CameraApi.isConnected() && "CARDV-OTHER".equals(AppState.cameraSsid), 20000);
		Host.until(() -> item(0, 0, "CARDV-OTHER") != null && "Connected".equals(item(0, 0, "CARDV-OTHER").subLabel), 5000);
	}

	/** Connects, opens the camera list and taps Switch on the saved camera ssid once a scan finds it. */
	void switchFromTheCameraList(String ssid) {
		saved("CARDV-STANDIN  " + ssid + "  ");
		connect();
		main.findViewById(ViewIds.rl_reconnect).performClick();
		Host.until(() -> "Switchable".equals(item(0, 0, ssid).subLabel), 7000);
		tapItem(0, 0, ssid);
		press(ViewIds.btn3); // Switch
	}

	@Test
	public void switchingToACameraThePhoneHasNoNetworkForOpensTheWifiSettings() {
		scan("CARDV-STANDIN", "CARDV-OTHER");
		switchFromTheCameraList("CARDV-OTHER");
		Host.until(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void cameraListLabelsFollowTheScansAndSavedCamerasCanBeForgotten() {
		scan("CARDV-STANDIN");
		saved("CARDV-STANDIN  CARDV-OTHER  CARDV-GONE  ");
		connect();
		main.findViewById(ViewIds.rl_reconnect).performClick(); // opens the camera list
		Host.run(300);
		assertEquals("Connected", item(0, 0, "CARDV-STANDIN").subLabel);
		assertEquals("Not found", item(0, 0, "CARDV-OTHER").subLabel);
		scan("CARDV-STANDIN", "CARDV-OTHER");
		Host.until(() -> "Switchable".equals(item(0, 0, "CARDV-OTHER").subLabel), 7000);
		assertEquals("Not found", item(0, 0, "CARDV-GONE").subLabel);

		tapItem(0, 0, "CARDV-GONE");
		press(ViewIds.btn3); // Delete
		tapItem(0, 0, "CARDV-OTHER");
		press(ViewIds.btn2); // Delete
		assertEquals("CARDV-STANDIN  ", MyApplication.getPreferences().getString("SSIDs", null));
		Host.until(() -> item(0, 0, "CARDV-OTHER") == null && item(0, 0, "CARDV-GONE") == null, 3000);
	}

	@Test
	public void anUnformattedCardIsOfferedAFormat() {
		camera.insertUnformattedCard();
		connect();
		Host.until(() -> "Camera format sd".equals(text(ViewIds.title)), 5000);
		press(ViewIds.btn3);
		Host.until(() -> "1".equals(camera.setting(3024)), 10000);
	}

	@Test
	public void phoneStorageChoice() throws Exception {
		// the host's part: a phone with a second storage (as MyApplication.onCreate finds one)
		File external = sd.newFolder("external");
		MyApplication.externalDcimPath = new File(external, "DCIM").getPath();
		Field cache = MyApplication.class.getDeclaredField("externalFilesCachePath");
		cache.setAccessible(true);
		cache.set(null, new File(external, "cache/file").getPath());
		connect();
		Host.until(() -> "Storage".equals(text(ViewIds.title)), 5000); // asked once at connect
		assertTrue(options().get(1).startsWith("External storage(" + MyApplication.externalDcimPath + ")"));
		choose(options().get(1));
		press(ViewIds.btn3);
		untilToast("Setting success");
		assertEquals(1, MyApplication.getPreferences().getInt("storageType", 0));
		assertEquals(MyApplication.externalDcimPath, MyApplication.getStoragePath());
		Host.until(() -> "External storage".equals(item(4, 50, null).subLabel), 3000);
	}
}
