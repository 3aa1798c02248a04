/*
 * Wraps android.util.Log behind two public static switches so output can be turned on or off at
 * run time. Every method except da writes only while IS_OUTPUT_ANDROIDLOG is true, and da writes
 * debug output while IS_OUTPUT_ANDROIDLOG_ACTION is true. Calls made while a switch is off are
 * dropped, though callers still build their message strings.
 */
package com.alnolin.utils;

import android.util.Log;

public class Logger {
	
	/**
	 * Off by default, so the d, e, i and w calls across these utilities print nothing until it is
	 * set to true.
	 */
	public static boolean IS_OUTPUT_ANDROIDLOG = false;
	public static boolean IS_OUTPUT_ANDROIDLOG_ACTION = true;
	
    public static void d(String logTag, String message) {
    	if (IS_OUTPUT_ANDROIDLOG) {
    		Log.d(logTag, message);
		}
    }
    
    public static void d(String logTag, String message, Throwable throwable) {
    	if (IS_OUTPUT_ANDROIDLOG) {
    		Log.d(logTag, message, throwable);
		}
    }
    
    public static void e(String logTag, String message, Throwable throwable) {
    	if (IS_OUTPUT_ANDROIDLOG) {
    		Log.e(logTag, message, throwable);
		}
    }
    
    public static void e(String logTag, String message) {
    	if (IS_OUTPUT_ANDROIDLOG) {
    		Log.e(logTag, message);
		}
    }
    
    public static void i(String logTag, String message, Throwable throwable) {
    	if (IS_OUTPUT_ANDROIDLOG) {
    		Log.i(logTag, message, throwable);
		}
    }
    
    public static void i(String logTag, String message) {
    	if (IS_OUTPUT_ANDROIDLOG) {
    		Log.i(logTag, message);
		}
        
    }
    
    public static void w(String logTag, String message, Throwable throwable) {
    	if (IS_OUTPUT_ANDROIDLOG) {
    		Log.w(logTag, message, throwable);
		}
    }
    
    public static void w(String logTag, String message) {
    	if (IS_OUTPUT_ANDROIDLOG) {
    		Log.w(logTag, message);
		}    	
    }
    
    public static void w(String logTag, Throwable throwable) {
    	if (IS_OUTPUT_ANDROIDLOG) {
    		Log.w(logTag, throwable);
		}
    }
    
    // 由 IS_OUTPUT_ANDROIDLOG_ACTION 单独控制
    public static void da(String logTag, String message) {
    	if (IS_OUTPUT_ANDROIDLOG_ACTION) {
    		Log.d(logTag, message);
		}
    }
}
