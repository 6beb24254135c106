package com.zenlavik.remotecamera;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zenlavik.download.DebugLog;
import com.zenlavik.download.DownloadTask;

public class CameraControl {
	private static boolean DEBUG = false;
	private SocketConnection connection;
	boolean disconnected = true;
	private HashMap commandCodes;
	private HashMap valueToIndex;
	private HashMap paramOptions;
	private HashMap paramPermissions;
	private HashMap optionLabels;
	final ArrayList photoQueue;
	final ArrayList videoQueue;
	HashMap photoTasks;
	HashMap videoTasks;
	private HashMap pathAliases;
	DownloadRequest primaryTask;
	DownloadRequest secondaryTask;
	DownloadTask primaryCallback;
	DownloadTask secondaryCallback;
	private String pendingResponse;
	private String mode = "video";
	private boolean mjpegStream = false;
	private boolean extendedInfoSupported = false;
	private boolean videoResolutionFixed = false;
	Context context;
	RemoteCameraClient listener;
	boolean listenerStarted = false;

	protected CameraControl(Context context, RemoteCameraClient listener) {
		this.context = context;
		connection = SocketConnection.getInstance();
		this.listener = listener;
		pendingResponse = "";
		commandCodes = new HashMap();
		valueToIndex = new HashMap();
		paramOptions = new HashMap();
		paramPermissions = new HashMap();
		optionLabels = new HashMap();
		photoQueue = new ArrayList();
		videoQueue = new ArrayList();
		photoTasks = new HashMap();
		videoTasks = new HashMap();
		pathAliases = new HashMap();
	}

	// With convert set, a camera status code is mapped to the app's error code.
	private HashMap buildResult(int error, boolean convert) {
		HashMap result = new HashMap();
		if (!convert) {
			result.put("error", error);
			return result;
		} else {
			switch (error) {
			case 0:
				result.put("error", 0);
				return result;
			case -1:
				result.put("error", -11);
				return result;
			case -2:
				result.put("error", -11);
				return result;
			case -3:
				result.put("error", -1);
				return result;
			case -4:
				result.put("error", -10);
				return result;
			case -5:
				result.put("error", -11);
				return result;
			case -6:
				result.put("error", -23);
				return result;
			case -7:
				result.put("error", -9);
				return result;
			case -8:
				result.put("error", -14);
				return result;
			case -9:
				result.put("error", -14);
				return result;
			case -10:
				result.put("error", -24);
				return result;
			case -11:
				result.put("error", -9);
				return result;
			case -12:
				result.put("error", -20);
				return result;
			case -13:
				result.put("error", -5);
				return result;
			case -14:
				result.put("error", -16);
				return result;
			case -15:
				result.put("error", -16);
				return result;
			case -16:
				result.put("error", -16);
				return result;
			case -17:
				result.put("error", -16);
				return result;
			case -18:
				result.put("error", -16);
				return result;
			case -19:
				result.put("error", -12);
				return result;
			case -20:
				result.put("error", -16);
				return result;
			case -21:
				result.put("error", -5);
				return result;
			case -256:
				result.put("error", -2);
				return result;
			default:
				result.put("error", -1);
				return result;
			}
		}
	}

	private Object decodeValue(String path, String value) {
		return decodeValue(path, value, true);
	}

	// Turns a raw setting value or index into its display label.
	private Object decodeValue(String path, String value, boolean cache) {
		Object decoded = value;
		if (cache && (extendedInfoSupported || videoResolutionFixed && path.equals("video_resolution"))) {
			Object label = optionLabels.get(path + "," + value);
			if (label != null)
				return label;
		}
		if (path.equals("photo_resolution")) {
			value = value.toUpperCase();
			decoded = value;
			if (value.equals("0") || value.equals("12M")) {
				value = "4032x3024 12M";
				return value;
			}
			if (value.equals("1") || value.equals("10M")) {
				value = "3648x2736 10M";
				return value;
			}
			if (value.equals("2") || value.equals("8M")) {
				value = "3264x2448 8M";
				return value;
			}
			if (value.equals("3") || value.equals("5M")) {
				value = "2592x1944 5M";
				return value;
			}
			if (value.equals("4") || value.equals("3M")) {
				value = "2048x1536 3M";
				return value;
			}
			if (value.equals("5") || value.equals("2MHD")) {
				value = "1920x1080 2MHD";
				return value;
			}
			if (value.equals("2M")) {
				value = "1920x1080 2M";
				return value;
			}
			if (value.equals("6") || value.equals("VGA")) {
				value = "640x480 VGA";
				return value;
			}
			if (value.equals("7") || value.equals("1M")) {
				value = "1280x960 1M";
				return value;
			}
			if (value.equals("30M")) {
				value = "6400x4800 30M";
				return value;
			}
			if (value.equals("20M")) {
				value = "5120x3840 20M";
				return value;
			}
			if (value.equals("16M")) {
				value = "4608x3456 16M";
				return value;
			}
			if (value.equals("14M")) {
				value = "4320x3240 14M";
				return value;
			}
		} else if (path.equals("video_resolution")) {
			if (value.equals("0")) {
				value = "1920x1080 30P";
				return value;
			}
			if (value.equals("1")) {
				value = "1280x720 30P";
				return value;
			}
			if (value.equals("2")) {
				value = "848x480 30P";
				return value;
			}
			if (value.equals("3")) {
				value = "640x480 30P";
				return value;
			}
		} else if (!path.equals("video_cyclic")) {
			if (path.equals("video_hdr") || path.equals("video_motion_det") || path.equals("video_audio")
					|| path.equals("video_date_print") || path.equals("auto_record") || path.equals("gps")
					|| path.equals("gps_voice") || path.equals("ldws") || path.equals("fcws")
					|| path.equals("file_protect") || path.equals("sensor_rotate") || path.equals("parking_monitor")) {
				if (value.equals("0")) {
					value = "off";
					return value;
				}
				if (value.equals("1")) {
					value = "on";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("video_ev")) {
				if (value.equals("0") || value.equals("+2.0")) {
					value = "+20";
					return value;
				}
				if (value.equals("1") || value.equals("+1.6")) {
					value = "+16";
					return value;
				}
				if (value.equals("2") || value.equals("+1.3")) {
					value = "+13";
					return value;
				}
				if (value.equals("3") || value.equals("+1.0")) {
					value = "+10";
					return value;
				}
				if (value.equals("4") || value.equals("+0.6")) {
					value = "+6";
					return value;
				}
				if (value.equals("5") || value.equals("+0.3")) {
					value = "+3";
					return value;
				}
				if (value.equals("6") || value.equals("0.0")) {
					value = "+0";
					return value;
				}
				if (value.equals("7") || value.equals("-0.3")) {
					value = "-3";
					return value;
				}
				if (value.equals("8") || value.equals("-0.6")) {
					value = "-6";
					return value;
				}
				if (value.equals("9") || value.equals("-1.0")) {
					value = "-10";
					return value;
				}
				if (value.equals("10") || value.equals("-1.3")) {
					value = "-13";
					return value;
				}
				if (value.equals("11") || value.equals("-1.6")) {
					value = "-16";
					return value;
				}
				if (value.equals("12") || value.equals("-2.0")) {
					value = "-20";
					return value;
				}
			} else if (path.equals("live_resolution")) {
				if (value.equals("0")) {
					value = "720P";
					return value;
				}
				if (value.equals("1")) {
					value = "WVGA";
					return value;
				}
				if (value.equals("2")) {
					value = "VGA4:3";
					return value;
				}
				if (value.equals("3")) {
					value = "VGA16:9";
					return value;
				}
				if (value.equals("4")) {
					value = "QVGA";
					return value;
				}
			} else if (path.equals("sensor_sensitivity")) {
				value = value.toLowerCase();
				decoded = value;
				if (value.equals("0")) {
					value = "off";
					return value;
				}
				if (value.equals("1")) {
					value = "low";
					return value;
				}
				if (value.equals("2") || value.equals("med")) {
					value = "medium";
					return value;
				}
				if (value.equals("3")) {
					value = "high";
					return value;
				}
			} else if (path.equals("mode")) {
				if (value.equals("0")) {
					value = "photo";
					return value;
				}
				if (value.equals("1")) {
					value = "video";
					return value;
				}
				if (value.equals("2")) {
					value = "playback";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("auto_poweroff")) {
				if (value.equals("0")) {
					value = "on";
					return value;
				}
				if (value.equals("1")) {
					value = "3 min";
					return value;
				}
				if (value.equals("2")) {
					value = "5 min";
					return value;
				}
				if (value.equals("3")) {
					value = "10 min";
					return value;
				}
				value = value.toLowerCase().replace(" ", "").replace("sec", " sec").replace("min", " min");
				return value;
			} else if (path.equals("language")) {
				if (value.equals("0")) {
					value = "EN";
					return value;
				}
				if (value.equals("1")) {
					value = "FR";
					return value;
				}
				if (value.equals("2")) {
					value = "ES";
					return value;
				}
				if (value.equals("3")) {
					value = "PO";
					return value;
				}
				if (value.equals("4")) {
					value = "DE";
					return value;
				}
				if (value.equals("5")) {
					value = "IT";
					return value;
				}
				if (value.equals("6")) {
					value = "SC";
					return value;
				}
				if (value.equals("7")) {
					value = "TC";
					return value;
				}
				if (value.equals("8")) {
					value = "RU";
					return value;
				}
				if (value.equals("9")) {
					value = "JP";
					return value;
				}
			} else if (path.equals("tv_mode")) {
				if (value.equals("0")) {
					value = "NTSC";
					return value;
				}
				if (value.equals("1")) {
					value = "PAL";
					return value;
				}
				if (value.equals("999")) {
					value = "";
					return value;
				}
			} else if (path.equals("battery_level")) {
				if (value.equals("0")) {
					value = "full";
					return value;
				}
				if (value.equals("1")) {
					value = "medium";
					return value;
				}
				if (value.equals("2")) {
					value = "low";
					return value;
				}
				if (value.equals("3")) {
					value = "empty";
					return value;
				}
				if (value.equals("4")) {
					value = "exhausted";
					return value;
				}
				if (value.equals("5")) {
					value = "charge";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("card_status")) {
				if (value.equals("0") || value.equalsIgnoreCase("removed")) {
					value = "removed";
					return value;
				}
				if (value.equals("1") || value.equalsIgnoreCase("inserted")) {
					value = "inserted";
					return value;
				}
				if (value.equals("2") || value.equalsIgnoreCase("locked")) {
					value = "locked";
					return value;
				}
				if (value.equals("3") || value.equals("3025")) {
					value = "unknown_format";
					return value;
				}
				if (value.equals("4") || value.equals("3026")) {
					value = "unformatted";
					return value;
				}
				if (value.equals("5") || value.equals("3027")) {
					value = "not_init";
					return value;
				}
				if (value.equals("6") || value.equals("3028")) {
					value = "init_ok";
					return value;
				}
				if (value.equals("7") || value.equals("3029")) {
					value = "full";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("video_stream_type")) {
				if (value.equals("0")) {
					value = "mjpg";
					return value;
				}
				if (value.equals("1")) {
					value = "rtsp";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("pip_style")) {
				if (value.equals("0")) {
					value = "1T1F";
					return value;
				}
				if (value.equals("1")) {
					value = "1T1B2S";
					return value;
				}
				if (value.equals("2")) {
					value = "1T1S2B";
					return value;
				}
				if (value.equals("3")) {
					value = "2T2F";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("wifi_mode")) {
				if (value.equals("0")) {
					value = "ap";
					return value;
				}
				if (value.equals("1")) {
					value = "station";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("sharpness")) {
				if (value.equals("0")) {
					value = "sharp";
					return value;
				}
				if (value.equals("1")) {
					value = "normal";
					return value;
				}
				if (value.equals("2")) {
					value = "soft";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("color")) {
				if (value.equals("0")) {
					value = "standard";
					return value;
				}
				if (value.equals("1")) {
					value = "monochrome";
					return value;
				}
				if (value.equals("2")) {
					value = "sepia";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("photo_quality")) {
				if (value.equals("0")) {
					value = "fine";
					return value;
				}
				if (value.equals("1")) {
					value = "normal";
					return value;
				}
				if (value.equals("2")) {
					value = "economy";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("continue_shot")) {
				if (value.equals("0")) {
					value = "off";
					return value;
				}
				if (value.equals("1")) {
					value = "3";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("photo_selftimer")) {
				if (value.equals("0")) {
					value = "off";
					return value;
				}
				if (value.equals("1")) {
					value = "2 sec";
					return value;
				}
				if (value.equals("2")) {
					value = "5 sec";
					return value;
				}
				if (value.equals("3")) {
					value = "10 sec";
					return value;
				}
				value = value.toLowerCase().replace(" ", "").replace("sec", " sec").replace("min", " min");
				return value;
			} else if (path.equals("iso")) {
				if (value.equals("0")) {
					value = "auto";
					return value;
				}
				if (value.equals("1")) {
					value = "100";
					return value;
				}
				if (value.equals("2")) {
					value = "200";
					return value;
				}
				if (value.equals("3")) {
					value = "400";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("wb")) {
				if (value.equals("0")) {
					value = "auto";
					return value;
				}
				if (value.equals("1")) {
					value = "daylight";
					return value;
				}
				if (value.equals("2")) {
					value = "cloudy";
					return value;
				}
				if (value.equals("3")) {
					value = "tungsten";
					return value;
				}
				if (value.equals("4")) {
					value = "fluorescent";
					return value;
				}
				value = value.toLowerCase();
				return value;
			} else if (path.equals("backlight")) {
				if (value.equals("0")) {
					value = "off";
					return value;
				}
				if (value.equals("1")) {
					value = "30 sec";
					return value;
				}
				if (value.equals("2")) {
					value = "1 min";
					return value;
				}
				if (value.equals("3")) {
					value = "3 min";
					return value;
				}
				if (value.equals("4")) {
					value = "5 min";
					return value;
				}
				if (value.equals("5")) {
					value = "10 min";
					return value;
				}
				value = value.toLowerCase().replace(" ", "").replace("sec", " sec").replace("min", " min");
				return value;
			} else if (path.equals("video_timelapse")) {
				if (value.equals("0")) {
					value = "off";
					return value;
				}
				if (value.equals("1")) {
					value = "1 sec";
					return value;
				}
				if (value.equals("2")) {
					value = "2 sec";
					return value;
				}
				if (value.equals("3")) {
					value = "5 sec";
					return value;
				}
				if (value.equals("4")) {
					value = "10 sec";
					return value;
				}
				if (value.equals("5")) {
					value = "30 sec";
					return value;
				}
				if (value.equals("6")) {
					value = "1 min";
					return value;
				}
				value = value.toLowerCase().replace(" ", "").replace("sec", " sec").replace("min", " min");
				return value;
			} else if (path.equals("video_slowmotion")) {
				if (value.equals("0") || value.equalsIgnoreCase("off")) {
					value = "off";
					return value;
				}
				if (value.equals("1")) {
					value = "1280x720 120P";
					return value;
				}
				if (value.equals("2")) {
					value = "640x480 240P";
					return value;
				}
			} else {
				value = value.toLowerCase();
				return value;
			}
		} else {
			if (value.equals("0")) {
				value = "off";
				return value;
			}
			if (value.equals("1")) {
				value = "3 min";
				return value;
			}
			if (value.equals("2")) {
				value = "5 min";
				return value;
			}
			if (value.equals("3")) {
				value = "10 min";
				return value;
			}
			value = value.toLowerCase().replace(" ", "").replace("sec", " sec").replace("min", " min");
			return value;
		}
		return decoded;
	}

	private String toDcimPath(String path, boolean cache) {
		path = path.replace("\\", "/").replace("A:", "");
		String mapped = "/DCIM/" + path.substring(path.lastIndexOf("/") + 1);
		if (cache)
			pathAliases.put(mapped, path);
		return mapped;
	}

	private HashMap loadSettings(boolean includeExtras) {
		HashMap response = sendRaw("/?custom=1&cmd=3014");
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				HashMap result = buildResult(0, false);
				int event = xmlPullParser.getEventType();
				boolean commandFound = false;
				String cmd = null;

				while (event != XmlPullParser.END_DOCUMENT) {
					String name;
					switch (event) {
					case XmlPullParser.START_TAG:
						name = xmlPullParser.getName().toLowerCase();
						if (name.equals("cmd")) {
							if (xmlPullParser.next() != XmlPullParser.TEXT)
								break;
							cmd = xmlPullParser.getText();
							if (cmd.equals("3014")) {
								commandFound = true;
								break;
							}
							cmd = (String) commandName(cmd);
							break;
						} else {
							if (!name.equals("status") || xmlPullParser.next() != XmlPullParser.TEXT)
								break;
							String text = xmlPullParser.getText();
							if (commandFound)
								return buildResult(Integer.parseInt(text), true);
							if (cmd != null && cmd.equals("2016")) {
								if (mode.equals("video")) {
									if (text.equals("0")) {
										result.put("status", "idle");
										break;
									}
									result.put("status", "record");
									break;
								}
								result.put("status", "idle");
								break;
							}
							if (cmd == null || cmd.equals("2009"))
								break;
							result.put(cmd, decodeValue(cmd, text));
							break;
						}
					}
					event = xmlPullParser.next();
				}

				result.put("mode", mode);
				if (includeExtras) {
					String[] settings = new String[] { "photo_free", "video_free", "camera_free", "battery_level", "card_status", "video_bitrate", "live_bitrate",
							"wifi_ssid", "wifi_password", "camera_clock", "camera_reset", "wifi_reconnect", "wifi_station", "wifi_station_timeout" };

					for (int i = 0; i < settings.length; i++) {
						String setting = settings[i];
						String value;
						if (commandCodes.containsKey(setting)) {
							value = (String) getParam(setting).get("param");
							if (value != null)
								result.put(setting, value);
						}
					}
				}
				return result;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}

		return response;
	}

	private Object getCachedValue(String path, String value) {
		Object cached = valueToIndex.get(path + "," + value);
		if (cached != null)
			return cached;
		return value;
	}

	private synchronized HashMap sendCommand(String msg, boolean skipCheck) {
		if (skipCheck || !disconnected) {
			if (listener.cameraMac != null) {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				try {
					String url = "http://" + listener.cameraMac + msg;
					DebugLog.log("NovatekControl", "sendCommand: " + url);
					HttpGet get = new HttpGet(url);
					HttpResponse response = httpClient.execute(get);
					if (response.getStatusLine().getStatusCode() == 200) {
						ByteArrayOutputStream ostream = new ByteArrayOutputStream();
						response.getEntity().writeTo(ostream);
						String responseMsg = ostream.toString();
						HashMap returnMap = buildResult(0, false);
						returnMap.put("param", responseMsg);
						DebugLog.log("NovatekControl", "getResponse: " + responseMsg);
						ostream.close();
						return returnMap;
					}
					response.getEntity().getContent().close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
				return buildResult(-6, false);
			} else {
				return buildResult(-3, false);
			}
		} else {
			return buildResult(-3, false);
		}
	}

	private boolean needsStreamSwitch(String path) {
		if (mode.equals("video") && !mjpegStream) {
			return path.equals("video_resolution") || path.equals("video_cyclic") || path.equals("video_hdr") || path.equals("video_ev")
					|| path.equals("video_motion_det") || path.equals("video_audio") || path.equals("video_date_print") || path.equals("live_resolution")
					|| path.equals("sensor_sensitivity") || path.equals("auto_record") || path.equals("video_bitrate") || path.equals("live_bitrate")
					|| path.equals("pip_style");
		}
		return false;
	}

	final HashMap getFileInfo(String fullFilePath) {
		String framerate = null;
		HashMap msg = sendCommand(fullFilePath + "?custom=1&cmd=4005", false);
		if (msg.get("error").equals(Integer.valueOf(0))) {
			String param = (String) msg.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();

				String t = null;
				String w = null;
				String length = null;

				while (event != XmlPullParser.END_DOCUMENT) {
					String name;
					switch (event) {
					case XmlPullParser.START_TAG:
						name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								int status = Integer.parseInt(xmlPullParser.getText());
								if (status != 0) {
									return buildResult(status, true);
								}
							}
						} else if (name.equals("string") && xmlPullParser.next() == XmlPullParser.TEXT) {
							HashMap result = buildResult(0, false);
							String fileInfo = xmlPullParser.getText();
							String[] fileInfoArray = fileInfo.split(",");
							for (String singleInfo : fileInfoArray) {
								singleInfo = singleInfo.toLowerCase();
								if (singleInfo.contains("width")) {
									w = singleInfo.replace("width:", "").replace(" ", "");
								} else if (singleInfo.contains("height")) {
									t = singleInfo.replace("height:", "").replace(" ", "");
								} else if (singleInfo.contains("framerate")) {
									framerate = singleInfo.replace("framerate:", "").replace(" ", "");
								} else if (singleInfo.contains("length")) {
									length = singleInfo.replace("length:", "").replace(" ", "").replace("sec", "");
								}
							}
							if (w != null && t != null) {
								Object resolution = w + "x" + t;
								result.put("resolution", resolution);
							}
							if (framerate != null) {
								result.put("fps", framerate);
							}
							if (length != null) {
								result.put("duration", Integer.parseInt(length));
							}
							return result;
						}
						break;
					}
					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return msg;
	}

	private Object commandName(String code) {
		if (code.equals("1002")) {
			code = "photo_resolution";
		} else if (code.equals("1003")) {
			code = "photo_free";
		} else if (code.equals("2002")) {
			code = "video_resolution";
		} else if (code.equals("2003")) {
			code = "video_cyclic";
		} else if (code.equals("2004")) {
			code = "video_hdr";
		} else if (code.equals("2005")) {
			code = "video_ev";
		} else if (code.equals("2006")) {
			code = "video_motion_det";
		} else if (code.equals("2007")) {
			code = "video_audio";
		} else if (code.equals("2008")) {
			code = "video_date_print";
		} else if (code.equals("2009")) {
			code = "video_free";
		} else if (code.equals("2010")) {
			code = "live_resolution";
		} else if (code.equals("2011")) {
			code = "sensor_sensitivity";
		} else if (code.equals("2012")) {
			code = "auto_record";
		} else if (code.equals("2013")) {
			code = "video_bitrate";
		} else if (code.equals("2014")) {
			code = "live_bitrate";
		} else if (code.equals("3001")) {
			code = "mode";
		} else if (code.equals("3003")) {
			code = "wifi_ssid";
		} else if (code.equals("3004")) {
			code = "wifi_password";
		} else if (code.equals("3005")) {
			code = "camera_date";
		} else if (code.equals("3006")) {
			code = "camera_time";
		} else if (code.equals("3007")) {
			code = "auto_poweroff";
		} else if (code.equals("3008")) {
			code = "language";
		} else if (code.equals("3009")) {
			code = "tv_mode";
		} else if (code.equals("3010")) {
			code = "format";
		} else if (code.equals("3011")) {
			code = "camera_reset";
		} else if (code.equals("3016")) {
			code = "heartbeat";
		} else if (code.equals("3017")) {
			code = "camera_free";
		} else if (code.equals("3018")) {
			code = "wifi_reconnect";
		} else if (code.equals("3019")) {
			code = "battery_level";
		} else if (code.equals("3024")) {
			code = "card_status";
		} else if (code.equals("3028")) {
			code = "pip_style";
		} else if (code.equals("3032")) {
			code = "wifi_station";
		} else if (code.equals("3033") || code.equals("3522")) {
			code = "wifi_mode";
		} else if (code.equals("9984")) {
			code = "sensor_rotate";
		} else if (code.equals("9985")) {
			code = "sharpness";
		} else if (code.equals("9986")) {
			code = "color";
		} else if (code.equals("9987")) {
			code = "photo_quality";
		} else if (code.equals("9988")) {
			code = "continue_shot";
		} else if (code.equals("9989")) {
			code = "photo_selftimer";
		} else if (code.equals("9990")) {
			code = "iso";
		} else if (code.equals("9991")) {
			code = "wb";
		} else if (code.equals("9992")) {
			code = "backlight";
		} else if (code.equals("9998")) {
			code = "gps";
		} else if (code.equals("9997")) {
			code = "gps_voice";
		} else if (code.equals("9996")) {
			code = "ldws";
		} else if (code.equals("9995")) {
			code = "fcws";
		} else if (code.equals("9994")) {
			code = "video_stream_type";
		} else if (code.equals("9993")) {
			code = "file_protect";
		} else if (code.equals("3523")) {
			code = "wifi_station_timeout";
		} else if (code.equals("3524")) {
			code = "wifi_station_ssid";
		} else if (code.equals("3525")) {
			code = "wifi_station_password";
		} else if (code.equals("3101")) {
			code = "parking_monitor";
		} else if (code.equals("2101")) {
			code = "video_timelapse";
		} else if (code.equals("2102")) {
			code = "video_slowmotion";
		}

		return code;
	}

	private Object getCommandCode(String path) {
		Object cached = commandCodes.get(path);
		if (cached != null)
			return cached;
		return path;
	}

	private void handleNotification(String response) {
		XmlPullParser xmlPullParser;
		boolean fileEvent = false;
		HashMap result = new HashMap();
		try {
			xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(new StringReader(response.trim()));
			int event = xmlPullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				String name;
				switch (event) {
				case XmlPullParser.START_TAG:
					name = xmlPullParser.getName().toLowerCase();
					if (name.equals("cmd")) {
						if (xmlPullParser.next() == XmlPullParser.TEXT) {
							String cmd = xmlPullParser.getText();
							if (cmd.equals("3020")) {
								fileEvent = true;
							} else {
								result.put("id", Integer.valueOf(0));
								result.put("param", response);
								listener.onResponse(result);
								return;
							}
						}
					} else if (fileEvent && name.equals("status")) {
						if (xmlPullParser.next() == XmlPullParser.TEXT) {
							int code = Integer.parseInt(xmlPullParser.getText());
							switch (code) {
							case -255:
								result.put("id", Integer.valueOf(42));
								break;
							case -254:
								result.put("id", Integer.valueOf(41));
								break;
							case -7:
								result.put("id", Integer.valueOf(4));
								break;
							case -4:
								result.put("id", Integer.valueOf(42));
								break;
							case 1:
								result.put("id", Integer.valueOf(18));
								break;
							case 2:
								result.put("id", Integer.valueOf(19));
								break;
							case 3:
								result.put("id", Integer.valueOf(2));
								break;
							case 4:
								result.put("id", Integer.valueOf(37));
								break;
							case 5:
								result.put("id", Integer.valueOf(38));
								break;
							case 6:
								result.put("id", Integer.valueOf(39));
								break;
							case 7:
								result.put("id", Integer.valueOf(40));
								break;
							case 20:
								result.put("id", Integer.valueOf(47));
								break;
							case 21:
								result.put("id", Integer.valueOf(48));
								break;
							case 22:
							case 502:
								this.mode = "video";
								result.put("id", Integer.valueOf(45));
								break;
							case 23:
							case 501:
								this.mode = "photo";
								result.put("id", Integer.valueOf(44));
								break;
							case 24:
								this.mode = "playback";
								result.put("id", Integer.valueOf(46));
								break;
							case 100:
								result.put("id", Integer.valueOf(43));
								break;
							case 101:
								result.put("id", Integer.valueOf(34));
								break;
							case 509:
								result.put("id", Integer.valueOf(20));
								result.put("param", response);
								break;
							default:
								result.put("id", Integer.valueOf(0));
								result.put("param", response);
								break;
							}

							listener.onResponse(result);
							return;
						}
					}
				}
				event = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		result.put("id", Integer.valueOf(0));
		result.put("param", response);
		listener.onResponse(result);
	}

	// Reads the supported settings and builds their option lists and permissions.
	private boolean loadParameters() {
		clearCaches();
		HashMap commands = getParamList();
		HashMap extended = null;
		extendedInfoSupported = commands.containsValue("3031") && (extended = getAllParams()).get("error").equals(Integer.valueOf(0));
		if (commands.get("error").equals(Integer.valueOf(0))) {
			paramOptions.put("status", "idle;record;");
			paramPermissions.put("status", "readonly");
			Iterator commandName = commands.keySet().iterator();

			while (commandName.hasNext()) {
				String action = (String) commandName.next();
				commandCodes.put(action, commands.get(action));
				if (action.equals("photo_resolution")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 7; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("photo_free")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "readonly");
				} else if (action.equals("video_resolution")) {
					if (!commands.containsValue("3030") || getResolutionList().get(action) == null) {
						String options = "";
						videoResolutionFixed = false;

						for (int j = 0; j <= 3; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					} else {
						videoResolutionFixed = true;
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_cyclic")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 3; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_hdr")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_ev")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 12; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_motion_det")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_audio")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_date_print")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_free")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "readonly");
				} else if (action.equals("live_resolution")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 4; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("sensor_sensitivity")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 3; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("auto_record")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_bitrate")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
				} else if (action.equals("live_bitrate")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
				} else if (action.equals("mode")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 2; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("wifi_ssid")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
				} else if (action.equals("wifi_password")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
				} else if (action.equals("camera_date")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
					if (commandCodes.containsKey("camera_time")) {
						commandCodes.put("camera_clock", "");
						paramOptions.put("camera_clock", "");
						paramPermissions.put("camera_clock", "setonly");
					}
				} else if (action.equals("camera_time")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
					if (commandCodes.containsKey("camera_date")) {
						commandCodes.put("camera_clock", "");
						paramOptions.put("camera_clock", "");
						paramPermissions.put("camera_clock", "setonly");
					}
				} else if (action.equals("auto_poweroff")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 3; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("language")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 9; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("tv_mode")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("format")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
				} else if (action.equals("camera_reset")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
				} else if (action.equals("version")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "readonly");
				} else if (action.equals("heartbeat")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
				} else if (action.equals("camera_free")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "readonly");
				} else if (action.equals("wifi_reconnect")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
				} else if (action.equals("battery_level")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 5; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "readonly");
				} else if (action.equals("card_status")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 7; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "readonly");
				} else if (action.equals("pip_style")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 3; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("wifi_station")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
				} else if (action.equals("wifi_mode")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("sensor_rotate")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("sharpness")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 2; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("color")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 2; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("photo_quality")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 2; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("continue_shot")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("photo_selftimer")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 3; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("iso")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 3; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("wb")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 4; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("backlight")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 5; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("gps")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("gps_voice")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("ldws")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("fcws")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_stream_type")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "readonly");
				} else if (action.equals("file_protect")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "readonly");
				} else if (action.equals("wifi_station_timeout")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "settable");
				} else if (action.equals("wifi_station_ssid")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
					if (commandCodes.containsKey("wifi_station_password")) {
						commandCodes.put("wifi_station", "simplo");
						paramOptions.put("wifi_station", "");
						paramPermissions.put("wifi_station", "setonly");
					}
				} else if (action.equals("wifi_station_password")) {
					paramOptions.put(action, "");
					paramPermissions.put(action, "setonly");
					if (commandCodes.containsKey("wifi_station_ssid")) {
						commandCodes.put("wifi_station", "simplo");
						paramOptions.put("wifi_station", "");
						paramPermissions.put("wifi_station", "setonly");
					}
				} else if (action.equals("parking_monitor")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 1; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_timelapse")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 6; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				} else if (action.equals("video_slowmotion")) {
					if (!extendedInfoSupported || extended.get(action) == null) {
						String options = "";

						for (int j = 0; j <= 2; j++) {
							String index = String.valueOf(j);
							Object resolution = decodeValue(action, index);
							valueToIndex.put(action + "," + resolution, index);
							options = options + resolution + ";";
						}
						paramOptions.put(action, options);
					}
					paramPermissions.put(action, "settable");
				}
			}

			HashMap streamSettings = loadSettings(false);
			mjpegStream = streamSettings.containsKey("video_stream_type") && streamSettings.get("video_stream_type").equals("mjpg");

			setParam("mode", "video");
			return true;
		}
		return false;
	}

	private void clearCaches() {
		commandCodes.clear();
		valueToIndex.clear();
		paramOptions.clear();
		paramPermissions.clear();
		optionLabels.clear();
		photoQueue.clear();
		photoTasks.clear();
		videoQueue.clear();
		videoTasks.clear();
		pathAliases.clear();
		mjpegStream = false;
	}

	private HashMap disableStream() {
		HashMap response = sendRaw("/?custom=1&cmd=2015&par=0");
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			try {
				XmlPullParser xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status") && xmlPullParser.next() == XmlPullParser.TEXT)
							return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
					}
					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return response;
	}

	final synchronized void startPrimaryTask() {
		if (primaryTask == null) {
			for (int i = 0; i < photoQueue.size(); i++) {
				String path = (String) photoQueue.get(i);
				DownloadRequest task = (DownloadRequest) photoTasks.get(path);
				if (primaryTask == null) {
					primaryTask = task;
				} else {
					if (task.priority < primaryTask.priority) {
						primaryTask = task;
					}
				}
			}

			if (primaryTask != null)
				new Thread(new StreamResolutionTask(this)).start();
		}
	}

	final synchronized void startSecondaryTask() {
		if (secondaryTask == null) {
			for (int i = 0; i < videoQueue.size(); i++) {
				String path = (String) videoQueue.get(i);
				DownloadRequest task = (DownloadRequest) videoTasks.get(path);
				if (secondaryTask == null) {
					secondaryTask = task;
				} else {
					if (task.priority < secondaryTask.priority) {
						secondaryTask = task;
					}
				}
			}

			if (secondaryTask != null)
				new Thread(new StreamDownloadTask(this)).start();
		}
	}

	private void startListener() {
		if (!listenerStarted) {
			listenerStarted = true;
			new Thread(new PollingTask(this)).start();
		}
	}

	final synchronized HashMap readNotification() {
		try {
			if (connection.inputStream != null && (connection.inputStream.available() != 0 || pendingResponse.trim().endsWith("</Function>"))) {
				String response = "";
				byte[] buffer = new byte[4096];

				do {
					int length;

					if (pendingResponse.equals("") || !pendingResponse.trim().endsWith("</Function>")) {
						if ((length = connection.inputStream.read(buffer, 0, buffer.length)) == -1) {
							DebugLog.log("NovatekControl", "the end of the stream has been reached.");
							return buildResult(-4, false);
						} else if (DEBUG) {
							String tempResponse = new String(buffer, 0, length).replace("\u0000", "");
							pendingResponse += tempResponse;
							DebugLog.log("NovatekControl", "tempResponse" + tempResponse);
						} else {
							pendingResponse += new String(buffer, 0, length).replace("\u0000", "");
						}
					}

					// Split off the first complete document; the rest stays buffered.
					if (pendingResponse.trim().endsWith("</Function>")) {
						int endOfFirstDocument = pendingResponse.indexOf("</Function>");
						response = pendingResponse.substring(0, endOfFirstDocument + "</Function>".length());
						pendingResponse = pendingResponse.substring(endOfFirstDocument + "</Function>".length(), pendingResponse.length());
						if (DEBUG) {
							DebugLog.log("NovatekControl", "response: " + response + " ,tempResponse: " + pendingResponse);
						}
					}
				} while (response.equals(""));

				DebugLog.log("NovatekControl", "getNotification: " + response);

				handleNotification(response);

				return new HashMap();
			}
		} catch (IOException e) {
			e.printStackTrace();

			return buildResult(-4, false);
		}

		return null;
	}

	protected HashMap disconnect() {
		disconnected = true;
		cancelDownload(null, false);
		removeQueued(null);
		clearCaches();
		return buildResult(0, false);
	}

	protected HashMap getParam(String name) {
		if (!name.equals("photo_free") && !name.equals("video_free") && !name.equals("camera_free") && !name.equals("battery_level")
				&& !name.equals("card_status")) {
			if (name.equals("video_bitrate") || name.equals("live_bitrate") || name.equals("wifi_ssid") || name.equals("wifi_password")
					|| name.equals("camera_clock") || name.equals("camera_reset") || name.equals("wifi_reconnect") || name.equals("wifi_station")
					|| name.equals("wifi_station_ssid") || name.equals("wifi_station_password")) {
				HashMap result = buildResult(0, false);
				result.put("type", name);
				result.put("param", "");
				return result;
			}
			if (name.equals("mode")) {
				HashMap result = buildResult(0, false);
				result.put("type", name);
				result.put("param", mode);
				return result;
			}

			// Other settings are read from the full settings list.
			HashMap result = sendCommand("/?custom=1&cmd=3014", false);
			if (result.get("error").equals(Integer.valueOf(0))) {
				String paramResult = (String) result.get("param");

				XmlPullParser xmlPullParser;
				try {
					xmlPullParser = Xml.newPullParser();
					xmlPullParser.setInput(new StringReader(paramResult));
					int event = xmlPullParser.getEventType();
					result = buildResult(0, false);
					result.put("type", name);
					String cmd = null;
					while (event != XmlPullParser.END_DOCUMENT) {
						String n0;
						switch (event) {
						case XmlPullParser.START_TAG:
							n0 = xmlPullParser.getName().toLowerCase();
							if (n0.equals("cmd")) {
								if (xmlPullParser.next() == XmlPullParser.TEXT) {
									cmd = (String) commandName(xmlPullParser.getText());
								}
							} else if (n0.equals("status") && xmlPullParser.next() == XmlPullParser.TEXT) {
								String text = xmlPullParser.getText();
								if (name.equals("status") && cmd != null && cmd.equals("2016")) {
									if (mode.equals("video")) {
										if (text.equals("0")) {
											result.put("param", "idle");
										} else {
											result.put("param", "record");
										}
									} else {
										result.put("param", "idle");
									}
									return result;
								}
								if (name.equals(cmd)) {
									result.put("param", decodeValue(cmd, text));
									return result;
								}
							}
						}
						event = xmlPullParser.next();
					}
					return buildResult(-5, false);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return buildResult(-6, false);
			}
			return result;
		} else {
			HashMap result = sendCommand("/?custom=1&cmd=" + getCommandCode(name), false);
			if (result.get("error").equals(Integer.valueOf(0))) {
				String value = null;
				String paramResult = (String) result.get("param");

				XmlPullParser xmlPullParser;
				try {
					xmlPullParser = Xml.newPullParser();
					xmlPullParser.setInput(new StringReader(paramResult));
					int event = xmlPullParser.getEventType();
					while (event != XmlPullParser.END_DOCUMENT) {
						String n0;
						switch (event) {
						case XmlPullParser.START_TAG:
							n0 = xmlPullParser.getName().toLowerCase();
							if (n0.equals("status")) {
								if (xmlPullParser.next() == XmlPullParser.TEXT) {
									int status = Integer.parseInt(xmlPullParser.getText());
									if (status != 0) {
										return buildResult(status, true);
									}
								}
							} else if (n0.equals("value") && xmlPullParser.next() == XmlPullParser.TEXT) {
								value = xmlPullParser.getText();
							}
						}
						event = xmlPullParser.next();
					}

					result = buildResult(0, false);
					if (value != null) {
						result.put("type", name);
						result.put("param", decodeValue(name, value));
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					result = buildResult(-6, false);
				} catch (IOException e) {
					e.printStackTrace();
					result = buildResult(-6, false);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					result = buildResult(-6, false);
				}

				return result;
			}
			return result;
		}
	}

	protected HashMap setParam(String name, String value) {
		return setParam(name, value, true);
	}

	protected HashMap setParam(String name, String value, boolean enableVideo) {
		HashMap response;
		if (name.equals("wifi_station") && "simplo".equals(commandCodes.get("wifi_station"))) {
			if (value == null)
				return buildResult(-5, false);
			String[] values = value.split("\\|");
			if (values.length != 2)
				return buildResult(-5, false);
			HashMap msg = setParam("wifi_station_ssid", values[0], enableVideo);
			if (msg.get("error").equals(Integer.valueOf(0))) {
				msg = setParam("wifi_station_password", values[1], enableVideo);
				if (msg.get("error").equals(Integer.valueOf(0)))
					msg.put("type", name);
				return msg;
			}
			return msg;

		} else if (name.equals("wifi_station_timeout")) {
			if (enableVideo && needsStreamSwitch(name)) {
				HashMap disableStreamMsg = disableStream();
				if (!disableStreamMsg.get("error").equals(Integer.valueOf(0)))
					return disableStreamMsg;
			}

			response = sendCommand("/?custom=1&cmd=" + getCommandCode(name) + "&par=" + value, false);

			if (enableVideo && needsStreamSwitch(name)) {
				HashMap enableStreamMsg = enableStream();
				if (!enableStreamMsg.get("error").equals(Integer.valueOf(0)))
					return enableStreamMsg;
			}

		} else if (name.equals("video_bitrate") || name.equals("live_bitrate") || name.equals("wifi_ssid") || name.equals("wifi_password") || name.equals("camera_date")
				|| name.equals("camera_time") || name.equals("wifi_station") || name.equals("wifi_station_ssid") || name.equals("wifi_station_password")) {

			if (enableVideo && needsStreamSwitch(name)) {
				HashMap disableStreamMsg = disableStream();
				if (!disableStreamMsg.get("error").equals(Integer.valueOf(0)))
					return disableStreamMsg;
			}

			response = sendCommand("/?custom=1&cmd=" + getCommandCode(name) + "&str=" + Uri.encode(value), false);

			if (enableVideo && needsStreamSwitch(name)) {
				HashMap enableStreamMsg = enableStream();
				if (!enableStreamMsg.get("error").equals(Integer.valueOf(0)))
					return enableStreamMsg;
			}

		} else if (name.equals("camera_clock")) {

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				format.parse(value);
			} catch (Exception e) {
				return buildResult(-5, false);
			}
			String date = value.split(" ")[0];
			String time = value.split(" ")[1];

			response = setParam("camera_date", date, enableVideo);
			if (response.get("error").equals(Integer.valueOf(0))) {
				response = setParam("camera_time", time, enableVideo);
				if (response.get("error").equals(Integer.valueOf(0)))
					response.put("type", name);
				return response;
			} else {
				return response;
			}

		} else if (!name.equals("camera_reset") && !name.equals("wifi_reconnect")) {

			if (!name.equals("status") && !name.equals("photo_free") && !name.equals("video_free") && !name.equals("camera_free") && !name.equals("battery_level")
					&& !name.equals("card_status") && !name.equals("video_stream_type") && !name.equals("file_protect")) {
				if (enableVideo && needsStreamSwitch(name)) {
					HashMap disableStreamMsg = disableStream();
					if (!disableStreamMsg.get("error").equals(Integer.valueOf(0)))
						return disableStreamMsg;
				}

				response = sendCommand("/?custom=1&cmd=" + getCommandCode(name) + "&par=" + getCachedValue(name, value), false);

				if (enableVideo && needsStreamSwitch(name)) {
					HashMap enableStreamMsg = enableStream();
					if (!enableStreamMsg.get("error").equals(Integer.valueOf(0)))
						return enableStreamMsg;
				}

			} else {
				return buildResult(-5, false);
			}

		} else {
			response = sendCommand("/?custom=1&cmd=" + getCommandCode(name), false);
		}

		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			try {
				XmlPullParser xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					String name2;
					switch (event) {
					case XmlPullParser.START_TAG:
						name2 = xmlPullParser.getName().toLowerCase();
						if (name2.equals("status") && xmlPullParser.next() == XmlPullParser.TEXT) {
							int status = Integer.parseInt(xmlPullParser.getText());
							if (status == 0) {
								if (name.equals("mode")) {
									mode = value;
								}
								HashMap result = buildResult(0, false);
								result.put("type", name);
								return result;
							} else {
								return buildResult(status, true);
							}
						}
					}
					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return response;
	}

	public HashMap connect(boolean force) {
		disconnected = true;
		connection.initialized = false;
		connection.lastCode = -1;
		connection.lastData = null;
		clearCaches();

		try {
			pendingResponse = "";
			if (connection.inputStream != null) {
				connection.inputStream.skip(connection.inputStream.available());
				HashMap result = buildResult(0, false);
				result.put("chip", "Novatek");
				result.put("app_type", "sport");
				result.put("api_ver", "1.0.0");
				result.put("model", "Novatek");
				result.put("brand", "Novatek");
				result.put("root_path", "/DCIM/");
				disconnected = false;
				if (!loadParameters()) {
					disconnected = true;
					return buildResult(-2, false);
				}
				HashMap info = getChipInfo();
				Object version = info.get("param");
				if (version != null) {
					result.put("fw_ver", version);
				}
				Object chip = info.get("chip");
				if (chip != null) {
					result.put("chip", chip);
				}
				startListener();
				return result;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buildResult(-2, false);
	}

	protected void queueVideoDownload(String taskId, File destFolder, String path, boolean before, int priority) {
		synchronized (videoQueue) {
			String resolved = resolvePath(path);
			if (secondaryTask == null || !secondaryTask.srcPath.equals(resolved)) {
				if (!before) {
					if (!videoQueue.contains(resolved)) {
						videoQueue.add(resolved);
						videoTasks.put(resolved, new DownloadRequest(this, taskId, destFolder, resolved, priority, false, path));
					}
				} else if (!videoQueue.contains(resolved)) {
					videoQueue.add(0, resolved);
					videoTasks.put(resolved, new DownloadRequest(this, taskId, destFolder, resolved, priority, false, path));
				} else {
					videoQueue.remove(resolved);
					videoQueue.add(0, resolved);
				}

				startSecondaryTask();
			}
		}
	}

	protected void queuePrimaryDownload(String taskId, File destFolder, String path, boolean before, int priority, boolean idr) {
		synchronized (photoQueue) {
			String resolved = resolvePath(path);
			if (primaryTask == null || !primaryTask.srcPath.equals(resolved)) {
				if (!before) {
					if (!photoQueue.contains(resolved)) {
						photoQueue.add(resolved);
						photoTasks.put(resolved, new DownloadRequest(this, taskId, destFolder, resolved, priority, idr, path));
					}

				} else if (!photoQueue.contains(resolved)) {
					photoQueue.add(0, resolved);
					photoTasks.put(resolved, new DownloadRequest(this, taskId, destFolder, resolved, priority, idr, path));
				} else {
					photoQueue.remove(resolved);
					photoQueue.add(0, resolved);
				}

				startPrimaryTask();
			}
		}
	}

	protected void cancelDownload(String path, boolean stopCamera) {
		synchronized (photoQueue) {
			if (path == null) {
				if (primaryTask != null && primaryCallback != null) {
					primaryCallback.cancelAll(stopCamera);
				}
				photoQueue.clear();
				photoTasks.clear();
			} else {
				path = resolvePath(path);
				if (primaryTask != null && primaryTask.srcPath.equals(path) && primaryCallback != null) {
					primaryCallback.cancelAll(stopCamera);
				}
				photoQueue.remove(path);
				photoTasks.remove(path);
			}
		}
	}

	protected HashMap getParamList() {
		HashMap response = sendRaw("/?custom=1&cmd=3002");
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				HashMap result = buildResult(0, false);

				String cmd = null;
				while (event != XmlPullParser.END_DOCUMENT) {
					String name;
					switch (event) {
					case XmlPullParser.START_TAG:
						name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
						} else if (name.equals("cmd") && xmlPullParser.next() == XmlPullParser.TEXT) {
							cmd = xmlPullParser.getText();
							result.put((String) commandName(cmd), cmd);
						}
					}
					event = xmlPullParser.next();
				}

				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return buildResult(-6, false);
			}
		}
		return response;
	}

	protected HashMap getParamInfo(String path) {
		Object options = paramOptions.get(path);
		Object permission = paramPermissions.get(path);
		if (options != null) {
			HashMap result = buildResult(0, false);
			result.put("type", path);
			result.put("param", options);
			result.put("permission", permission == null ? "" : permission);
			return result;
		}
		return buildResult(-5, false);
	}

	protected HashMap getResolutionList() {
		HashMap response = sendRaw("/?custom=1&cmd=3030");
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				ArrayList converted = new ArrayList();

				String index = null;
				String size = null;
				HashMap result = buildResult(0, false);
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String n0 = xmlPullParser.getName().toLowerCase();
						if (n0.equals("status")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
						} else if (n0.equals("index")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								index = xmlPullParser.getText();
						} else if (n0.equals("size")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								size = xmlPullParser.getText();
						} else if (n0.equals("framerate") && xmlPullParser.next() == XmlPullParser.TEXT) {
							String framerate = xmlPullParser.getText();
							if (index != null && size != null) {
								Object resolution = null;
								String[] values = size.toLowerCase().replace("*", "x").split("x");

								try {
									if (values.length == 2)
										resolution = Integer.parseInt(values[0]) + "x" + Integer.parseInt(values[1]) + " " + framerate + "P";
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

								if (resolution == null)
									resolution = size.toLowerCase().replace("*", "x");

								Object decoded = decodeValue("video_resolution", (String) resolution, false);
								valueToIndex.put("video_resolution" + "," + decoded, index);
								optionLabels.put("video_resolution" + "," + index, decoded);
								converted.add(decoded);
							}
						}
					}

					event = xmlPullParser.next();
				}

				if (converted.size() != 0) {
					Iterator iterator = converted.iterator();
					String values = "";

					while (iterator.hasNext()) {
						values = values + (String) iterator.next() + ";";
					}

					result.put("video_resolution", values);
					paramOptions.put("video_resolution", values);
					converted.clear();
				}

				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return buildResult(-6, false);
			}
		}
		return response;
	}

	// Lists the entries directly below path; deeper entries are reported as folders.
	protected HashMap getFileList(String path) {
		HashMap response = sendCommand("/?custom=1&cmd=3015", false);
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				HashMap result = buildResult(0, false);
				boolean error = true;

				String size = "";
				String name = "";
				String time = "";
				boolean hideFile = false;
				String[] requestedPath = path.split("/");
				while (event != XmlPullParser.END_DOCUMENT) {
					String n0;
					switch (event) {
					case XmlPullParser.START_TAG:
						n0 = xmlPullParser.getName().toLowerCase();
						if (n0.equals("list")) {
							error = false;
						} else if (n0.equals("status")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
						} else if (n0.equals("fpath")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								String[] currentSplits = toDcimPath(xmlPullParser.getText(), true).split("/");
								hideFile = false;
								if (currentSplits.length > requestedPath.length) {
									for (int i = 0; !hideFile && i < requestedPath.length; i++) {
										if (!requestedPath[i].equals(currentSplits[i]))
											hideFile = true;
									}

									if (!hideFile && currentSplits.length > requestedPath.length + 1) {
										name = currentSplits[requestedPath.length] + "/";
										hideFile = true;
										result.put(name, "0|");
									} else if (!hideFile) {
										name = currentSplits[requestedPath.length];
									}
								}
							}
						} else if (!hideFile && n0.equals("size")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								size = xmlPullParser.getText();
						} else if (!hideFile && n0.equals("time")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								time = xmlPullParser.getText().replace("/", "-");
						} else if (!hideFile && n0.equals("attr")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								String tempAttr = xmlPullParser.getText();
								try {
									int attr = Integer.parseInt(tempAttr);
									if (attr % 2 == 1) {
										result.put(name, size + "|" + time + "|" + "readonly");
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
									result.put(name, size + "|" + time);
								}
								result.put(name, size + "|" + time);
							}
						}
					}
					event = xmlPullParser.next();
				}

				if (error) {
					return buildResult(-12, false);
				}
				return result;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (IOException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			}
		}
		return response;
	}

	protected HashMap getAllParams() {
		HashMap response = sendRaw("/?custom=1&cmd=3031&str=all");
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				ArrayList converted = new ArrayList();
				HashMap result = buildResult(0, false);
				String index = null;

				String cmd = null;
				while (event != XmlPullParser.END_DOCUMENT) {
					String name;
					switch (event) {
					case XmlPullParser.START_TAG:
						name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
						} else if (name.equals("cmd")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								if (cmd != null) {
									if (converted.size() != 0) {
										Iterator iterator = converted.iterator();
										String values = "";

										while (iterator.hasNext()) {
											values = values + (String) iterator.next() + ";";
										}

										result.put(cmd, values);
										paramOptions.put(cmd, values);
										converted.clear();
									}
								}

								cmd = xmlPullParser.getText();
								cmd = (String) commandName(cmd);
							}
						} else if (name.equals("index")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								index = xmlPullParser.getText();
							}
						} else if (name.equals("id")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								String id = xmlPullParser.getText();
								if (index != null) {
									Object decoded = decodeValue(cmd, id, false);
									valueToIndex.put(cmd + "," + decoded, index);
									optionLabels.put(cmd + "," + index, decoded);
									converted.add(decoded);
								}
							}
						}
					}
					event = xmlPullParser.next();
				}

				if (cmd != null) {
					if (converted.size() != 0) {
						Iterator iterator = converted.iterator();
						String values = "";

						while (iterator.hasNext()) {
							values = values + (String) iterator.next() + ";";
						}
						result.put(cmd, values);
						paramOptions.put(cmd, values);
						converted.clear();
					}
				}
				return result;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (IOException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			}
		}
		return response;
	}

	protected HashMap deleteFile(String filepath) {
		HashMap response = sendCommand("/?custom=1&cmd=4003&str=" + Uri.encode("A:" + resolvePath(filepath).replace("/", "\\")), false);
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");
			try {
				XmlPullParser xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status") && xmlPullParser.next() == XmlPullParser.TEXT)
							return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
					}
					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return response;
	}

	protected String resolvePath(String path) {
		String mapped = (String) pathAliases.get(path);
		if (mapped == null)
			mapped = path;

		return mapped;
	}

	protected HashMap getStreamUrl() {
		HashMap result;
		if (disconnected || listener.cameraMac == null) {
			result = buildResult(-3, false);
		} else {
			result = buildResult(0, false);
			if (mode.equals("video")) {
				if (mjpegStream) {
					result.put("param", "http://" + listener.cameraMac + ":8192");
				} else {
					result.put("param", "rtsp://" + listener.cameraMac + "/xxxx.mov");
				}
			} else if (mode.equals("photo")) {
				result.put("param", "http://" + listener.cameraMac + ":8192");
			} else {
				result = buildResult(-5, false);
			}
		}
		return result;
	}

	protected HashMap enableStream() {
		HashMap response = sendCommand("/?custom=1&cmd=2015&par=1", false);
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status"))
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
					}
					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return response;
	}

	protected void removeQueued(String path) {
		synchronized (videoQueue) {
			if (path == null) {
				videoQueue.clear();
				videoTasks.clear();
			} else {
				path = resolvePath(path);
				videoQueue.remove(path);
				videoTasks.remove(path);
			}
		}
	}

	protected HashMap startRecording() {
		HashMap response = sendCommand("/?custom=1&cmd=2001&par=1", false);
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status"))
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
					}
					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return response;
	}

	protected HashMap sendRaw(String command) {
		return command != null ? sendCommand(command, false) : buildResult(-5, false);
	}

	protected HashMap stopRecording() {
		HashMap response = sendCommand("/?custom=1&cmd=2001&par=0", false);
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");
			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
						}
						break;
					}

					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return response;
	}

	protected HashMap getRecordingTime() {
		HashMap response = sendCommand("/?custom=1&cmd=2016", false);
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();

				String state = null;

				while (event != XmlPullParser.END_DOCUMENT) {
					String name;
					switch (event) {
					case XmlPullParser.START_TAG:
						name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								int status = Integer.parseInt(xmlPullParser.getText());
								if (status != 0) {
									return buildResult(status, true);
								}
							}
						} else if (name.equals("value") && xmlPullParser.next() == XmlPullParser.TEXT) {
							state = xmlPullParser.getText();
						}
					}
					event = xmlPullParser.next();
				}
				HashMap result = buildResult(0, false);
				if (state != null)
					result.put("param", Integer.parseInt(state));
				return result;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (IOException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			}
		}
		return response;
	}

	protected HashMap capturePhoto() {
		HashMap response = sendCommand("/?custom=1&cmd=1001", false);
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				String path = null;
				String noOfPic = null;

				while (event != XmlPullParser.END_DOCUMENT) {
					String name;
					switch (event) {
					case XmlPullParser.START_TAG:
						name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								int status = Integer.parseInt(xmlPullParser.getText());
								if (status != 0) {
									return buildResult(status, true);
								}
							}
						} else if (name.equals("fpath")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								path = xmlPullParser.getText();
							}
						} else if (name.equals("freepicnum") && xmlPullParser.next() == XmlPullParser.TEXT) {
							noOfPic = xmlPullParser.getText();
						}
					}
					event = xmlPullParser.next();
				}
				HashMap result = buildResult(0, false);
				if (path != null)
					result.put("param", toDcimPath(path, true));
				if (noOfPic != null) {
					result.put("free", noOfPic);
				}
				return result;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (IOException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			}
		}
		return response;
	}

	protected HashMap formatCard() {
		HashMap response = getParam("card_status");
		if (response.get("error").equals(Integer.valueOf(0))) {
			Object status = response.get("param");
			if (status != null) {
				response = sendCommand("/?custom=1&cmd=3010&par=" + (status.equals("removed") ? 0 : 1), false);
				if (!response.get("error").equals(Integer.valueOf(0)))
					return response;
			} else {
				return buildResult(-6, false);
			}

			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status"))
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
							}
					}

					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return response;
	}

	protected HashMap sendHeartbeat() {
		HashMap response = sendRaw("/?custom=1&cmd=3016");
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status"))
							if (xmlPullParser.next() == XmlPullParser.TEXT)
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
					}
					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return response;
	}

	protected HashMap getChipInfo() {
		HashMap response = sendCommand("/?custom=1&cmd=3012", false);
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");

			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();

				String chip = null;
				String string = null;

				while (event != XmlPullParser.END_DOCUMENT) {
					String name;
					switch (event) {
					case XmlPullParser.START_TAG:
						name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								int status = Integer.parseInt(xmlPullParser.getText());
								if (status != 0) {
									return buildResult(status, true);
								}
							}
						} else if (name.equals("string")) {
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								string = xmlPullParser.getText();
							}
						} else if (name.equals("chip") && xmlPullParser.next() == XmlPullParser.TEXT) {
							chip = xmlPullParser.getText();
						}
					}
					event = xmlPullParser.next();
				}
				HashMap result = buildResult(0, false);
				if (string != null)
					result.put("param", string);
				if (chip != null)
					result.put("chip", chip);
				return result;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (IOException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return buildResult(-6, false);
			}
		}
		return response;
	}

	protected HashMap getSettings() {
		return loadSettings(true);
	}

	protected HashMap startSession() {
		HashMap response = sendCommand("/?custom=1&cmd=3023", true);
		if (response.get("error").equals(Integer.valueOf(0))) {
			String param = (String) response.get("param");
			XmlPullParser xmlPullParser;
			try {
				xmlPullParser = Xml.newPullParser();
				xmlPullParser.setInput(new StringReader(param));
				int event = xmlPullParser.getEventType();

				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String name = xmlPullParser.getName().toLowerCase();
						if (name.equals("status"))
							if (xmlPullParser.next() == XmlPullParser.TEXT) {
								return buildResult(Integer.parseInt(xmlPullParser.getText()), true);
							}
					}
					event = xmlPullParser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return buildResult(-6, false);
		}
		return response;
	}
}
