/*
 * Wraps RemoteCameraClient in static methods and keeps a process-wide mirror of the camera's
 * settings in AppState, which every setter and getter updates when a request succeeds. The
 * expected order is init, then connect (which also checks a challenge answer), then syncSettings
 * to fill AppState, then startSession, which marks the API connected, registers the notification
 * listener and may start a keep-alive thread. Most request wrappers check the "error" entry of the
 * client's result map and call reset when it is -3 or -4. Some successful commands trigger
 * follow-up reads, such as free space or status. disconnect and reset tear down the shared static
 * state again.
 */
package com.zenlavik.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.zenlavik.FileFragment;
import com.zenlavik.LiveFragment;
import com.zenlavik.MyApplication;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.cache.FileEntry;
import com.zenlavik.cache.FileManager;
import com.zenlavik.download.WifiHelper;
import com.zenlavik.remotecamera.RemoteCameraClient;
import com.zenlavik.remotecamera.RemoteCameraListener;
import com.zenlavik.widget.DownloadDialog;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * User API for controlling the camera
 */
public class CameraApi {
    /**
     * Shared client created by init. Only isConnected, syncSettings and startSession test it for
     * null; every other method assumes init has already run.
     */
    static RemoteCameraClient client;
    /**
     * Obtained from the application context in init; startSession uses it to record the current
     * SSID and the gateway's MAC address.
     */
    private static WifiHelper wifiHelper;
    /**
     * Cleared by init and disconnect and set only by startSession, so connect alone never makes
     * isConnected return true.
     */
    private static boolean connected;

    /**
     * Becomes true once startSession or stopRecording has pushed the clock or dual-stream setting.
     * stopRecording attempts that push only while it is false, and nothing in this class sets it
     * back to false.
     */
    private static boolean settingsSynced = false;
    /**
     * Raw list of path strings that containsFile scans; listFiles and clearFileList empty it.
     */
    static ArrayList fileNames = new ArrayList();

    /**
     * Context passed to init, kept for the lifetime of the process.
     */
    static Context context;
    /**
     * Created at most once by startSession while null, and interrupted by disconnect.
     */
    static Thread keepAliveThread;

    /**
     * One listener instance, so the same object that startSession adds is the one disconnect
     * removes.
     */
    private static RemoteCameraListener listener = new CameraNotificationHandler();

    /**
     * RC4 output stage: for each character it advances x and y through the key table, swaps the
     * two entries and XORs the character with the entry at their sum. The table is modified in
     * place, so each message needs a fresh table from makeKeyTable. Because XOR undoes itself, the
     * same call both encrypts and decrypts.
     */
    private static String rc4Transform(char[] keytable, String message) {
        char[] msg = message.toCharArray();
        long len = message.length();

        int x = 0;
        int y = 0;
        for (int i = 0; i < len; ++i) {
            // x steps 1, 2, …, 255 and then wraps to 0, so it never leaves the 256-entry table.
            x += 1;
            x %= 0x100;

            y += keytable[x];
            y %= 0x100;

            char tmp = keytable[x];
            keytable[x] = keytable[y];
            keytable[y] = tmp;

            // Index of the keystream byte. For example, entries 200 and 100 give (200 + 100) % 256
            // = 44.
            int sum = (keytable[x] + keytable[y]) % 0x100;
            char m = keytable[sum];
            // Only the low eight bits can change, because the keystream value is below 0x100; any
            // higher bits of the character pass through unchanged.
            msg[i] = (char) (msg[i] ^ m);
        }
        return new String(msg);
    }

    /**
     * Convenience form that always passes enableVideo = true to the client.
     */
    public static HashMap setParam(String param, String value) {
        return setParam(param, value, true);
    }

    /**
     * Sends the value to the camera and, only on error 0, copies it into the AppState field with
     * the same meaning. A few keys trigger a follow-up read, and the busy-indicator delay is
     * adjusted. The returned map is always the set request's own result, even when a follow-up
     * read fails.
     */
    public static HashMap setParam(String param, String value, boolean enableVideo) {
        HashMap result = client.setParam(param, value, enableVideo);
        Object error = result.get("error");
        // A failed set leaves AppState at its previous value, so the mirror keeps showing what the
        // camera last accepted.
        if (error.equals(0)) {
            if (param.equals("live_resolution"))
                AppState.liveResolution = value;
            else if (param.equals("video_resolution")) {
                AppState.videoResolution = value;
                // A new resolution changes the remaining free count, which is re-read only if one
                // has already been loaded. Its error replaces the set's error, so it feeds the
                // reset check at the end but not the returned map.
                if (AppState.videoFree != null) {
                    error = fetchSetting("video_free").get("error");
                }
            } else if (param.equals("video_quality"))
                AppState.videoQuality = value;
            else if (param.equals("video_timelapse"))
                AppState.videoTimelapse = value;
            else if (param.equals("video_stamp"))
                AppState.videoStamp = value;
            else if (param.equals("video_date_print"))
                AppState.videoDatePrint = value;
            else if (param.equals("video_hdr"))
                AppState.videoHdr = value;
            else if (param.equals("video_ev"))
                AppState.videoEv = value;
            else if (param.equals("video_audio"))
                AppState.videoAudio = value;
            else if (param.equals("video_motion_det"))
                AppState.videoMotionDet = value;
            else if (param.equals("auto_record"))
                AppState.autoRecord = value;
            else if (param.equals("video_cyclic"))
                AppState.videoCyclic = value;
            else if (param.equals("pip_style"))
                AppState.pipStyle = value;
            else if (param.equals("photo_resolution")){
                // Same free-count refresh as for video resolution, using the photo counter.
                AppState.photoResolution = value;
                if (AppState.photoFree != null) {
                    error = fetchSetting("photo_free").get("error");
                }
            } else if (param.equals("photo_quality"))
                AppState.photoQuality = value;
            else if (param.equals("photo_timelapse"))
                AppState.photoTimelapse = value;
            else if (param.equals("photo_stamp"))
                AppState.photoStamp = value;
            else if (param.equals("capture_mode"))
                AppState.captureMode = value;
            else if (param.equals("continue_shot"))
                AppState.continueShot = value;
            else if (param.equals("photo_selftimer"))
                AppState.photoSelftimer = value;
            else if (param.equals("color"))
                AppState.color = value;
            else if (param.equals("wifi_station"))
                AppState.wifiStation = value;
            else if (param.equals("wifi_mode"))
                AppState.wifiMode = value;
            else if (param.equals("sensor_rotate"))
                AppState.sensorRotate = value;
            else if (param.equals("sharpness"))
                AppState.sharpness = value;
            else if (param.equals("iso"))
                AppState.iso = value;
            else if (param.equals("wb"))
                AppState.wb = value;
            else if (param.equals("backlight"))
                AppState.backlight = value;
            else if (param.equals("gps"))
                AppState.gps = value;
            else if (param.equals("gps_voice"))
                AppState.gpsVoice = value;
            else if (param.equals("fcws"))
                AppState.fcws = value;
            else if (param.equals("ldws"))
                AppState.ldws = value;
            else if (param.equals("video_stream_type"))
                AppState.videoStreamType = value;
            else if (param.equals("file_protect")) {
                AppState.fileProtect = value;
            }
            else if (param.equals("mode")) {
                // A mode change also re-reads "status", and a failed read there can trigger the
                // reset below.
                AppState.cameraMode = value;
                // Refresh status as well
                error = fetchSetting("status").get("error");
            }
            else if (param.equals("dual_streams")) {
                AppState.dualStreams = value;
            }
            else if (param.equals("camera_clock")) {
                AppState.cameraClock = value;
            }
            else if (param.equals("wifi_ssid")) {

            }
            else if (param.equals("wifi_password")) {

            }
            else if (param.equals("auto_poweroff")) { AppState.autoPoweroff = value;}
            else if (param.equals("sensor_sensitivity")) { AppState.sensorSensitivity = value; }
            else if (param.equals("tv_mode")) { AppState.tvMode = value; }
            else if (param.equals("language")) { AppState.language = value; }
            else if (param.equals("zoom_max")) { AppState.zoomMax = Integer.parseInt(value); }
            else if (param.equals("zoom_current")) { AppState.zoomCurrent = Integer.parseInt(value); }
            else if (param.equals("status")) { AppState.cameraStatus = value; }
            else if (param.equals("card_status")) { AppState.sdCardStatus = value; }
            else if (param.equals("video_free")) { AppState.videoFree = value; }
            else if (param.equals("photo_free")) { AppState.photoFree = value; }
            else if (param.equals("camera_free")) { AppState.cameraFree = value; }
            else if (param.equals("battery_level")) { AppState.batteryLevel = value; }
            else if (param.equals("parking_monitor")) { AppState.parkingMonitor = value; }
            else if (param.equals("video_slowmotion")) { AppState.videoSlowmotion = value; }

            // A camera reset keeps the busy indicator up for 5000 ms. Every other key except
            // "mode" uses 3000 ms, and "mode" sets no delay here.
            if (param.equals("camera_reset")){
                LiveFragment.setBusyHideDelay(5000);
            }else {
                if (!param.equals("mode"))
                    LiveFragment.setBusyHideDelay(3000);
            }
        }
        // The error checked here may come from the set itself or from a follow-up read that
        // replaced it above.
        if (error.equals(-4) || error.equals(-3))
            reset();
        return result;
    }

    /**
     * Initializes the camera client and the Wi-Fi helper.<br><br>
     * The API key is read from the application meta-data.
     *
     * @param context The Context of the calling class
     */
    public static void init(Context context) {
        // Kept in a static field because all other members are static.
        CameraApi.context = context;
        String apiKey = null;
        // A missing meta-data bundle or package entry throws inside this block. The exception is
        // caught and printed, and the client is still created, with a null key.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            apiKey = aBundle.getString("com.zenlavik.sdk.API_KEY");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The client and the Wi-Fi helper come from getInstance factories, and the helper gets the
        // application context rather than the caller's.
        client = RemoteCameraClient.getInstance(context, apiKey);
        wifiHelper = WifiHelper.getInstance(context.getApplicationContext());
        // A fresh init always starts disconnected; startSession must run before isConnected
        // reports true.
        connected = false;
    }

    /**
     * Downloads the file from the camera into the given local file
     */
    public static void downloadFile(String fileName, File destFile, String domain, boolean autoResume, int downloadId) {
        // Unlike most wrappers, the download calls do not inspect an error code or call reset.
        client.startDownload(fileName, destFile, domain, autoResume, downloadId);
    }

    /**
     * Same as the overload above, but forwards the extra idr flag to startDownloadWithIdr.
     */
    public static void downloadFile(String fileName, File destFile, String domain, boolean autoResume, int downloadId, boolean idr) {
        client.startDownloadWithIdr(fileName, destFile, domain, autoResume, downloadId, idr);
    }

    /**
     * Forwards both arguments unchanged; stopCamera is interpreted by the client.
     */
    public static void cancelDownload(String path, boolean stopCamera) {
        client.cancelDownload(path, stopCamera);
    }

    /**
     * Disconnects from the connected camera and clears the cached state
     *
     * @param unregisterListener If true, also refreshes the menus and views
     *                           and unregisters the camera listener
     */
    public static void disconnect(boolean unregisterListener) {
        // Cleared first, so isConnected already reports false while the remaining teardown runs.
        connected = false;
        if (keepAliveThread != null) {
            // interrupt only signals the keep-alive thread; this method does not wait for it to
            // end.
            keepAliveThread.interrupt();
        }
        // Runs before the UI refresh calls below, so those refreshes happen after the state reset.
        AppState.reset();
        // The full teardown (views, downloads, menus and listener) runs only when this flag is
        // set; reset always sets it.
        if (unregisterListener) {
            LiveFragment.refreshLiveFragment();
            DownloadDialog.clearAllDownloads();
            SideMenuFragment.reloadMenus(true);
            client.removeListener(listener);
        }
        // The client's own disconnect always runs last, after the local state has been cleared.
        if (client != null) {
            client.disconnect();
        }
    }

    /**
     * Determine whether the CameraApi is connected to camera
     *
     * @return {@link Boolean} Connected or not
     */
    public static boolean isConnected() {
        // Returns false before init as well as after disconnect.
        if (client == null)
            return false;
        return connected;
    }

    /**
     * Establishes connection to the endpoint and verifies it with a challenge
     *
     * @param address The IP address of the connected endpoint
     * @return {@link Boolean} Operation result
     */
    public static boolean connect(String address) {
        // Opens the connection, copies the optional system-information keys into AppState and then
        // requires checkChallenge to pass. On a failed challenge it calls reset and returns false.
        // A non-zero error from client.connect returns false without reset. It never sets the
        // connected flag; startSession does that.
        boolean result = false;
        HashMap info = client.connect(address, true);
        if (info.get("error").equals(0)) {
            result = true;
            AppState.cameraAddress = address;

            // Each key is optional; an absent key leaves the previous AppState value in place.
            Object sysInfo = null;
            sysInfo = info.get("chip");
            if (sysInfo != null) {
                AppState.chipset = (String) sysInfo;
            }
            sysInfo = info.get("app_type");
            if (sysInfo != null) {
                AppState.appType = (String) sysInfo;
            }
            sysInfo = info.get("api_ver");
            if (sysInfo != null) {
                AppState.apiVer = (String) sysInfo;
            }
            sysInfo = info.get("fw_ver");
            if (sysInfo != null) {
                AppState.fwVer = (String) sysInfo;
            }
            sysInfo = info.get("model");
            if (sysInfo != null) {
                AppState.model = (String) sysInfo;
            }
            sysInfo = info.get("brand");
            if (sysInfo != null) {
                AppState.brand = (String) sysInfo;
            }
            sysInfo = info.get("root_path");
            if (sysInfo != null) {
                AppState.cameraRootPath = (String) sysInfo;
            }
            sysInfo = info.get("sec_postfix");
            if (sysInfo != null) {
                // Stored in lower case, so later comparisons against it do not depend on the
                // camera's casing.
                AppState.filePrefix = ((String) sysInfo).toLowerCase();
            }

            // The connection counts as valid only if the camera's encoded answer matches the
            // random challenge.
            boolean challengeResult = checkChallenge();
            if (challengeResult) {
                result = true;
            } else {
                reset();
                result = false;
            }
        }
        return result;
    }

    /**
     * Sends the given query to the camera
     *
     * @param param The query to be sent
     * @return {@link HashMap} Operation result
     */
    public static HashMap queryValue(String param) {
        // Sends the query string unchanged and returns the raw result map, resetting only on -3 or
        // -4.
        HashMap result = client.sendRaw(param);
        Object error = result.get("error");
        if (error.equals(-4) || error.equals(-3))
            reset();
        return result;
    }

    /**
     * Updates the locally cached {@link AppState} values
     *
     * @return {@link Boolean} Operation result
     */
    public static boolean syncSettings() {
        // Reads all settings in one getSettings request and copies every key present into
        // AppState. For most keys it then calls fetchCachedSetting, which makes one more request
        // per key. Returns false, without calling reset, when init has not run.
        if (client != null) {
            HashMap data = client.getSettings();
            Object error = data.get("error");
            if (error.equals(0)) {
                Object val = null;
                // Pattern for each key: a null value means the camera did not report it, and the
                // AppState field keeps its old value.
                val = data.get("live_resolution");
                if (val != null) {
                    AppState.liveResolution = (String) val;
                    fetchCachedSetting("live_resolution");
                }
                val = data.get("video_resolution");
                if (val != null) {
                    AppState.videoResolution = (String) val;
                    fetchCachedSetting("video_resolution");
                }
                val = data.get("video_quality");
                if (val != null) {
                    AppState.videoQuality = (String) val;
                    fetchCachedSetting("video_quality");
                }
                val = data.get("video_timelapse");
                if (val != null) {
                    AppState.videoTimelapse = (String) val;
                    fetchCachedSetting("video_timelapse");
                }
                val = data.get("video_stamp");
                if (val != null) {
                    AppState.videoStamp = (String) val;
                    fetchCachedSetting("video_stamp");
                }
                val = data.get("video_date_print");
                if (val != null) {
                    AppState.videoDatePrint = (String) val;
                    fetchCachedSetting("video_date_print");
                }
                val = data.get("video_hdr");
                if (val != null) {
                    AppState.videoHdr = (String) val;
                    fetchCachedSetting("video_hdr");
                }
                val = data.get("video_ev");
                if (val != null) {
                    AppState.videoEv = (String) val;
                    fetchCachedSetting("video_ev");
                }
                val = data.get("video_audio");
                if (val != null) {
                    AppState.videoAudio = (String) val;
                    fetchCachedSetting("video_audio");
                }
                val = data.get("video_motion_det");
                if (val != null) {
                    AppState.videoMotionDet = (String) val;
                    fetchCachedSetting("video_motion_det");
                }
                val = data.get("auto_record");
                if (val != null) {
                    AppState.autoRecord = (String) val;
                    fetchCachedSetting("auto_record");
                }
                val = data.get("video_cyclic");
                if (val != null) {
                    AppState.videoCyclic = (String) val;
                    fetchCachedSetting("video_cyclic");
                }
                val = data.get("pip_style");
                if (val != null) {
                    AppState.pipStyle = (String) val;
                    fetchCachedSetting("pip_style");
                }
                val = data.get("photo_resolution");
                if (val != null) {
                    AppState.photoResolution = (String) val;
                    fetchCachedSetting("photo_resolution");
                }
                val = data.get("photo_quality");
                if (val != null) {
                    AppState.photoQuality = (String) val;
                    fetchCachedSetting("photo_quality");
                }
                val = data.get("photo_timelapse");
                if (val != null) {
                    AppState.photoTimelapse = (String) val;
                    fetchCachedSetting("photo_timelapse");
                }
                val = data.get("photo_stamp");
                if (val != null) {
                    AppState.photoStamp = (String) val;
                    fetchCachedSetting("photo_stamp");
                }
                val = data.get("capture_mode");
                if (val != null) {
                    AppState.captureMode = (String) val;
                    fetchCachedSetting("capture_mode");
                }
                val = data.get("continue_shot");
                if (val != null) {
                    AppState.continueShot = (String) val;
                    fetchCachedSetting("continue_shot");
                }
                val = data.get("photo_selftimer");
                if (val != null) {
                    AppState.photoSelftimer = (String) val;
                    fetchCachedSetting("photo_selftimer");
                }
                val = data.get("gps");
                if (val != null) {
                    AppState.gps = (String) val;
                    fetchCachedSetting("gps");
                }
                val = data.get("gps_voice");
                if (val != null) {
                    AppState.gpsVoice = (String) val;
                    fetchCachedSetting("gps_voice");
                }
                val = data.get("fcws");
                if (val != null) {
                    AppState.fcws = (String) val;
                    fetchCachedSetting("fcws");
                }
                val = data.get("ldws");
                if (val != null) {
                    AppState.ldws = (String) val;
                    fetchCachedSetting("ldws");
                }
                val = data.get("video_stream_type");
                if (val != null) {
                    AppState.videoStreamType = (String) val;
                    fetchCachedSetting("video_stream_type");
                }
                val = data.get("file_protect");
                if (val != null) {
                    AppState.fileProtect = (String) val;
                    fetchCachedSetting("file_protect");
                }
                val = data.get("mode");
                if (val != null) {
                    AppState.cameraMode = (String) val;
                    fetchCachedSetting("mode");
                }
                val = data.get("dual_streams");
                if (val != null) {
                    AppState.dualStreams = (String) val;
                    fetchCachedSetting("dual_streams");
                }
                // Clock, SSID, password, reset, station, zoom, status, card, free-space and
                // battery keys are copied without a fetchCachedSetting call.
                val = data.get("camera_clock");
                if (val != null)
                    AppState.cameraClock = (String) val;
                val = data.get("wifi_ssid");
                if (val != null)
                    AppState.wifiSsid = (String) val;
                val = data.get("wifi_password");
                if (val != null)
                    AppState.wifiPassword = (String) val;
                val = data.get("auto_poweroff");
                if (val != null) {
                    AppState.autoPoweroff = (String) val;
                    fetchCachedSetting("auto_poweroff");
                }
                val = data.get("color");
                if (val != null) {
                    AppState.color = (String) val;
                    fetchCachedSetting("color");
                }
                val = data.get("sensor_sensitivity");
                if (val != null) {
                    AppState.sensorSensitivity = (String) val;
                    fetchCachedSetting("sensor_sensitivity");
                }
                val = data.get("tv_mode");
                if (val != null) {
                    AppState.tvMode = (String) val;
                    fetchCachedSetting("tv_mode");
                }
                val = data.get("language");
                if (val != null) {
                    AppState.language = (String) val;
                    fetchCachedSetting("language");
                }
                val = data.get("camera_reset");
                if (val != null)
                    AppState.cameraReset = (String) val;
                val = data.get("wifi_station");
                if (val != null)
                    AppState.wifiStation = (String) val;
                val = data.get("wifi_mode");
                if (val != null){
                    AppState.wifiMode = (String) val;
                    fetchCachedSetting("wifi_mode");
                }
                val = data.get("zoom_max");
                // Integer.parseInt throws NumberFormatException if the camera sends a non-numeric
                // zoom value, which ends the sync early.
                if (val != null)
                    AppState.zoomMax = Integer.parseInt((String) val);
                val = data.get("zoom_current");
                if (val != null)
                    AppState.zoomCurrent = Integer.parseInt((String) val);
                val = data.get("sensor_rotate");
                if (val != null){
                    AppState.sensorRotate = (String) val;
                    fetchCachedSetting("sensor_rotate");
                }
                val = data.get("sharpness");
                if (val != null){
                    AppState.sharpness = (String) val;
                    fetchCachedSetting("sharpness");
                }
                val = data.get("iso");
                if (val != null){
                    AppState.iso = (String) val;
                    fetchCachedSetting("iso");
                }
                val = data.get("wb");
                if (val != null){
                    AppState.wb = (String) val;
                    fetchCachedSetting("wb");
                }
                val = data.get("backlight");
                if (val != null){
                    AppState.backlight = (String) val;
                    fetchCachedSetting("backlight");
                }
                val = data.get("status");
                if (val != null)
                    AppState.cameraStatus = (String) val;
                val = data.get("card_status");
                if (val != null)
                    AppState.sdCardStatus = (String) val;
                val = data.get("video_free");
                if (val != null)
                    AppState.videoFree = (String) val;
                val = data.get("photo_free");
                if (val != null)
                    AppState.photoFree = (String) val;
                val = data.get("camera_free");
                if (val != null)
                    AppState.cameraFree = (String) val;
                val = data.get("battery_level");
                if (val != null)
                    AppState.batteryLevel = (String) val;
                val = data.get("parking_monitor");
                if (val != null) {
                    AppState.parkingMonitor = (String) val;
                    fetchCachedSetting("parking_monitor");
                }
                val = data.get("video_slowmotion");
                if (val != null) {
                    AppState.videoSlowmotion = (String) val;
                    fetchCachedSetting("video_slowmotion");
                }
                // The result reflects only the getSettings request; the fetchCachedSetting results
                // are not checked here, though each of those calls can itself trigger reset.
                return true;
            } else
                reset();
        }
        return false;
    }

    /**
     * Reads one parameter with getParam and, on error 0, stores the value found under "param" in
     * the matching AppState field. A name not listed leaves AppState unchanged, and the result map
     * is still returned.
     */
    public static HashMap fetchSetting(String param) {
        HashMap result = client.getParam(param);
        Object error = result.get("error");
        if (error.equals(0)) {
            Object value = result.get("param");
            if (param.equals("live_resolution"))
                AppState.liveResolution = (String) value;
            else if (param.equals("video_resolution"))
                AppState.videoResolution = (String) value;
            else if (param.equals("video_quality"))
                AppState.videoQuality = (String) value;
            else if (param.equals("video_timelapse"))
                AppState.videoTimelapse = (String) value;
            else if (param.equals("video_stamp"))
                AppState.videoStamp = (String) value;
            else if (param.equals("video_date_print"))
                AppState.videoDatePrint = (String) value;
            else if (param.equals("video_hdr"))
                AppState.videoHdr = (String) value;
            else if (param.equals("video_ev"))
                AppState.videoEv = (String) value;
            else if (param.equals("video_audio"))
                AppState.videoAudio = (String) value;
            else if (param.equals("video_motion_det"))
                AppState.videoMotionDet = (String) value;
            else if (param.equals("auto_record"))
                AppState.autoRecord = (String) value;
            else if (param.equals("video_cyclic"))
                AppState.videoCyclic = (String) value;
            else if (param.equals("pip_style"))
                AppState.pipStyle = (String) value;
            else if (param.equals("photo_resolution"))
                AppState.photoResolution = (String) value;
            else if (param.equals("photo_quality"))
                AppState.photoQuality = (String) value;
            else if (param.equals("photo_timelapse"))
                AppState.photoTimelapse = (String) value;
            else if (param.equals("photo_stamp"))
                AppState.photoStamp = (String) value;
            else if (param.equals("capture_mode"))
                AppState.captureMode = (String) value;
            else if (param.equals("continue_shot"))
                AppState.continueShot = (String) value;
            else if (param.equals("photo_selftimer"))
                AppState.photoSelftimer = (String) value;
            else if (param.equals("wifi_mode"))
                AppState.wifiMode = (String) value;
            else if (param.equals("color"))
                AppState.color = (String) value;
            else if (param.equals("sensor_rotate"))
                AppState.sensorRotate = (String) value;
            else if (param.equals("sharpness"))
                AppState.sharpness = (String) value;
            else if (param.equals("iso"))
                AppState.iso = (String) value;
            else if (param.equals("wb"))
                AppState.wb = (String) value;
            else if (param.equals("backlight"))
                AppState.backlight = (String) value;
            else if (param.equals("gps"))
                AppState.gps = (String) value;
            else if (param.equals("gps_voice"))
                AppState.gpsVoice = (String) value;
            else if (param.equals("fcws"))
                AppState.fcws = (String) value;
            else if (param.equals("ldws"))
                AppState.ldws = (String) value;
            else if (param.equals("video_stream_type"))
                AppState.videoStreamType = (String) value;
            else if (param.equals("file_protect"))
                AppState.fileProtect = (String) value;
            else if (param.equals("mode"))
                AppState.cameraMode = (String) value;
            else if (param.equals("camera_clock"))
                AppState.cameraClock = (String) value;
            else if (param.equals("wifi_ssid"))
                AppState.wifiSsid = (String) value;
            else if (param.equals("wifi_password"))
                AppState.wifiPassword = (String) value;
            else if (param.equals("mode"))
                AppState.cameraMode = (String) value;
            else if (param.equals("dual_streams"))
                AppState.dualStreams = (String) value;
            else if (param.equals("sensor_sensitivity"))
                AppState.sensorSensitivity = (String) value;
            else if (param.equals("tv_mode"))
                AppState.tvMode = (String) value;
            else if (param.equals("language"))
                AppState.language = (String) value;
            else if (param.equals("camera_reset"))
                AppState.cameraReset = (String) value;
            else if (param.equals("zoom_max"))
                AppState.zoomMax = Integer.parseInt((String) value);
            else if (param.equals("zoom_current"))
                AppState.zoomCurrent = Integer.parseInt((String) value);
            else if (param.equals("status"))
                AppState.cameraStatus = (String) value;
            else if (param.equals("card_status"))
                AppState.sdCardStatus = (String) value;
            else if (param.equals("video_free"))
                AppState.videoFree = (String) value;
            else if (param.equals("photo_free"))
                AppState.photoFree = (String) value;
            else if (param.equals("camera_free"))
                AppState.cameraFree = (String) value;
            else if (param.equals("battery_level"))
                AppState.batteryLevel = (String) value;
            else if (param.equals("parking_monitor"))
                AppState.parkingMonitor = (String) value;
            else if (param.equals("video_slowmotion"))
                AppState.videoSlowmotion = (String) value;
        } else if (error.equals(-4) || error.equals(-3))
            reset();
        // The caller receives the full map, including the value under "param", whether or not a
        // field was updated.
        return result;
    }

    /**
     * Starts a session to control the camera.
     *
     * @return {@link Boolean} Operation result
     */
    public static boolean startSession() {
        // Pushes the clock and dual-stream settings, marks the API connected, records the Wi-Fi
        // network, refreshes the views and registers the listener. Returns false only when init
        // has not run; the two pushes do not affect the result.
        boolean result = false;
        if (client != null) {
            SharedPreferences preferences = MyApplication.getPreferences();
            // Automatic clock setting is on unless the preference has been stored as false.
            boolean autoSetClock = preferences.getBoolean("clockAutoSet", true);
            // Local time in the phone's default time zone, formatted with a pattern that has no
            // zone marker.
            String timeNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            // The clock is pushed only if AppState.cameraClock is non-null, which syncSettings or
            // fetchSetting must already have filled.
            if (AppState.cameraClock != null) {
                if (autoSetClock) {
                    // Calls the client directly rather than CameraApi.setParam, so
                    // AppState.cameraClock is not updated and no reset follows an error.
                    if (client.setParam("camera_clock", timeNow, false).get("error").equals(0)) {
                        settingsSynced = true;
                    }
                }
            }
            // Forces dual streams on when the camera reports any other value; an unknown (null)
            // value is left alone.
            if (AppState.dualStreams != null && !AppState.dualStreams.equals("on")) {
                if (client.setParam("dual_streams", "on").get("error").equals(0)) {
                    settingsSynced = true;
                }
            }
            // Set even if both pushes failed; only the listener and view steps below depend on it.
            connected = true;

            if (wifiHelper.isConnectedToWifi()) {
                SharedPreferences sharedPreferences = MyApplication.getPreferences();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String stored = sharedPreferences.getString("SSIDs", "");
                String connectedSsid = wifiHelper.getSsid();
                // SSIDs are stored each followed by two spaces. With stored "Cam  ", the check
                // text is "  Cam  ", which contains "  Cam  ", so nothing is added. Connecting to
                // "Dash" then stores "Cam  Dash  ".
                if (!("  " + stored).contains("  " + connectedSsid + "  ")) {
                    editor.putString("SSIDs", stored + connectedSsid + "  ");
                }
                // The gateway's IP is looked up in the ARP table; when found, its MAC becomes a
                // preference key whose value is the SSID.
                HashMap<String, String> arpTable = wifiHelper.getArpTable();
                String mac = arpTable.get(wifiHelper.getGatewayAddress());
                if (mac != null) {
                    editor.putString(mac, connectedSsid);
                }
                // commit writes synchronously, so both entries are stored before the views
                // refresh.
                editor.commit();
            }

            // The views refresh after connected is true, so they see the connected state.
            LiveFragment.refreshLiveFragment();
            SideMenuFragment.reloadMenus(true);
            if (FileFragment.isFragmentVisible()) {
                FileFragment.postRefresh();
            }
            // Registered after the refreshes; disconnect(true) removes the same instance.
            client.addListener(listener);

            result = true;
            // The keep-alive thread starts only for the chipset family that CameraState's check
            // selects, and only while no thread object exists yet.
            if (CameraState.isNovatek()) {
                if (keepAliveThread == null) {
                    keepAliveThread = new Thread(new KeepAliveTask());
                    keepAliveThread.start();
                }
            }
        }
        return result;
    }

    /**
     * Like fetchSetting, but it uses getParamInfo and stores the value in the separate cached
     * AppState fields; "pip_style" goes into pipStyleOptions. A name not listed leaves AppState
     * unchanged.
     */
    public static HashMap fetchCachedSetting(String param) {
        HashMap result = client.getParamInfo(param);
        Object error = result.get("error");
        if (error.equals(0)) {
            Object value = result.get("param");
            if (param.equals("live_resolution"))
                AppState.cachedLiveResolution = (String) value;
            else if (param.equals("video_resolution"))
                AppState.cachedVideoResolution = (String) value;
            else if (param.equals("video_quality"))
                AppState.cachedVideoQuality = (String) value;
            else if (param.equals("video_timelapse"))
                AppState.cachedVideoTimelapse = (String) value;
            else if (param.equals("video_stamp"))
                AppState.cachedVideoStamp = (String) value;
            else if (param.equals("video_date_print"))
                AppState.cachedVideoDatePrint = (String) value;
            else if (param.equals("video_hdr"))
                AppState.cachedVideoHdr = (String) value;
            else if (param.equals("video_ev"))
                AppState.cachedVideoEv = (String) value;
            else if (param.equals("video_audio"))
                AppState.cachedVideoAudio = (String) value;
            else if (param.equals("video_motion_det"))
                AppState.cachedVideoMotionDet = (String) value;
            else if (param.equals("auto_record"))
                AppState.cachedAutoRecord = (String) value;
            else if (param.equals("video_cyclic"))
                AppState.cachedVideoCyclic = (String) value;
            else if (param.equals("pip_style"))
                AppState.pipStyleOptions = (String) value;
            else if (param.equals("photo_resolution"))
                AppState.cachedPhotoResolution = (String) value;
            else if (param.equals("photo_quality"))
                AppState.cachedPhotoQuality = (String) value;
            else if (param.equals("photo_timelapse"))
                AppState.cachedPhotoTimelapse = (String) value;
            else if (param.equals("photo_stamp"))
                AppState.cachedPhotoStamp = (String) value;
            else if (param.equals("capture_mode"))
                AppState.cachedCaptureMode = (String) value;
            else if (param.equals("continue_shot"))
                AppState.cachedContinueShot = (String) value;
            else if (param.equals("photo_selftimer"))
                AppState.cachedPhotoSelftimer = (String) value;
            else if (param.equals("wifi_mode"))
                AppState.cachedWifiMode = (String) value;
            else if (param.equals("color"))
                AppState.cachedColor = (String) value;
            else if (param.equals("sensor_rotate"))
                AppState.cachedSensorRotate = (String) value;
            else if (param.equals("sharpness"))
                AppState.cachedSharpness = (String) value;
            else if (param.equals("iso"))
                AppState.cachedIso = (String) value;
            else if (param.equals("wb"))
                AppState.cachedWb = (String) value;
            else if (param.equals("backlight"))
                AppState.cachedBacklight = (String) value;
            else if (param.equals("gps"))
                AppState.cachedGps = (String) value;
            else if (param.equals("gps_voice"))
                AppState.cachedGpsVoice = (String) value;
            else if (param.equals("fcws"))
                AppState.cachedFcws = (String) value;
            else if (param.equals("ldws"))
                AppState.cachedLdws = (String) value;
            else if (param.equals("video_stream_type"))
                AppState.cachedVideoStreamType = (String) value;
            else if (param.equals("file_protect"))
                AppState.cachedFileProtect = (String) value;
            else if (param.equals("mode"))
                AppState.cachedMode = (String) value;
            else if (param.equals("dual_streams"))
                AppState.cachedDualStreams = (String) value;
            else if (param.equals("auto_poweroff"))
                AppState.cachedAutoPoweroff = (String) value;
            else if (param.equals("sensor_sensitivity"))
                AppState.cachedSensorSensitivity = (String) value;
            else if (param.equals("tv_mode"))
                AppState.cachedTvMode = (String) value;
            else if (param.equals("language"))
                AppState.cachedLanguage = (String) value;
            else if (param.equals("parking_monitor"))
                AppState.cachedParkingMonitor = (String) value;
            else if (param.equals("video_slowmotion"))
                AppState.cachedVideoSlowmotion = (String) value;
        } else if (error.equals(-4) || error.equals(-3))
            reset();
        // Error -3 or -4 calls reset here, so one failing call during syncSettings disconnects the
        // session mid-sync.
        return result;
    }

    /**
     * Disconnects and unregisters the camera listener
     */
    public static void reset() {
        // Always performs the full teardown, including listener removal and UI refreshes.
        disconnect(true);
    }

    /**
     * Retrieves the files for the given path
     *
     * @param remotePath The remote path to check
     * @return {@link ArrayList} The files as {@link FileEntry} objects,
     * or null if the request failed
     */
    public static ArrayList listFiles(String remotePath) {
        // Empties fileNames on every call, even when the request fails.
        clearFileList();
        HashMap files = client.getFileList(remotePath);
        Object error = files.get("error");
        if (error.equals(0)) {
            // The "error" entry shares the map with the file entries and would otherwise be parsed
            // as a file.
            files.remove("error");
            ArrayList list = new ArrayList();
            // Entries come back in HashMap iteration order, not sorted by name or date.
            for (String name : ((HashMap<String, String>) files).keySet()) {
                String value = (String) files.get(name);
                // Each value is split on "|". For example, "2048||readonly" gives size 2048, an
                // empty date token and a locked entry.
                String[] valueTokens = value.split("\\|");
                // Long.parseLong throws NumberFormatException for a non-numeric size, which ends
                // the whole listing.
                long size = Long.parseLong(valueTokens[0]);
                long date = -1;
                try {
                    // A missing or empty date token, or one that fails to parse, leaves the date
                    // at -1.
                    if (valueTokens.length > 1 && !valueTokens[1].equals("")) {
                        date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(valueTokens[1])).getTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The full path is plain concatenation, so "/DCIM/" plus "a.mp4" gives
                // "/DCIM/a.mp4".
                FileEntry fileEntry = new FileEntry(remotePath + name, size, date);
                if (valueTokens.length > 2 && valueTokens[2].equals("readonly")) {
                    fileEntry.locked = true;
                }
                list.add(fileEntry);
            }
            return list;
        } else if (error.equals(-4) || error.equals(-3))
            reset();
        // Returns null on any failure; only -3 or -4 also disconnects.
        return null;
    }

    /**
     * Passes the client's map through unchanged, resetting on -3 or -4.
     */
    public static HashMap getStreamUrl() {
        HashMap result = client.getStreamUrl();
        if (result.get("error").equals(-4) || result.get("error").equals(-3))
            reset();
        return result;
    }

    /**
     * Starts recording and refreshes the cached camera status
     *
     * @return {@link HashMap} Result
     */
    public static HashMap startRecording() {
        // Returns the start command's result; a failed status refresh afterwards can still trigger
        // reset.
        HashMap result = client.startRecording();
        Object error = result.get("error");
        if (error.equals(0)) {
            error = fetchSetting("status").get("error");
        }
        if (error.equals(-4) || error.equals(-3))
            reset();
        return result;
    }

    /**
     * Passes the client's map through unchanged, resetting on -3 or -4.
     */
    public static HashMap deleteFile(String path) {
        HashMap result = client.deleteFile(path);
        if (result.get("error").equals(-4) || result.get("error").equals(-3))
            reset();
        return result;
    }

    /**
     * Delegates to the client without any error handling.
     */
    public static String resolvePath(String path) {
        return client.resolvePath(path);
    }

    /**
     * After a successful stop, refreshes the video free count if one is known, marks the camera
     * idle and makes one attempt to push clock and dual-stream settings. It also asks for a
     * thumbnail of the new file. The returned map is always the stop command's own.
     */
    public static HashMap stopRecording() {
        HashMap result = client.stopRecording();
        Object error = result.get("error");
        if (error.equals(0)) {
            // The camera's path for the finished file, used for the thumbnail request below.
            Object remotePath = result.get("param");
            if (error.equals(0) && AppState.videoFree != null) {
                error = fetchSetting("video_free").get("error");
            }
            if (error.equals(0)) {
                // The local status is set to idle without a status read, unless the free-count
                // refresh failed.
                AppState.cameraStatus = "idle";
            }

            // Sync the camera clock and dual streams once while the camera is idle
            if (error.equals(0) && !settingsSynced) {
                if (AppState.cameraStatus != null && !AppState.cameraStatus.equals("record") && !AppState.cameraStatus.equals("capture")) {
                    SharedPreferences preferences = MyApplication.getPreferences();
                    boolean autoSetClock = preferences.getBoolean("clockAutoSet", true);
                    String timeNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                    if (AppState.cameraClock != null) {
                        if (autoSetClock) {
                            client.setParam("camera_clock", timeNow);
                        }
                    }
                    if (AppState.dualStreams != null && !AppState.dualStreams.equals("on")) {
                        client.setParam("dual_streams", "on");
                    }
                    // Marked synced after the attempt whether or not the two client calls
                    // succeeded.
                    settingsSynced = true;
                }
            }

            // A thumbnail is requested only when the camera returned a path and
            // CameraState.canDownload(false) allows it.
            if (error.equals(0) && remotePath != null && CameraState.canDownload(false)) {
                FileManager.getInstance().requestThumbnail((String) remotePath);
            }
        }
        if (error.equals(-4) || error.equals(-3))
            reset();
        return result;
    }

    /**
     * Passes the client's map through unchanged, resetting on -3 or -4.
     */
    public static HashMap getRecordingTime() {
        HashMap result = client.getRecordingTime();
        if (result.get("error").equals(-4) || result.get("error").equals(-3))
            reset();
        return result;
    }

    /**
     * Delegates directly to the client; no result is returned.
     */
    public static void removeQueued(String path) {
        client.removeQueued(path);
    }

    /**
     * After a successful capture, refreshes the photo free count if known, then the status, then
     * requests a thumbnail for the returned path. Each step runs only if the previous read
     * returned 0.
     */
    public static HashMap capturePhoto() {
        HashMap result = client.capturePhoto();
        Object error = result.get("error");
        if (error.equals(0)) {
            Object remotePath = result.get("param");
            if (error.equals(0) && AppState.photoFree != null) {
                error = fetchSetting("photo_free").get("error");
            }
            if (error.equals(0)) {
                error = fetchSetting("status").get("error");
            }
            if (error.equals(0) && remotePath != null && CameraState.canDownload(false)) {
                FileManager.getInstance().requestThumbnail((String) remotePath);
            }
        }
        if (error.equals(-4) || error.equals(-3))
            reset();
        return result;
    }

    /**
     * Linear search with exact string equality, so the cost grows with the list length.
     */
    public static boolean containsFile(String path) {
        boolean result = false;
        for (int i = 0; i < fileNames.size(); i++) {
            if (((String) fileNames.get(i)).equals(path)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Maps one character to its position in the standard base64 alphabet, with '=' at 64. For
     * example, "A" gives 0 and "/" gives 63. A character not in the alphabet gives -1, which
     * becomes 0xFFFF when cast to char.
     */
    private static char base64Index(String keytable) {
        return (char) (("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=").lastIndexOf(keytable));
    }

    /**
     * On success, marks the camera idle locally and requests a thumbnail for the returned path if
     * downloads are allowed.
     */
    public static HashMap stopCapture() {
        HashMap result = client.stopCapture();
        Object error = result.get("error");
        if (error.equals(0)) {
            Object remotePath = result.get("param");
            if (error.equals(0)) {
                AppState.cameraStatus = "idle";
            }

            if (error.equals(0) && remotePath != null && CameraState.canDownload(false)) {
                FileManager.getInstance().requestThumbnail((String) remotePath);
            }
        }
        if (error.equals(-4) || error.equals(-3))
            reset();
        return result;
    }

    /**
     * RC4 key schedule: starts from the identity permutation 0..255 and swaps entries driven by
     * the key, which is repeated cyclically to 256 characters. A 16-character key is reused at
     * positions 16, 32 and so on.
     */
    private static char[] makeKeyTable(String tzKey) {
        char[] keytable = new char[256];
        int i, j;

        char[] pwd = new char[256];
        char[] pwdTmp = tzKey.toCharArray();
        int length = tzKey.length();

        for (i = 0; i < 0x100; ++i) {
            keytable[i] = (char) i;
            // i % length repeats the key; an empty key would divide by zero here.
            pwd[i] = pwdTmp[i % length];
        }

        j = 0;
        for (i = 0; i < 0x100; ++i) {
            // j accumulates the table entry and key character mod 256, which picks the swap
            // partner for entry i.
            j += keytable[i] + pwd[i];
            j %= 0x100;

            char tmp = keytable[i];
            keytable[i] = keytable[j];
            keytable[j] = tmp;
        }

        return keytable;
    }

    /**
     * Formats the camera's card and refreshes the free space fields of {@link AppState}
     *
     * @return {@link HashMap} Result
     */
    public static HashMap formatCard() {
        // On success, clears the free-space cache and re-reads camera_free if that value was known
        // before. A failed re-read can trigger reset, but the format's own map is returned.
        HashMap result = client.formatCard();
        Object error = result.get("error");
        if (error.equals(0)) {
            AppState.freeSpaceCache = null;
        }
        if (error.equals(0) && AppState.cameraFree != null) {
            error = fetchSetting("camera_free").get("error");
        }
        if (error.equals(-4) || error.equals(-3))
            reset();
        return result;
    }


    /**
     * Empties the shared list that containsFile searches.
     */
    public static void clearFileList() {
        fileNames.clear();
    }

    /**
     * Sends a random challenge to the camera and checks that the
     * base64 and RC4 encoded answer matches it
     *
     * @return {@link Boolean} Whether the answer is valid
     */
    public static boolean checkChallenge() {
        // Random number 0..99999999, zero-padded to eight digits; for example, 42 becomes
        // "00000042".
        int index = new Random().nextInt(100000000);
        String str = String.format("%08d", index);

        String data = null;
        // The challenge travels as a query parameter. On success the camera's reply is XML under
        // "param".
        HashMap modelData = client.sendRaw("/?custom=1&cmd=9999&str=" + str);
        if (modelData.get("error").equals(0)) {
            String xml = (String) modelData.get("param");
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                // Scans the whole document; if several <string> elements have text, the last one
                // wins.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            // The tag name is compared in lower case, so "String" and "string"
                            // both match.
                            if (parser.getName().toLowerCase().equals("string")) {
                                if (parser.next() == XmlPullParser.TEXT) {
                                    data = parser.getText();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Stays false when the request fails, the XML cannot be parsed or no string element is
        // found.
        boolean valid = false;
        if (data != null) {
            char[] tmp = data.toCharArray();
            int l = data.length();
            // Output buffer size: three characters per four input symbols plus a few spare slots,
            // depending on the padding count.
            int slen = (l / 4) * 3;
            int count = 0;
            // Counts trailing '=' signs among the last three characters; they are excluded from
            // decoding below.
            if (tmp[l - 1] == '=') count++;
            if (tmp[l - 2] == '=') count++;
            if (tmp[l - 3] == '=') count++;
            switch (count) {
                case 0:
                    slen += 4;
                    break;
                case 1:
                    slen += 4;
                    break;
                case 2:
                    slen += 3;
                    break;
                case 3:
                    slen += 2;
                    break;
            }
            char[] s = new char[slen];
            int sndx = 0;

            int rndx = 0;
            // Decodes up to four symbols per pass, stopping before the padding.
            while (rndx < l - count) {
                int shift = 0;
                int fragment = 0;

                for (; shift < 4 && rndx < l - count; ++shift, ++rndx) {
                    fragment <<= 6;
                    // Each symbol adds six bits; four symbols fill 24 bits, which is three output
                    // characters.
                    fragment |= base64Index(String.valueOf(tmp[rndx]));
                }

                // A short final group is shifted left so its bits line up as if four symbols had
                // been read.
                fragment <<= 6 * (4 - shift);

                // Emits the high byte first and stops once i reaches the number of symbols read.
                // For "TQ==" (two symbols), fragment is 0x4D0000, giving 'M' and a zero character.
                for (int i = 0; i < 3; i++) {
                    if (i == shift)
                        break;

                    s[sndx] = (char) ((fragment >> ((2 - i) * 8)) & 0xFF);
                    sndx++;
                }

            }

            // Keeps all but the last decoded character; for "TQ==" this leaves just "M".
            char[] ch = new char[sndx - 1];
            for (int i = 0; i < sndx - 1; i++) {
                ch[i] = s[i];
            }
            String session = new String(ch);
            String token = "novatek wifi app";
            // The decoded text is RC4-decrypted with a key table built from the fixed token
            // string.
            String tz_data_dec = rc4Transform(makeKeyTable(token), session);
            // Valid only if the decrypted text exactly equals the eight-digit challenge that was
            // sent.
            valid = tz_data_dec.equals(str);
        }
        return valid;
    }
}
