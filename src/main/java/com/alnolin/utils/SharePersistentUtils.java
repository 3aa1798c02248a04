/*
 * Reads and writes string and boolean values in the private lego_preferences file. A string save
 * can also be handed to LegoSendAndWriteService through an intent instead of being written here.
 */
package com.alnolin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alnolin.clientlog.LegoSendAndWriteService;

/**
 * 客户端日志参数的本地存储
 */
public class SharePersistentUtils {

    private static final String PREFS_NAME = "lego_preferences";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 交给日志服务保存，服务与读取方在同一进程
     */
    public static void saveStringInSevice(Context context, String key, String value) {
        // No write happens in this method. startService only delivers the intent, so a read right
        // after this call may still see the old value.
        Intent intent = new Intent(context, LegoSendAndWriteService.class);
        intent.putExtra("action_name", "lego_savestring");
        intent.putExtra("lego_service_key", key);
        intent.putExtra("lego_service_value", value);
        context.startService(intent);
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored when this returns.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static String getStringWithValue(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
}
