/*
 * Rebuilds the side menu of a fragment, and works as a Runnable so that callers can schedule each
 * rebuild. run() clears the fragment's parallel groups and children lists. It then appends one
 * group header and one child list at a time, so that index i of groups always pairs with index i
 * of children. What gets shown is decided from saved preferences, the phone's Wi-Fi state, the
 * static AppState camera fields and whether the camera can be operated. The adapter is notified
 * only after both lists are complete.
 */
package com.zenlavik;

import android.net.wifi.ScanResult;

import com.zenlavik.camera.AppState;
import com.zenlavik.camera.CameraState;
import com.zenlavik.widget.DownloadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state of its own beyond the target fragment, so the same instance can be run again and
 * each run rebuilds the menu from scratch.
 */
class MenuRefresher implements Runnable {

    /**
     * The fragment whose groups, children, wifiHelper, activity and adapter run() reads and
     * overwrites on every refresh.
     */
    final SideMenuFragment fragment;

    MenuRefresher(SideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returns before clearing anything, so a detached fragment keeps its last menu and no
        // string lookups go through an activity it no longer has.
        if (!this.fragment.isAdded()) {
            return;
        }

        // Reused for two labels built from several parts: the download-list title with its count
        // and the clear-cache title.
        String label;

        // Both lists are cleared together because they are read as pairs by position; every later
        // group add is matched by exactly one children add.
        this.fragment.groups.clear();
        this.fragment.children.clear();

        // WIFI SWITCH
        List<MenuItem> wifis = new ArrayList<>();
        // The switcher group is added before the SSID analysis, but its child list is only added
        // after rendering, which keeps it first in both lists.
        this.fragment.groups.add(new MenuItem(0, true, true)
                .setLabels(this.fragment.activity.getString(StringResources.title_camera_switch_list), null, null)
                .setIcons(DrawableRes.menu_switch, DrawableRes.menu_switch_selected));

        // SWITCHABLE
        String ssids = MyApplication.getPreferences().getString("SSIDs", "");
        // Saved network names are stored as one preference string separated by two spaces; an
        // empty preference gives an empty array rather than one blank entry.
        String[] ssidList = ssids.equals("") ? new String[]{} : ssids.split("  ");
        // Collects the names that can be switched to right now; their source depends on whether
        // the phone runs a hotspot or is a Wi-Fi client.
        List<String> switchable = new ArrayList<>();
        String connectedWifi = "";
        // In hotspot mode, each ARP entry's value is used as a preference key whose stored string
        // is a network name. Entries with no stored name are skipped. The connected name is the
        // one whose ARP key equals AppState.cameraAddress.
        if (this.fragment.wifiHelper.isWifiApEnabled()) {
            HashMap<String, String> uidSsids = this.fragment.wifiHelper.getArpTable();
            for (Object uid : uidSsids.keySet()) {
                String id = uidSsids.get(uid);
                id = MyApplication.getPreferences().getString(id, null);
                if (id != null) {
                    switchable.add(id);
                    if ((AppState.cameraAddress != null) && AppState.cameraAddress.equals(uid)) {
                        connectedWifi = id;
                    }
                }
            }
        } else if (this.fragment.wifiHelper.isWifiEnabled()) {
            // As a Wi-Fi client, the connected name is the phone's current SSID, and every scanned
            // network is switchable.
            if (this.fragment.wifiHelper.isConnectedToWifi()) {
                connectedWifi = this.fragment.wifiHelper.getSsid();
            }

            List<ScanResult> scanResults = this.fragment.wifiHelper.getScanResults();
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    String mySsid = scanResult.SSID;
                    if (mySsid != null) {
                        // Scan SSIDs are added with their double quotes removed so they can match
                        // the unquoted saved names.
                        switchable.add(mySsid.replace("\"", ""));
                    }
                }
            }
        }

        // This single flag controls the "connected" label, the model check on the folder and app
        // entries, and whether the camera settings and disconnect groups appear at all.
        boolean isConnected = CameraState.canOperateWithToast(false);

        // RENDER WIFI SWITCHER
        int switchableAt = 0;
        // Sorts by inserting rather than sorting. With saved [A, B, C], B connected and C
        // switchable: A goes to [A]; B is inserted at 0 giving [B, A] and the point moves to 1; C
        // is inserted at 1 giving [B, C, A].
        for (String ssid : ssidList) {
            if (isConnected && ssid.equals(connectedWifi)) {
                wifis.add(0, new MenuItem(0, false, false)
                        .setLabels(ssid, this.fragment.activity.getString(StringResources.item_connected), null));
                // The point also advances for the connected entry, because inserting at 0 pushes
                // every switchable entry one place down.
                switchableAt++;
            } else if (switchable.contains(ssid)) {
                wifis.add(switchableAt, new MenuItem(0, false, false)
                        .setLabels(ssid, this.fragment.activity.getString(StringResources.item_switchable), null));
                switchableAt++;
            } else {
                wifis.add(new MenuItem(0, false, false)
                        .setLabels(ssid, this.fragment.activity.getString(StringResources.item_not_found), null));
            }
        }
        // The settings shortcut is appended last, after every saved network, so it stays at the
        // bottom of the switcher.
        wifis.add(new MenuItem(1, false, false)
                .setLabels(this.fragment.activity.getString(StringResources.title_wifi_settings), null, null));
        this.fragment.children.add(wifis);

        // CAMERA FOLDER
        boolean isAvailableForStreaming = AppState.cameraRootPath != null && !(AppState.sdCardStatus != null && AppState.sdCardStatus.equals("removed"));
        if (isAvailableForStreaming) {
            this.fragment.groups.add(new MenuItem(1, true, false)
                    .setLabels(this.fragment.activity.getString(StringResources.title_camera_folder), null, null)
                    .setIcons(DrawableRes.menu_camera_folder, DrawableRes.menu_camera_folder_selected));
            // Folder groups get an empty child list only to keep the group and child positions
            // aligned.
            List<MenuItem> camera = new ArrayList<>();
            this.fragment.children.add(camera);
        }

        // PHONE FOLDER
        if (new File(MyApplication.getStoragePath()).exists() && (!isConnected || !AppState.model.toLowerCase().equals("a5s"))) {
            this.fragment.groups.add(new MenuItem(2, true, false)
                    .setLabels(this.fragment.activity.getString(StringResources.title_phone_folder), null, null)
                    .setIcons(DrawableRes.menu_local_folder, DrawableRes.menu_local_folder_selected));
            List<MenuItem> phone = new ArrayList<>();
            this.fragment.children.add(phone);
        }

        // DOWNLOAD LIST
        if (isAvailableForStreaming) {
            // The label is the title followed by the current download count in parentheses, read
            // once per refresh.
            label = this.fragment.activity.getString(StringResources.title_download_list) + " (" + DownloadDialog.getDownloadCount() + ")";
            this.fragment.groups.add(new MenuItem(3, true, false)
                    .setLabels(label, null, null)
                    .setIcons(DrawableRes.menu_download, DrawableRes.menu_download_selected));
            List<MenuItem> download = new ArrayList<>();
            this.fragment.children.add(download);
        }

        // APP SETTING
        this.fragment.groups.add(new MenuItem(4, true, true)
                .setLabels(this.fragment.activity.getString(StringResources.title_app_settings), null, null)
                .setIcons(DrawableRes.menu_app_settings, DrawableRes.menu_app_settings_selected));
        List<MenuItem> app = new ArrayList<>();
        // Same gate as the clear-cache entry below: some local or camera storage must exist, and
        // the connected "a5s" case is excluded.
        if ((new File(MyApplication.getStoragePath()).exists() || AppState.cameraRootPath != null) && !(isConnected && AppState.model.toLowerCase().equals("a5s"))) {
            int sortType = MyApplication.getPreferences().getInt("sortType", 0);
            // A sortType of 0, which is also the default, shows the newest-first label; any other
            // stored value shows oldest-first.
            if (sortType == 0) {
                app.add(new MenuItem(2, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_file_sort), this.fragment.activity.getString(StringResources.item_new_old), null));
            } else {
                app.add(new MenuItem(2, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_file_sort), this.fragment.activity.getString(StringResources.item_old_new), null));
            }
        }
        // The storage choice is offered only when an external DCIM path is known. storageType 0,
        // the default, shows internal; any other value shows external.
        if (MyApplication.externalDcimPath != null) {
            int storageType = MyApplication.getPreferences().getInt("storageType", 0);
            if (storageType == 0) {
                app.add(new MenuItem(50, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_storage), this.fragment.activity.getString(StringResources.item_internal_storage), null));
            } else {
                app.add(new MenuItem(50, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_storage), this.fragment.activity.getString(StringResources.item_external_storage), null));
            }
        }
        if ((new File(MyApplication.getStoragePath()).exists() || AppState.cameraRootPath != null) && !(isConnected && AppState.model.toLowerCase().equals("a5s"))) {
            // Reports how much the files storage directory uses, as measured by the fragment's
            // directorySize.
            File file = new File(MyApplication.getFilesStoragePath());
            label = this.fragment.activity.getString(StringResources.title_clear_cache);
            // Integer division by 1048576 (1024×1024) truncates to whole megabytes, so 5,500,000
            // bytes shows as 5 MB and anything under 1 MiB shows as 0 MB.
            app.add(new MenuItem(3, false, false)
                    .setLabels(label, this.fragment.activity.getString(StringResources.item_used)
                            + " " + this.fragment.directorySize(file) / 1048576L + " MB", null));
        }
        // The caching and about entries are unconditional, so the app settings child list is never
        // empty.
        app.add(new MenuItem(8, false, false)
                .setLabels(this.fragment.activity.getString(StringResources.title_camera_streaming_caching), null, null));
        app.add(new MenuItem(6, false, false)
                .setLabels(this.fragment.activity.getString(StringResources.title_about), null, null));
        this.fragment.children.add(app);

        // CAMERA SETTINGS
        if (isConnected) {
            this.fragment.groups.add(new MenuItem(5, true, true)
                    .setLabels(this.fragment.activity.getString(StringResources.title_camera_settings), null, null)
                    .setIcons(DrawableRes.menu_camera_settings, DrawableRes.menu_camera_settings_selected));
            // Non-Novatek cameras show both video and photo settings. Novatek cameras show only
            // the set matching AppState.cameraMode, and neither set when the mode is null.
            boolean isAvailableVideo = !CameraState.isNovatek() || (AppState.cameraMode != null && AppState.cameraMode.equals("video"));
            boolean isAvailablePhoto = !CameraState.isNovatek() || (AppState.cameraMode != null && AppState.cameraMode.equals("photo"));
            List<MenuItem> av = new ArrayList<>();

            // VIDEO SETTINGS
            if (isAvailableVideo && AppState.pipStyleOptions != null)
                av.add(new MenuItem(20, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_pip_style), this.fragment.item2Title(AppState.pipStyle), null));
            // Video resolution is also hidden while CameraState reports recording mode.
            if (isAvailableVideo && !CameraState.isRecordingMode() && AppState.cachedVideoResolution != null)
                av.add(new MenuItem(9, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_resolution), this.fragment.arrayToTitle("video_resolution", AppState.videoResolution), null));
            if (isAvailableVideo && AppState.cachedVideoQuality != null)
                av.add(new MenuItem(10, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_quality), this.fragment.item2Title(AppState.videoQuality), null));
            if (isAvailableVideo && AppState.cachedVideoTimelapse != null)
                av.add(new MenuItem(11, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_timelapse), this.fragment.item2Title(AppState.videoTimelapse), null));
            if (isAvailableVideo && AppState.cachedVideoSlowmotion != null)
                av.add(new MenuItem(48, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_slowmotion), this.fragment.item2Title(AppState.videoSlowmotion), null));
            if (isAvailableVideo && AppState.cachedVideoCyclic != null)
                av.add(new MenuItem(19, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_cyclic), this.fragment.item2Title(AppState.videoCyclic), null));
            if (isAvailableVideo && AppState.cachedVideoAudio != null)
                av.add(new MenuItem(16, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_audio), this.fragment.item2Title(AppState.videoAudio), null));
            if (isAvailableVideo && AppState.cachedVideoHdr != null)
                av.add(new MenuItem(14, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_hdr), this.fragment.item2Title(AppState.videoHdr), null));
            if (isAvailableVideo && AppState.cachedVideoMotionDet != null)
                av.add(new MenuItem(17, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_motion_det), this.fragment.item2Title(AppState.videoMotionDet), null));
            if (isAvailableVideo && AppState.cachedLiveResolution != null)
                av.add(new MenuItem(7, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_streaming_resolution), this.fragment.item2Title(AppState.liveResolution), null));
            if (isAvailableVideo && AppState.cachedAutoRecord != null)
                av.add(new MenuItem(18, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_auto_record), this.fragment.item2Title(AppState.autoRecord), null));
            if (isAvailableVideo && AppState.cachedVideoStamp != null)
                av.add(new MenuItem(12, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_stamp), this.fragment.item2Title(AppState.videoStamp), null));
            if (isAvailableVideo && AppState.cachedVideoDatePrint != null)
                av.add(new MenuItem(13, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_date_print), this.fragment.item2Title(AppState.videoDatePrint), null));
            if (isAvailableVideo && AppState.cachedSensorSensitivity != null)
                av.add(new MenuItem(31, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_sensor_sensitivity), this.fragment.item2Title(AppState.sensorSensitivity), null));
            // index marks where the next section header goes, namely the size of av just after the
            // previous header. A header is inserted there only if entries were appended since, so
            // empty sections get no header.
            int index = av.size();
            if (av.size() > 0) {
                // With three video entries, the header goes to position 0, av grows to 4 and index
                // becomes 4.
                av.add(0, new MenuItem(-1, false, false)
                        .setLabels(null, this.fragment.activity.getString(StringResources.title_camera_video), null));
                index = av.size();
            }

            // PHOTO SETTINGS
            if (isAvailablePhoto && AppState.cachedPhotoResolution != null)
                av.add(new MenuItem(21, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_photo_resolution), this.fragment.arrayToTitle("photo_resolution", AppState.photoResolution), null));
            if (isAvailablePhoto && AppState.cachedPhotoSelftimer != null)
                av.add(new MenuItem(41, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_photo_selftimer), this.fragment.arrayToTitle("photo_selftimer", AppState.photoSelftimer), null));
            if (isAvailablePhoto && AppState.cachedContinueShot != null)
                av.add(new MenuItem(40, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_continue_shot), this.fragment.arrayToTitle("continue_shot", AppState.continueShot), null));
            if (isAvailablePhoto && AppState.cachedPhotoQuality != null)
                av.add(new MenuItem(22, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_photo_quality), this.fragment.item2Title(AppState.photoQuality), null));
            // Photo timelapse is shown only when captureMode is null or exactly "continue".
            if (isAvailablePhoto && AppState.cachedPhotoTimelapse != null && (AppState.captureMode == null || AppState.captureMode.equals("continue")))
                av.add(new MenuItem(23, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_photo_timelapse), this.fragment.item2Title(AppState.photoTimelapse), null));
            if (isAvailablePhoto && AppState.cachedPhotoStamp != null)
                av.add(new MenuItem(24, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_photo_stamp), this.fragment.item2Title(AppState.photoStamp), null));
            if (isAvailablePhoto && AppState.cachedCaptureMode != null)
                av.add(new MenuItem(25, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_capture_mode), this.fragment.item2Title(AppState.captureMode), null));
            if (isAvailablePhoto && AppState.cachedColor != null)
                av.add(new MenuItem(39, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_color), this.fragment.arrayToTitle("color", AppState.color), null));
            // Continuing the example, two photo entries take av from 4 to 6, so the photo header
            // is inserted at 4 and index becomes 7.
            if (av.size() > index) {
                av.add(index, new MenuItem(-1, false, false)
                        .setLabels(null, this.fragment.activity.getString(StringResources.title_camera_photo), null));
                index = av.size();
            }

            // VIDEO & PHOTO SHARED
            if (AppState.cachedVideoEv != null) {
                av.add(new MenuItem(15, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_video_ev), this.fragment.item2Title(AppState.videoEv), null));
            }
            if (AppState.cachedWb != null) {
                av.add(new MenuItem(45, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_wb), this.fragment.item2Title(AppState.wb), null));
            }
            if (AppState.cachedSharpness != null) {
                av.add(new MenuItem(43, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_sharpness), this.fragment.item2Title(AppState.sharpness), null));
            }
            if (AppState.cachedIso != null) {
                av.add(new MenuItem(44, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_iso), this.fragment.item2Title(AppState.iso), null));
            }
            if (AppState.cachedSensorRotate != null) {
                av.add(new MenuItem(42, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_sensor_rotate), this.fragment.item2Title(AppState.sensorRotate), null));
            }
            if (av.size() > index) {
                av.add(index, new MenuItem(-1, false, false)
                        .setLabels(null, this.fragment.activity.getString(StringResources.title_camera_others), null));
                index = av.size();
            }

            // MISC
            if (AppState.cachedParkingMonitor != null) {
                av.add(new MenuItem(47, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_parking_monitor), this.fragment.item2Title(AppState.parkingMonitor), null));
            }
            if (AppState.cachedGps != null) {
                av.add(new MenuItem(26, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_gps), this.fragment.item2Title(AppState.gps), null));
            }
            if (AppState.cachedGpsVoice != null) {
                av.add(new MenuItem(27, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_gps_voice), this.fragment.item2Title(AppState.gpsVoice), null));
            }
            if (AppState.cachedFcws != null) {
                av.add(new MenuItem(28, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_fcws), this.fragment.item2Title(AppState.fcws), null));
            }
            if (AppState.cachedLdws != null) {
                av.add(new MenuItem(29, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_ldws), this.fragment.item2Title(AppState.ldws), null));
            }
            // This header covers only the parking, GPS and warning entries above; the backlight,
            // power-off, TV and language entries appended next fall under the system header that
            // is inserted later.
            if (av.size() > index) {
                av.add(index, new MenuItem(-1, false, false)
                        .setLabels(null, this.fragment.activity.getString(StringResources.title_camera_ex), null));
                index = av.size();
            }
            if (AppState.cachedBacklight != null) {
                av.add(new MenuItem(46, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_backlight), this.fragment.item2Title(AppState.backlight), null));
            }
            if (AppState.cachedAutoPoweroff != null) {
                av.add(new MenuItem(30, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_auto_poweroff), this.fragment.arrayToTitle("auto_poweroff", AppState.autoPoweroff), null));
            }
            if (AppState.cachedTvMode != null) {
                av.add(new MenuItem(32, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_tv_mode), this.fragment.item2Title(AppState.tvMode), null));
            }
            if (AppState.cachedLanguage != null) {
                av.add(new MenuItem(33, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_language), this.fragment.item2Title(AppState.language), null));
            }

            // CONFIG
            if (AppState.cameraClock != null) {
                // The clock entry needs AppState.cameraClock. Its value reads from the
                // "clockAutoSet" preference, which defaults to true and so to automatic sync.
                boolean isAutoClockSync = MyApplication.getPreferences().getBoolean("clockAutoSet", true);
                if (isAutoClockSync) {
                    av.add(new MenuItem(35, false, false)
                            .setLabels(this.fragment.activity.getString(StringResources.title_time_settings), this.fragment.activity.getString(StringResources.item_sync_auto), null));
                } else {
                    av.add(new MenuItem(35, false, false)
                            .setLabels(this.fragment.activity.getString(StringResources.title_time_settings), this.fragment.activity.getString(StringResources.item_sync_manual), null));
                }
            }

            // The Wi-Fi mode entry needs both the cached mode and a station configuration to be
            // present.
            if (AppState.cachedWifiMode != null && AppState.wifiStation != null) {
                av.add(new MenuItem(38, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_wifi_mode), this.fragment.item2Title(AppState.wifiMode), null));
            }
            // Camera Wi-Fi settings need a known SSID and password and are hidden when the mode is
            // exactly "station". An empty camera SSID is displayed as the phone's current SSID
            // instead.
            if (AppState.wifiSsid != null && AppState.wifiPassword != null && (AppState.wifiMode == null || !AppState.wifiMode.equals("station"))) {
                av.add(new MenuItem(34, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_wifi_settings), !AppState.wifiSsid.equals("") ? AppState.wifiSsid : this.fragment.wifiHelper.getSsid(), null));
            }
            // Format SD is always added, so the system section is never empty and its header is
            // always inserted.
            av.add(new MenuItem(37, false, false)
                    .setLabels(this.fragment.activity.getString(StringResources.title_camera_format_sd), null, null));
            if (AppState.cameraReset != null) {
                av.add(new MenuItem(36, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_reset), null, null));
            }

            if (av.size() > index) {
                av.add(index, new MenuItem(-1, false, false)
                        .setLabels(null, this.fragment.activity.getString(StringResources.title_camera_system), null));
                index = av.size();
            }

            // FW INFO
            if (AppState.fwVer != null) {
                av.add(new MenuItem(49, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_firmware), null, null));
            }
            // The free-space row uses -1 like the headers but carries a title. AppState.cameraFree
            // must be a decimal string for Long.parseLong; otherwise the exception leaves this run
            // before the adapter is notified.
            if (AppState.cameraFree != null) {
                av.add(new MenuItem(-1, false, false)
                        .setLabels(this.fragment.activity.getString(StringResources.title_camera_free)
                                , this.fragment.formatSize(Long.parseLong(AppState.cameraFree)), null));
            }
            // index is not updated after this last header because no section follows.
            if (av.size() > index) {
                av.add(index, new MenuItem(-1, false, false)
                        .setLabels(null, this.fragment.activity.getString(StringResources.title_camera_info), null));
            }
            this.fragment.children.add(av);

            // EXIT CAMERA
            this.fragment.groups.add(new MenuItem(6, true, false)
                    .setLabels(this.fragment.activity.getString(StringResources.title_camera_disconnect_connection), null, null)
                    .setIcons(DrawableRes.menu_disconnect, DrawableRes.menu_disconnect_selected));
            List<MenuItem> exit = new ArrayList<>();
            this.fragment.children.add(exit);
        }

        // Called once, after both lists are fully rebuilt, so the adapter never displays a
        // half-built menu that this runnable produced.
        this.fragment.menuAdapter.notifyDataSetChanged();
    }

}
