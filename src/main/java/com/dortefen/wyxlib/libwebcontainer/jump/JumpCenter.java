/*
 * Turns a native view key into an Intent using two lookup tables supplied by init. A class mapping
 * produces an explicit Intent for the named Activity, and an action mapping produces an implicit
 * one. init must run first, because resolveIntent reads the tables and createIntent uses the
 * stored package name. buildWebViewIntent instead builds the web page Intent from a Bundle.
 */
package com.dortefen.wyxlib.libwebcontainer.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.webcontainer.WebViewActivity;

import java.util.Map;

/**
 * Description：负责管理app中所有的跳转目标
 */
public class JumpCenter {
    private static final JumpCenter instance = new JumpCenter();

    /**
     * Map<String,class\action>
     *
     * 需要动态配置此map
     */
    public Map<String, String> classMappings;
    public Map<String, String> actionMappings;

    private String packageName;

    private JumpCenter() {
    }

    public static JumpCenter getInstance() {
        return instance;
    }

    /**
     * 配置跳转表, 由Application启动时调用
     *
     * @param classMappings  view key -> Activity的完整类名
     * @param actionMappings view key -> intent action
     */
    public void init(Context context, Map<String, String> classMappings, Map<String, String> actionMappings) {
        // Stored for the app settings action, which needs a package: URI.
        this.packageName = context.getPackageName();
        this.classMappings = classMappings;
        this.actionMappings = actionMappings;
    }

    /**
     * 通过原生的View 名称,解析intent
     *
     * @param nativeView native view key
     * @throws Exception 没有对应的view得抛出异常
     */
    public Intent resolveIntent(Context context, String nativeView, Bundle parameters, Uri from) throws Exception {
        boolean isAction = false;

        // Class mappings win: the action table is read only when the class entry is missing or
        // empty.
        String target = classMappings.get(nativeView);
        if (TextUtils.isEmpty(target)) {
            isAction = true;
            target = actionMappings.get(nativeView);

            if (TextUtils.isEmpty(target)) {
                // Neither table has a non-empty entry, so the caller receives a plain Exception.
                throw new Exception("can not find class or action by nativeView,view is" + nativeView);
            }
        }

        if (isAction) {
            return createIntent(target);
        } else {
            Class activityClass = null;
            try {
                activityClass = Class.forName(target);
            } catch (ClassNotFoundException e) {
                Log.e("JumpCenter", "can not find activity class by class name,view is" + nativeView);
                // Logged with the view key, then rethrown so the caller still sees the
                // ClassNotFoundException.
                throw e;
            }

            return new Intent(context, activityClass);
        }
    }

    private Intent createIntent(String action) {
        // The application-details settings screen needs a package: URI naming this app; any other
        // action gets a bare Intent.
        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)) {
            Uri packageUri = Uri.parse("package:" + packageName);
            return new Intent(action, packageUri);
        } else {
            return new Intent(action);
        }
    }

    public Intent buildWebViewIntent(Context context, Bundle nativeParams, Bundle weexParams, Uri from, boolean needResult) {
        // Missing keys read as null strings, and showShare defaults to false.
        return WebViewActivity.newIntent(
                context,
                nativeParams.getString("url"),
                nativeParams.getString("title"),
                nativeParams.getBoolean("showShare"),
                nativeParams.getString("shareTitle"),
                nativeParams.getString("shareUrl"),
                nativeParams.getString("shareIcon"),
                nativeParams.getString("shareDesc"),
                needResult, weexParams);
    }
}
