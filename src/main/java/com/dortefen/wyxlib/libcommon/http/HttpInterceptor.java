/*
 * Adds app version, device id, IMEI, brand, model, API level, the login PPU and a fixed user agent
 * as headers to every request of the HttpEngine client, with the PPU also sent as a cookie.
 */
package com.dortefen.wyxlib.libcommon.http;

import android.os.Build;

import java.io.IOException;

import com.dortefen.wyxlib.libcommon.login.LoginInfoHelper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class HttpInterceptor implements Interceptor {

    final HttpEngine engine;
    
    HttpInterceptor(HttpEngine engine) {
        this.engine = engine;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any value of the same name, so these, including Cookie, override what
        // the caller set.
        Request request = chain.request().newBuilder()
                .header("appVersion", engine.appVersion)
                .header("deviceId", engine.deviceId)
                .header("imei",engine.imei)
                .header("brand", Build.BRAND)
                .header("pmodel", Build.MODEL)
                .header("apilevel", Build.VERSION.SDK_INT + "")
                .header("PPU", LoginInfoHelper.getUserInfo().getPpu())
                .header("User-Agent", "wyxhttp")
                .header("Cookie", "PPU=" + LoginInfoHelper.getUserInfo().getPpu() + ";")
                .build();
        return chain.proceed(request);
    }

}
