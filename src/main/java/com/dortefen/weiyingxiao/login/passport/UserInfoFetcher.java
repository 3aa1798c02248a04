package com.dortefen.weiyingxiao.login.passport;

import com.dortefen.wyxlib.libcommon.entity.LoginType;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.an;
import okhttp3.ap;
import okhttp3.as;
import okhttp3.au;
import okhttp3.u;
import okhttp3.w;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *   获取用户详细信息
 */

public class UserInfoFetcher {


    /**
     * Blocking network call that must run off the UI thread. IO failures and a non-JSON reply are
     * thrown to the caller.
     */
    public static JSONObject fetchUserInfo(String ppu, LoginType type, String deviceId) throws IOException, JSONException {
        // 添加请求需要的ppu
        List<u> cookies = new ArrayList<>(1);
        // ppuCookie is the only cookie this request's client sends, through FixedCookieJar.
        u ppuCookie = new w()
                .c("site.example")
                .a("PPU")
                .b(ppu)
                .a();
        cookies.add(ppuCookie);
        // 创建HttpClient，此时需要添加cookie
        an client = new ap()
                .a(new FixedCookieJar(cookies))
                .a();

        // 用户类型根据登录类型来决定
        String userType = (type == LoginType.WUBA || type == LoginType.PHONE) ? "1" : "2";

        String appVersionName = AppUtil.getInstance().getAppVersionName(AppUtil.getInstance().getContext());

        // source is "1" for WUBA and PHONE logins and "2" for every other type, null included.
        ac formBody = new ae()
                .a("source", userType)
                .a("mid", deviceId)
                .a("appVersion", appVersionName)
                .a();

        as request = new au()
                .a("https://wapp.site.example/userinfo/basicdata")
                .a(formBody)
                .b();

        String responseString = client.a(request).a().f().f();

        // 解析用户信息
        JSONObject infoJson = new JSONObject(responseString);
        return infoJson;

    }

}
