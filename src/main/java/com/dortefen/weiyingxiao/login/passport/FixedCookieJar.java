/*
 * OkHttp cookie jar that sends the same fixed cookie list with every request, whatever the URL,
 * and discards any cookies that responses set. The list is kept as passed in, not copied.
 */
package com.dortefen.weiyingxiao.login.passport;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Cookie;
import okhttp3.CookieJar;

final class FixedCookieJar implements CookieJar {

    final List<Cookie> cookies;

    FixedCookieJar(List<Cookie> cookies) {
        this.cookies = cookies;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // do nothing
    }
}
