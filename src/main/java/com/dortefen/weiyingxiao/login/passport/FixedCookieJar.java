package com.dortefen.weiyingxiao.login.passport;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.u;
import okhttp3.x;

/**
 * Returns the same fixed cookie list for every URL and discards cookies the server sets.
 */
final class FixedCookieJar implements x {

    final List cookies;

    FixedCookieJar(List cookies) {
        this.cookies = cookies;
    }

    @Override
    public List<u> a(HttpUrl url) {
        return cookies;
    }

    @Override
    public void a(HttpUrl url, List<u> cookies) {
        // do nothing
    }
}
