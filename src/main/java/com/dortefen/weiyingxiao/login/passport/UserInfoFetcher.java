/*
 * Fetches the logged-in user's basic profile using a PPU token. A dedicated OkHttpClient gets a
 * FixedCookieJar holding one PPU cookie, so the form post to the user-info endpoint carries that
 * token. The response body is returned as a parsed JSONObject. The method blocks and throws
 * IOException or JSONException instead of catching them, leaving the handling to the caller.
 */
package com.dortefen.weiyingxiao.login.passport;

import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   获取用户详细信息
 */

public class UserInfoFetcher {


    public static JSONObject fetchUserInfo(String ppu, LoginType type, String deviceId) throws IOException, JSONException {
        // 添加请求需要的ppu
        List<Cookie> cookies = new ArrayList<>(1);
        // FixedCookieJar returns this list for every URL, so the cookie goes out on this request
        // regardless of how its domain would match.
        Cookie ppuCookie = new Cookie.Builder()
                .domain("site.example")
                .name("PPU")
                .value(ppu)
                .build();
        cookies.add(ppuCookie);
        // 创建HttpClient，此时需要添加cookie
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new FixedCookieJar(cookies))
                .build();

        // 用户类型根据登录类型来决定
        String userType = (type == LoginType.WUBA || type == LoginType.PHONE) ? "1" : "2";

        String appVersionName = AppUtil.getInstance().getAppVersionName(AppUtil.getInstance().getContext());

        // source is the user type: WUBA and PHONE logins send 1, and every other type, such as
        // WECHAT or QQ, sends 2. mid carries the device id and appVersion the installed version
        // name.
        FormBody formBody = new FormBody.Builder()
                .add("source", userType)
                .add("mid", deviceId)
                .add("appVersion", appVersionName)
                .build();

        Request request = new Request.Builder()
                .url("https://wapp.site.example/userinfo/basicdata")
                .post(formBody)
                .build();

        // Blocks until the whole body is read. The response status is not checked, so a body that
        // is not JSON surfaces as a JSONException from the parse below.
        String responseString = client.newCall(request).execute().body().string();

        // 解析用户信息
        return new JSONObject(responseString);

    }

}
