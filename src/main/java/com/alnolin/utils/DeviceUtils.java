/*
 * Static helpers that read device facts from Android system services: density conversions, display
 * size, CPU name, phone and SIM operator type, status bar height, app version and a device
 * identifier. Most methods swallow service failures and return a placeholder such as "", "error"
 * or "0". getImei alone keeps state: it caches its first usable identifier in a static field and
 * may persist a generated one through SharePersistentUtils.
 */
package com.alnolin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

public final class DeviceUtils {

	/**
	 * Cache filled by getImei's first successful lookup; while it is empty, every call repeats the
	 * full lookup chain.
	 */
	private static String mDeviceImei = null;

	private static final String TAG = "";

	public static float fromDipToPx(Context context, float dip) {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		return (dip * density) / DisplayMetrics.DENSITY_DEFAULT;
	}

	/**
	 * The integer version truncates: 3 dip at densityDpi 213 gives 639 / 160 = 3 rather than 3.99,
	 * while the float overload keeps the fraction.
	 */
	public static int fromDipToPx(Context context, int dip) {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		return (dip * density) / DisplayMetrics.DENSITY_DEFAULT;
	}

	/**
	 * Returns the text after the first colon and its following whitespace on the first line of
	 * /proc/cpuinfo, so "Processor\t: ARMv7" gives "ARMv7"; any failure, including an empty file,
	 * yields an empty string.
	 */
	public static String getCpuName() {
		BufferedReader br = null;
		FileReader fr = null;
		String result = "";
		try {
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);

			String line = br.readLine();
			String[] split = line.split(":\\s+", 2);
			result = split.length >= 2 ? split[1] : "";
		} catch (Exception e) {
		} finally {
			if (br != null) {
				try {
					br.close();
					fr.close();
				} catch (Exception e) {
					Logger.e("TAG", "", e);
				}
			}
		}
		return result;
	}

	/**
	 * get density scale
	 */
	public static float getDensityScale(Context context) {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The scale is densityDpi over the 160 dpi baseline, so 480 dpi gives 3.0.
		float scale = (float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;

		return scale;
	}

	public static String getDisplay(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Formatted as width_height in pixels, for example "1080_1920".
		String result = dm.widthPixels + "_" + dm.heightPixels;
		Logger.d(TAG, result);
		return result;
	}

	public static Point getDisplayMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	public static DisplayMetrics getDisplayMetrics() {
		// Returns an empty DisplayMetrics that getScreenHeight and getScreenWidth then fill from
		// the window's default display.
		return new DisplayMetrics();
	}

	public static String getImei(Context context) {

		String deviceId = null;
		// Lookup order: the cached value, the telephony device id, the Wi-Fi MAC address, the
		// "lego_devid" preference, and finally a newly generated id saved under that key. A "0"
		// from the first two sources counts as missing. The chosen value is lowercased with
		// Locale.US before caching, and "0" is returned uncached only when generation also
		// produces nothing.
		if (!TextUtils.isEmpty(mDeviceImei)) {
			return mDeviceImei;
		} else {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				deviceId = tm.getDeviceId();
			} catch (Exception e) {
				Logger.e(TAG, "imei obtained exception", e);
			}
			if (StringUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
				WifiManager wifiManager = null;
				try {
					wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					deviceId = wifiManager.getConnectionInfo().getMacAddress();
				} catch (Exception e) {
				}
				if (StringUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
					deviceId = SharePersistentUtils.getStringWithValue(context,
							"lego_devid", "");
					Logger.d(TAG, "imei = " + deviceId);
					if (StringUtils.isEmpty(deviceId)) {
						deviceId = UUIDUtils.getUUID(15);
						if (StringUtils.isEmpty(deviceId)) {
							return "0";
						} else {
							Logger.d(TAG, "imei new = " + deviceId);
							SharePersistentUtils.saveStringInSevice(context,
									"lego_devid", deviceId);
						}
					}
				}
			}
			if (deviceId != null) {
				deviceId = deviceId.toLowerCase(Locale.US);
			}
			mDeviceImei = deviceId;
		}
		return deviceId;
	}

	public static String getMacAddress(Context context) {
		String macAddress = null;
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			Logger.d("", "getMacAddress error", e);
		}
		// Null from a failed lookup becomes an empty string, so callers never receive null.
		if (TextUtils.isEmpty(macAddress)) {
			macAddress = "";
		}
		return macAddress;
	}

	public static final String getPhoneType(Context context) {
		String type = "error";
		try {
			TelephonyManager phoneMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The three known phone types map to names, any other type is returned as its numeric
			// string, and "error" remains if the service call throws.
			switch (phoneMgr.getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_NONE:
				type = "NONE";
				break;
			case TelephonyManager.PHONE_TYPE_GSM:
				type = "GSM";
				break;
			case TelephonyManager.PHONE_TYPE_CDMA:
				type = "CDMA";
				break;
			default:
				type = String.valueOf(phoneMgr.getPhoneType());
				break;
			}
		} catch (Exception e) {
		}
		return type;
	}

	public static int getScreenHeight(Activity context) {
		DisplayMetrics dm = getDisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getScreenWidth(Activity context) {
		DisplayMetrics dm = getDisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static final String getSimOperatorType(Context context) {
		String simoperator = "";
		try {
			TelephonyManager phoneMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Four specific operator codes map to short labels; any other value, including null,
			// is returned unchanged, and "error" is returned if the lookup throws.
			simoperator = phoneMgr.getSimOperator();
			if ("46000".equals(simoperator)) {
				simoperator = "cm";
			} else if ("46001".equals(simoperator)) {
				simoperator = "cuni";
			} else if ("46002".equals(simoperator)) {
				simoperator = "cm2";
			} else if ("46003".equals(simoperator)) {
				simoperator = "ct";
			}
		} catch (Exception e) {
			simoperator = "error";
		}
		return simoperator;
	}

	public static int getStatusBarHeight(final Activity activity) {
		Rect rect = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		// The status bar height is taken as the top edge of the decor view's visible frame.
		return rect.top;
	}

	public static String getVersionString(Context context) {

		String packageName = context.getPackageName();

		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
			// String.valueOf turns a null versionName into "null"; a missing package is rethrown
			// unchecked rather than replaced by a placeholder.
			return String.valueOf(info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.d("", "Could not retrieve package info", e);
			throw new RuntimeException(e);
		}
	}

}
