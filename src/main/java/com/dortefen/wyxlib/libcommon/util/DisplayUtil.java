/*
 * Pixel conversions based on the system display density.
 */
package com.dortefen.wyxlib.libcommon.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * <pre>
 *     desc   : 屏幕尺寸工具类
 * </pre>
 */
public class DisplayUtil {

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds the result: 3 dp at density 2.75 is 8.25, plus 0.5
        // gives 8.75, which becomes 8 px.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * 状态栏高度，取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimen, which gives a height of 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
