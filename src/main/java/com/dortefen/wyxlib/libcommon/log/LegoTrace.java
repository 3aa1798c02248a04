/*
 * Sends analytics events through LegoClientLog and adds a shared map of common parameters to each
 * one. init must run first: it stores the context, creates the common map and passes device and
 * app identifiers to the client library; until then every logEvent call returns without sending.
 * setUserId adds a uid entry to the common map, and later events copy it. Each logEvent variant
 * copies the common map, adds its own name-value pairs and hands the result to writeLog. writeLog
 * catches runtime exceptions from the client, so those do not reach the caller.
 */
package com.dortefen.wyxlib.libcommon.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alnolin.clientlog.LegoClientLog;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.DeviceUtil;

import java.util.HashMap;

public final class LegoTrace {

    /**
     * Created empty in init. The identifiers init builds go into a separate map that only
     * LegoClientLog receives, so this map holds only what setUserId adds.
     */
    private static HashMap<String, String> commonParams;
    private static long userId = 0;
    private static Context context;

    /**
     * A fresh copy for each event, so per-event pairs never leak into commonParams or into later
     * events.
     */
    private static HashMap<String, String> copyParams() {
        HashMap<String, String> other = new HashMap<>();
        other.putAll(commonParams);
        return other;
    }


    public static void setUserId(long userId) {
        commonParams.put("uid", "" + userId);
        LegoTrace.userId = userId;
    }

    public static void init(Context context) {
        LegoTrace.context = context;
        commonParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("lego_appid", "weiyingxiao");
        params.put("lego_devid", DeviceUtil.getInstance().getLegoDeviceId(context));
        params.put("lego_productorid", "1");
        params.put("lego_channelid", AppUtil.getInstance().getChannel(context));
        params.put("lego_version", AppUtil.getInstance().getAppVersionName(context));
        params.put("lego_lat", "0");
        params.put("lego_lon", "0");
        params.put("lego_cityid", "");
        params.put("lego_cateid", "");

        Log.i("LegoUtil", "乐高初始化参数：" + params);
        try {
            LegoClientLog.getInstance(context).initParams(params);
        } catch (Exception e) {
            Log.e("LegoUtils", "lego init error", e);
        }

        LegoClientLog.openOrCloseLog(false, false);
    }

    public static void logEvent(String key, String action, String name, String value) {
        // Only init sets context, so this check drops any event logged before init.
        if (context == null) return;
        HashMap<String, String> params = copyParams();
        params.put(name, value);
        writeLog(key, action, params);
    }

    public static void logEvent(String key, String action,
                                String name1, String value1,
                                String name2, String value2) {
        if (context == null) return;
        HashMap<String, String> params = copyParams();
        params.put(name1, value1);
        params.put(name2, value2);
        writeLog(key, action, params);
    }

    public static void logEvent(String key, String action,
                                String name1, String value1,
                                String name2, String value2,
                                String name3, String value3) {
        if (context == null) return;
        HashMap<String, String> params = copyParams();
        params.put(name1, value1);
        params.put(name2, value2);
        params.put(name3, value3);
        writeLog(key, action, params);
    }

    private static void writeLog(String key, String action, HashMap<String, String> params) {
        try {
            LegoClientLog.writeClientLog(context, key, action, params);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(String key, String action, String... args) {
        if (context == null) return;
        // An odd-length args only adds a log line. The loop below still runs, and the trailing
        // unpaired name is dropped: for {"a","1","b"} the loop runs once with i 0, stores a=1, and
        // stops because 2 is not below 2.
        if (args != null && args.length % 2 == 1) {
            Log.i("LegoUtils", "invalid params length" + key + action);
        }

        HashMap<String, String> params = copyParams();
        if (args != null && args.length != 0) {
            for (int i = 0; i < args.length - 1; i += 2) {
                String name = args[i];
                String value = args[i + 1];
                // Skips pairs whose name or value is null or empty, unlike the fixed-arity
                // overloads, which store any pair as given.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    params.put(name, value);
                }
            }
        }

        writeLog(key, action, params);
    }


}
