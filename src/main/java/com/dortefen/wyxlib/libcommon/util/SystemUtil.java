/*
 * Singleton answering network and storage questions through the application context held by
 * AppUtil, so AppUtil.init must run first. getNetState reduces the active network to one enum
 * value: none, Wi-Fi, a mobile generation picked from the subtype, or unknown; isWifiConnected
 * builds on it.
 */
package com.dortefen.wyxlib.libcommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

/**
 * <pre>
 *     desc   : 网络与存储状态工具类
 * </pre>
 */
public class SystemUtil {
    private static final SystemUtil INSTANCE = new SystemUtil();

    public enum NetState {
        NET_NO, NET_2G, NET_3G, NET_4G, NET_WIFI, NET_UNKNOWN
    }

    private SystemUtil() {
    }

    public static SystemUtil getInstance() {
        return INSTANCE;
    }

    public NetState getNetState() {
        // getActiveNetworkInfo needs the network-state permission.
        ConnectivityManager cm = (ConnectivityManager) AppUtil.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both mean NET_NO.
        if (info == null || !info.isConnected()) {
            return NetState.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.NET_WIFI;
        }
        // Any other transport, such as Ethernet, is NET_UNKNOWN without looking at the subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetState.NET_UNKNOWN;
        }
        // Subtypes map to generations: EDGE gives NET_2G, HSPAP gives NET_3G, LTE gives NET_4G;
        // any subtype not listed falls to NET_UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetState.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetState.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetState.NET_4G;
            default:
                return NetState.NET_UNKNOWN;
        }
    }

    public boolean isWifiConnected() {
        return getNetState() == NetState.NET_WIFI;
    }

    public boolean isExternalStorageAvailable() {
        // Counts only when storage is mounted and the app's external files directory resolves,
        // which returns null when it cannot be created.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && AppUtil.getInstance().getContext().getExternalFilesDir(null) != null;
    }

    public boolean isInternalStorageAvailable() {
        // Checks write access to the app's internal files directory.
        return AppUtil.getInstance().getContext().getFilesDir().canWrite();
    }
}
