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
        Request request = chain.a().e()
                .a("appVersion", engine.appVersion)
                .a("deviceId", engine.deviceId)
                .a("imei",engine.imei)
                .a("brand", Build.BRAND)
                .a("pmodel", Build.MODEL)
                .a("apilevel", Build.VERSION.SDK_INT + "")
                .a("PPU", LoginInfoHelper.getUserInfo().getPpu())
                .a("User-Agent", "wyxhttp")
                .a("Cookie", "PPU=" + LoginInfoHelper.getUserInfo().getPpu() + ";")
                .b();
        return chain.proceed(request);
    }

}
