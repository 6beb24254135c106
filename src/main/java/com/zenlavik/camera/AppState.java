package com.zenlavik.camera;

import com.zenlavik.cache.FileEntry;

/** The one store of the connected camera's state; CameraApi writes the camera's values. */
public class AppState {
	// each setting's current value, and the camera's other values
	public static String apiVer, appType, autoPoweroff, autoRecord, backlight, batteryLevel;
	public static String brand, cameraAddress, cameraClock, cameraFree, cameraMessage, cameraMode;
	public static String cameraReset, cameraRootPath, cameraSsid, cameraStatus, captureMode, chipset;
	public static String color, connectState, continueShot, dualStreams, fcws, filePrefix;
	public static String fileProtect, fwVer, gps, gpsVoice, iso, language;
	public static String ldws, liveResolution, liveSwitchState, lockAvailable, lockState, menuOptionState;
	public static String menuSwitchState, model, parkingMonitor, photoFree, photoInfo, photoQuality;
	public static String photoResolution, photoSelftimer, photoStamp, photoTimelapse, pipStyle, recordingMode;
	public static String sdCardStatus, sensorRotate, sensorSensitivity, sharpness;
	public static String timelapseMode, tvMode, videoAudio, videoCyclic, videoDatePrint, videoEv;
	public static String videoFree, videoHdr, videoMotionDet, videoQuality, videoResolution, videoSlowmotion;
	public static String videoStamp, videoStreamType, videoTimelapse, wb, wifiMode, wifiPassword;
	public static String wifiSsid, wifiStation;
	// each setting's options, ";"-separated
	public static String cachedAutoPoweroff, cachedAutoRecord, cachedBacklight, cachedCaptureMode, cachedColor;
	public static String cachedContinueShot, cachedDualStreams, cachedFcws, cachedFileProtect, cachedGps;
	public static String cachedGpsVoice, cachedIso, cachedLanguage, cachedLdws, cachedLiveResolution;
	public static String cachedMode, cachedParkingMonitor, cachedPhotoQuality, cachedPhotoResolution, cachedPhotoSelftimer;
	public static String cachedPhotoStamp, cachedPhotoTimelapse, cachedSensorRotate, cachedSensorSensitivity, cachedSharpness;
	public static String cachedTvMode, cachedVideoAudio, cachedVideoCyclic, cachedVideoDatePrint, cachedVideoEv;
	public static String cachedVideoHdr, cachedVideoMotionDet, cachedVideoQuality, cachedVideoResolution, cachedVideoSlowmotion;
	public static String cachedVideoStamp, cachedVideoStreamType, cachedVideoTimelapse, cachedWb, cachedWifiMode;
	public static String pipStyleOptions;
	public static int zoomMax, zoomCurrent;
	public static FileEntry latestFile, currentFile;
	public static Object freeSpaceCache;

	public static void init() {
		reset();
		cameraSsid = null;
		latestFile = currentFile = null;
	}

	/** Forgets the camera's state when it is disconnected. */
	public static void reset() {
		apiVer = appType = autoPoweroff = autoRecord = backlight = batteryLevel = null;
		brand = cachedAutoPoweroff = cachedAutoRecord = cachedBacklight = cachedCaptureMode = cachedColor = null;
		cachedContinueShot = cachedDualStreams = cachedFcws = cachedFileProtect = cachedGps = cachedGpsVoice = null;
		cachedIso = cachedLanguage = cachedLdws = cachedLiveResolution = cachedMode = cachedParkingMonitor = null;
		cachedPhotoQuality = cachedPhotoResolution = cachedPhotoSelftimer = cachedPhotoStamp = cachedPhotoTimelapse = cachedSensorRotate = null;
		cachedSensorSensitivity = cachedSharpness = cachedTvMode = cachedVideoAudio = cachedVideoCyclic = cachedVideoDatePrint = null;
		cachedVideoEv = cachedVideoHdr = cachedVideoMotionDet = cachedVideoQuality = cachedVideoResolution = cachedVideoSlowmotion = null;
		cachedVideoStamp = cachedVideoStreamType = cachedVideoTimelapse = cachedWb = cachedWifiMode = cameraAddress = null;
		cameraClock = cameraFree = cameraMessage = cameraMode = cameraReset = cameraRootPath = null;
		cameraStatus = captureMode = chipset = color = connectState = continueShot = null;
		dualStreams = fcws = filePrefix = fileProtect = fwVer = gps = null;
		gpsVoice = iso = language = ldws = liveResolution = liveSwitchState = null;
		lockAvailable = lockState = menuOptionState = menuSwitchState = model = parkingMonitor = null;
		photoFree = photoInfo = photoQuality = photoResolution = photoSelftimer = photoStamp = null;
		photoTimelapse = pipStyle = pipStyleOptions = recordingMode = sdCardStatus = sensorRotate = null;
		sensorSensitivity = sharpness = timelapseMode = tvMode = null;
		videoAudio = videoCyclic = videoDatePrint = videoEv = videoFree = videoHdr = null;
		videoMotionDet = videoQuality = videoResolution = videoSlowmotion = videoStamp = videoStreamType = null;
		videoTimelapse = wb = wifiMode = wifiPassword = wifiSsid = wifiStation = null;
		freeSpaceCache = null;
		zoomMax = zoomCurrent = 0;
	}
}
