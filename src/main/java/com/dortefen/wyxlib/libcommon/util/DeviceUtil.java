/*
 * Singleton of device identifiers and manufacturer checks. The header and log ids come from
 * AndroidUtil and DeviceUtils, while the static getImei reads TelephonyManager itself and maps
 * failure or null to "". The manufacturer checks compare Build.MANUFACTURER or Build.BRAND without
 * case, and one also reads a system property through reflection on the hidden SystemProperties
 * class.
 */
package com.dortefen.wyxlib.libcommon.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alnolin.utils.DeviceUtils;
import com.dortefen.weiyingxiao.utils.AndroidUtil;

import java.lang.reflect.Method;

/**
 * <pre>
 *     desc   : 设备信息工具类，返回的 id 都不为 null（会作为 http header 发送）
 * </pre>
 */
public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();

    private DeviceUtil() {
    }

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 设备唯一标识，header deviceId
     */
    public String getDeviceId(Context context) {
        return AndroidUtil.getDeviceID();
    }

    /**
     * 乐高日志设备标识 lego_devid
     */
    public String getLegoDeviceId(Context context) {
        return DeviceUtils.getImei(context);
    }

    /**
     * 取不到（无权限等）时返回 ""
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw without the phone-state permission and can return null on a
            // device without telephony; both end as "".
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei == null ? "" : imei;
    }

    public boolean isMiui() {
        // True when the ROM reports the version property or the manufacturer matches; a null or ""
        // property both count as absent through TextUtils.isEmpty.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name")) || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isVivo() {
        return isBrand("vivo");
    }

    public boolean isOppo() {
        return isBrand("oppo");
    }

    public boolean isSamsung() {
        return isBrand("samsung");
    }

    public boolean isSamsungAndroidM() {
        // SDK_INT 23 is Android 6.0, the only level this check accepts.
        return isSamsung() && Build.VERSION.SDK_INT == 23;
    }

    private boolean isBrand(String name) {
        // A match on either field is enough.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    private String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            // get is static, so invoke gets a null receiver; any reflection failure returns null.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
