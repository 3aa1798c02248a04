/*
 * Builds log tags by prefixing a class's simple name with "58_", e.g. "58_NetUtils".
 */
package com.alnolin.utils;

public class LogUtil {
	
	public static String makeLogTag(@SuppressWarnings("rawtypes") Class cls){
        return "58_" + cls.getSimpleName();
    }
}
