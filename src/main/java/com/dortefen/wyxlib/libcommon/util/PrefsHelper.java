/*
 * Keeps one wrapper per preferences name around a private SharedPreferences file, cached in a
 * static map. The synchronized getInstance makes concurrent first requests for a name share a
 * single object. The Context is used only when a name is first requested; later calls with the
 * same name ignore it. Typed getters and setters pass straight through to SharedPreferences.
 */
package com.dortefen.wyxlib.libcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <pre>
 *     desc   : SharedPreferences操作类
 * </pre>
 */
public class PrefsHelper {
    private static Map<String, PrefsHelper> instances = new ConcurrentHashMap<String, PrefsHelper>();
    private SharedPreferences prefs;
    private PrefsHelper(Context pContext, String pName) {
        prefs = pContext.getSharedPreferences(pName, Context.MODE_PRIVATE);
    }
    /**
     * Returns the cached wrapper when one exists, so changing pContext on a later call has no
     * effect.
     */
    public static synchronized PrefsHelper getInstance(Context pContext, String pName) {
        PrefsHelper instance = instances.get(pName);
        if (instance == null) {
            instance = new PrefsHelper(pContext, pName);
            instances.put(pName, instance);
        }
        return instance;
    }

    public long getLong(String pName, long pDefaultValue) {
        return prefs.getLong(pName, pDefaultValue);
    }
    public String getString(String pName, String pDefaultValue) {
        return prefs.getString(pName, pDefaultValue);
    }
    public void putInt(String pName, int pValue) {
        // The setters use commit(), which writes to disk before returning. Its boolean
        // result is discarded.
        prefs.edit().putInt(pName, pValue).commit();
    }
    /**
     * The boxed Long is unboxed for putLong, so passing null throws a NullPointerException.
     */
    public void putLong(String pName, Long pValue) {
        prefs.edit().putLong(pName, pValue).commit();
    }
    public boolean contains(String name) {
        return prefs.contains(name);
    }
    public boolean getBoolean(String pName, boolean pDefaultValue) {
        return prefs.getBoolean(pName, pDefaultValue);
    }
    public void remove(String pName) {
        prefs.edit().remove(pName).commit();
    }
    public void putString(String pName, String pValue) {
        prefs.edit().putString(pName, pValue).commit();
    }

    public void putBoolean(String pName, boolean pValue) {
        prefs.edit().putBoolean(pName, pValue).commit();
    }

    /**
     * Both names are public static and not final, so any code can reassign them.
     */
    public static String DEFAULT_NAME = "weiyingxiao.common";
    public static String BREAK_DOWNLOAD_KEY = "break_download";
}
