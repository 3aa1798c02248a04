package com.dortefen.weiyingxiao.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dortefen.wyxlib.libcommon.util.DisplayUtil;

/**
 * 状态栏修改工具
 */
public class StatusBarUtil {

    /**
     * 设置状态栏透明
     *
     * @param activity
     */
    public static void setStatusBarTranslucent(Activity activity) {
        // The translucent status flag exists only from KitKat on; older versions and a null
        // activity are left untouched.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = activity.getWindow();
            if (win != null) {
                WindowManager.LayoutParams winParams = win.getAttributes();
                winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                win.setAttributes(winParams);
            }
        }
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity
     * @param color
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup systemContent = (ViewGroup) activity.getWindow().getDecorView();
            View statusBareView = systemContent.getChildAt(systemContent.getChildCount() - 1);
            int statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
            // The decor's last child, where the view is added, is reused only when its measured
            // height equals the status bar height. Otherwise a new top view of that height is added.
            if (statusBareView != null && statusBareView.getMeasuredHeight() == statusBarHeight) {
                statusBareView.setBackgroundColor(color);
            } else {
                statusBareView = new View(activity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                layoutParams.gravity = Gravity.TOP;
                statusBareView.setBackgroundColor(color);
                systemContent.addView(statusBareView, layoutParams);
            }
        }
    }
}
