/*
 * Stores and reads one boolean, the single-send mark for the action log, in a private preferences
 * file; it reads false until something sets it.
 */
package com.alnolin.utils;

import android.content.Context;

/**
 * 单次发送标记
 */
public class PersistentUtils {

    private static final String PREFS_NAME = "lego_persistent";
    private static final String KEY_SINGLE_ACTIONLOG = "lego_single_actionlog";

    public static boolean isSingleActionlog(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_SINGLE_ACTIONLOG, false);
    }

    public static void setSingleActionLog(Context context, boolean isSingleActionlog) {
        // commit writes synchronously, so a read right after this call in the same process sees
        // the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SINGLE_ACTIONLOG, isSingleActionlog).commit();
    }
}
