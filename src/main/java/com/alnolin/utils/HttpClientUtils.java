/*
 * Builds Apache HttpClient instances for HTTP on port 80 and HTTPS on port 443 over a thread-safe
 * pooled connection manager. createHttpClient registers both schemes, takes TLS sockets from
 * getSSLSocketFactory, applies the timeout and pool limits from createHttpParams, and turns off
 * redirect following. Each call makes a new client with its own manager and pool, so callers share
 * no connections.
 */
package com.alnolin.utils;

import android.text.TextUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientUtils {

    private static final String TAG = "HttpClientUtils";
    /**
     * Timeout in seconds; createHttpParams multiplies it by 1000, so the default gives 45000 ms
     * for both connecting and reading.
     */
    private static final int DEFAULT_TIMEOUT = 45;

    public static final DefaultHttpClient createHttpClient() {
        return createHttpClient(DEFAULT_TIMEOUT);
    }

    public static final DefaultHttpClient createHttpClient(int timeoutSeconds) {
        SchemeRegistry registry = new SchemeRegistry();
        PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
        registry.register(new Scheme("http", sf, 80));
        SSLSocketFactory factory = getSSLSocketFactory();
        registry.register(new Scheme("https", factory, 443));

        HttpParams params = createHttpParams(timeoutSeconds);
        // Redirects are not followed, so a 3xx response reaches the caller as is, and
        // NetworkProxy.retryRequest treats a 307 as a reason to try again.
        HttpClientParams.setRedirecting(params, false);

        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);

        return new DefaultHttpClient(manager, params);
    }

    private static final HttpParams createHttpParams(int timeoutSeconds) {
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        // Stale checking is off, so no check runs before a pooled connection is reused;
        // NetworkProxy.executeHttpRequest closes expired connections before each execution.
        HttpConnectionParams.setStaleCheckingEnabled(basicHttpParams, false);
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 1000 * timeoutSeconds);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 1000 * timeoutSeconds);
        HttpConnectionParams.setSocketBufferSize(basicHttpParams, 8192);
        // Waits at most 1000 ms for a free connection from the pool before the request fails.
        ConnManagerParams.setTimeout(basicHttpParams, 1000L);
        // The pool holds up to 128 connections in all and up to 32 to any one route.
        ConnManagerParams.setMaxTotalConnections(basicHttpParams, 128);
        ConnManagerParams.setMaxConnectionsPerRoute(basicHttpParams, new ConnPerRouteBean(32));
        return basicHttpParams;
    }

    private static SSLSocketFactory getSSLSocketFactory() {
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        try {
            // system default trust managers validate the server certificate chain
            ctx.init(null, null, null);
        } catch (KeyManagementException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        SSLSocketFactory ssf = new SSLSocketFactory(ctx.getSocketFactory());
        ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        return ssf;
    }

    private static String nvl(String tempStr) {
        return TextUtils.isEmpty(tempStr) ? "" : tempStr;
    }
}
