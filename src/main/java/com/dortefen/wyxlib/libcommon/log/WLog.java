/*
 * Static entry point for the app's logging. The trace overloads forward to the matching
 * LegoTrace.logEvent and turn any exception into an error log line. The debug, info and error
 * methods pass straight to android.util.Log, and recordError hands crash details to the
 * CrashRecorder singleton, which writes them to a file.
 */
package com.dortefen.wyxlib.libcommon.log;

import android.util.Log;

public class WLog {


    public static void trace(String key, String action, String name, String value) {
        try {
            LegoTrace.logEvent(key, action, name, value);
        } catch (Exception e) {
            errorWithThrowable("WLog", "lego trace error", e);
        }
    }


    /**
     * Java picks the fixed-arity overloads first, so this varargs form runs only when the number
     * of strings after action is not two, four or six; for example zero, one, three or eight.
     */
    public static void trace(String key, String action, String... args) {
        try {
            LegoTrace.logEvent(key, action, args);
        } catch (Exception e) {
            errorWithThrowable("WLog", "lego trace error", e);
        }
    }

    public static void trace(String key, String action, String name1, String value1, String name2, String value2, String name3, String value3) {
        try {
            LegoTrace.logEvent(key, action, name1, value1, name2, value2, name3, value3);
        } catch (Exception e) {
            errorWithThrowable("WLog", "lego trace error", e);
        }
    }

    public static void trace(String key, String action, String name1, String value1, String name2, String value2) {
        try {
            LegoTrace.logEvent(key, action, name1, value1, name2, value2);
        } catch (Exception e) {
            errorWithThrowable("WLog", "lego trace error", e);
        }
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * The file write runs on the caller's thread. If CrashRecorder.init has not set a path, it is
     * skipped with only a warning.
     */
    public static void recordError(String className, String methodName, String msg, Throwable tr, int level) {

        CrashRecorder.getInstance().recordError(className, methodName, msg, tr, level);

    }
}
