/*
 * Keeps one shared helper that writes and clears WebView cookies through CookieManager. It picks
 * the newer or older API by SDK level and syncs through CookieSyncManager afterwards. Both methods
 * are synchronized on the single instance, so their calls never interleave, and both catch and log
 * exceptions instead of throwing.
 */
package com.dortefen.wyxlib.libwebcontainer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Calendar;

/**
 * Description：Cookie相关的帮助类
 */
public class CookieHelper {
    private static final CookieHelper instance = new CookieHelper();

    private CookieHelper() {
    }

    public static CookieHelper getInstance() {
        return instance;
    }

    /**
     * 清除cookie
     * 仅仅是清除内存和磁盘缓存中的cookie
     * 服务器端的cookie不在这里处理
     */
    @SuppressWarnings("deprecation")
    public synchronized void clearCookies(Context context) {
        try {
            // createInstance must run before CookieSyncManager.getInstance below, which otherwise
            // throws IllegalStateException.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();

            if (Build.VERSION.SDK_INT >= 21) {
                // A null callback means the caller is not told when removal finishes.
                cookieManager.removeAllCookies(null);
            } else {
                cookieManager.removeAllCookie();
            }

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Log.e("WYXWebViewHelper",
                    "clear cookies error", e);
        }
    }

    /**
     * 为webview设置cookie
     */
    @SuppressWarnings("deprecation")
    public synchronized boolean setCookie(Context context,
                                          String domain,
                                          String path,
                                          String cookieName,
                                          String cookieValue,
                                          int expireSeconds
    ) {
        boolean result = true;

        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            // A null or empty domain or path falls back to the default domain or to "/", so the
            // cookie string below always carries both attributes.
            if (TextUtils.isEmpty(domain)) {
                domain = ".webapp.example";
            }

            if (TextUtils.isEmpty(path)) {
                path = "/";
            }

            // One cookie string: the name=value pair first, then its attributes.
            String cookie = cookieName + "=" + cookieValue + "; domain=" + domain + "; path=" + path;
            // Zero or negative expireSeconds leaves out expires, which makes a session cookie;
            // 3600 sets it to one hour from now as a GMT date string.
            if (expireSeconds > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.SECOND, expireSeconds);
                cookie += "; expires="
                        + calendar.getTime().toGMTString();
            }
            // The domain serves as the URL under which the cookie is stored.
            cookieManager.setCookie(domain, cookie);

            if (Build.VERSION.SDK_INT >= 21) {
                // On SDK 21 and up, flush writes the cookies to persistent storage.
                cookieManager.flush();
            }

            CookieSyncManager.getInstance().sync();

        } catch (Exception e) {
            Log.e("WYXWebViewHelper",
                    "set cookie error", e);
            // The method returns false only when an exception was caught.
            result = false;
        }

        return result;
    }
}
