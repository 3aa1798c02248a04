/*
 * Singleton building intents that leave the app: one opens this app's details settings screen, the
 * other hands an apk path to the package installer.
 */
package com.dortefen.wyxlib.libcommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * <pre>
 *     desc   : 跳转系统设置页、安装 apk
 * </pre>
 */
public class SettingsNavigator {
    private static final SettingsNavigator INSTANCE = new SettingsNavigator();

    private SettingsNavigator() {
    }

    public static SettingsNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * 打开本应用的详情（权限）设置页
     */
    public void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme with this app's name opens its own details page rather than the app
        // list.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
