/*
 * Static helpers for device facts and app state, read through the context held by AppUtil unless a
 * context is passed in. getDeviceID combines the IMEI, a build-derived string, the Android ID and
 * the Wi-Fi and Bluetooth MACs, hashes them with MD5 and caches the hex result both in a static
 * field and in shared preferences. The IMEI, phone number and MAC readers catch their exceptions
 * and then return an empty string. The task lookup returns -1 and the process lookup null when
 * nothing matches.
 */
package com.dortefen.weiyingxiao.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AndroidUtil {
    /**
     * Cache for getDeviceID; an empty value means not yet loaded, and hex digits are appended to
     * it directly while the ID is built.
     */
    private static String uniqueID = "";
    /**
     * Preferences key under which the computed ID is stored.
     */
    private static final String UNIQUE_ID = "ZHUANZHUAN_UNIQUE_ID";

    @SuppressLint({"NewApi"})
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    public static void gc() {
        // System.gc only requests a collection; running finalizers in between lets the second
        // request reach objects they released.
        System.gc();
        System.runFinalization();
        System.gc();
    }

    public static String getAndroidID() {
        ContentResolver cr = AppUtil.getInstance().getContext().getContentResolver();
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }

    public static String getBluetoothMAC() {
        String mac = "";
        // Stays empty below API 16, when there is no Bluetooth adapter, or when reading the
        // address throws SecurityException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            if (bluetooth != null) {
                try {
                    mac = bluetooth.getAddress();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

        }

        return mac;
    }

    public static String getDevIDShort() {
        // The leading string literal makes each + a concatenation, so this is 35 followed by
        // thirteen digits, each a field length mod 10; a BRAND of google (length 6) adds the digit
        // 6, for a fixed 15-character string.
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
    }

    //	获取硬件标识码
    public static String getDeviceID() {
        // Lookup order: static cache, then preferences, then a fresh computation that is written
        // to both.
        if (!TextUtils.isEmpty(uniqueID)) {
            return uniqueID;
        }
        PrefsHelper prefsUtil = PrefsHelper.getInstance(AppUtil.getInstance().getContext(), PrefsHelper.DEFAULT_NAME);
        if (prefsUtil.contains(UNIQUE_ID)) {
            uniqueID = prefsUtil.getString(UNIQUE_ID, "");
            return uniqueID;
        }
        String tmDevice = "", devIDShort = "", androidId = "", bluetoothMac = "", wifiMac = "";
        tmDevice = getIMEI();
        devIDShort = getDevIDShort();
        androidId = getAndroidID();
        wifiMac = getWifiMAC();
        bluetoothMac = getBluetoothMAC();
        // Concatenation turns a null part into the text null rather than failing.
        String uuid = tmDevice + devIDShort + androidId + wifiMac + bluetoothMac;
        MessageDigest messageDigest = null;
        try {
            // If MD5 is unavailable the digest stays null, nothing is stored and the still-empty
            // cache is returned.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (messageDigest != null) {
            messageDigest.update(uuid.getBytes(), 0, uuid.length());
            byte[] md5Data = messageDigest.digest();
            for (byte aMd5Data : md5Data) {
                // Masking with 0xFF undoes sign extension, and values up to 0xF get a leading zero
                // so each byte is two hex digits: byte -1 gives 255 and ff, byte 10 gives 0a. The
                // 16-byte digest thus yields 32 characters, uppercased below.
                int b = (0xFF & aMd5Data);
                // if it is a single digit, make sure it have 0 in front (proper padding)
                if (b <= 0xF) {
                    uniqueID += "0";
                }
                // add number to string
                uniqueID += Integer.toHexString(b);
            }   // hex string to uppercase
            uniqueID = uniqueID.toUpperCase();
            if (uniqueID.length() > 64) {
                uniqueID = uniqueID.substring(0, 64);
            }
            prefsUtil.putString(UNIQUE_ID, uniqueID);
        }
        return uniqueID;
    }

    /**
     * 获取设备imei 号码
     *
     * @return 设备的imei 号码，获取失败时为空字符串
     */
    public static String getIMEI() {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppUtil.getInstance().getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a SecurityException without the phone-state permission,
            // leaves the result empty.
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getPhoneNumber() {
        String phone = "";
        try {
            TelephonyManager tm = (TelephonyManager) AppUtil.getInstance().getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            phone = tm.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }

    public static String getProcessName(Context context, int pid) {
        // Returns null when the process list is unavailable or no entry has the given pid; the
        // first match wins.
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos == null) {
            return processName;
        }

        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                processName = info.processName;
                return processName;
            }
        }

        return processName;
    }

    /**
     * 获取顶层activity的taskid
     */
    public static int getTopTaskId() {
        String packageName = AppUtil.getInstance().getContext().getPackageName();
        ActivityManager am = (ActivityManager) AppUtil.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21 the app's own tasks are scanned and the first whose base intent belongs to
        // this package is returned; earlier versions look only at the single top running task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> taskInfos = am.getAppTasks();
            for (ActivityManager.AppTask appTask : taskInfos) {
                ActivityManager.RecentTaskInfo info = appTask.getTaskInfo();
                if (info.baseIntent.getComponent().getPackageName().equals(packageName))
                    return info.id;
            }
        } else {
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                    if (runningTaskInfo.topActivity.getPackageName().equals(packageName))
                        return runningTaskInfo.id;
                }
            }
        }

        return -1;
    }

    public static String getWifiMAC() {
        String ret = "";

        try {
            WifiManager wm = (WifiManager) AppUtil.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
            // An exception, such as a missing permission, leaves the empty default in place.
            if (wm != null) {
                WifiInfo wi = wm.getConnectionInfo();
                ret = wi.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean hasSoftKeys(Context context, WindowManager windowManager) {
        boolean hasSoftwareKeys = true;
        // On API 17 and above the real screen size is compared with the usable display size, and a
        // gap in either dimension counts as soft keys; real 1080x1920 against display 1080x1794
        // gives a height gap of 126, so true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //17以上
            Display d = windowManager.getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            hasSoftwareKeys = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        } else { //17以下
            // Below API 17 the same key check as checkDeviceHasNavigationBar is used.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasSoftwareKeys = !hasMenuKey && !hasBackKey;
        }

        return hasSoftwareKeys;
    }

    public static void installApk(String filepath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + filepath), "application/vnd.android.package-archive");
        // The context from AppUtil may not be an activity, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtil.getInstance().getContext().startActivity(intent);
    }

    /**
     * 判断App是否前台运行
     */
    public static boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) AppUtil.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = AppUtil.getInstance().getContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is reported as not in the foreground.
        if (appProcesses == null)
            return false;

        // Only a process named exactly as the package and marked IMPORTANCE_FOREGROUND counts;
        // processes of the same app with other names are ignored.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }


}
