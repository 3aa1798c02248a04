/*
 * Executes HttpClient requests with a bounded retry and sends them through the system proxy when
 * the current APN is a WAP one. setApn records an APN code in static state that setHttpProxy reads
 * before every attempt, so it must be called first for the proxy to apply. loopExecuteHttpRequest
 * runs an attempt, asks retryRequest whether the outcome merits another, drains the failed
 * response, sleeps 200 ms and repeats, then rethrows an IOException or returns the last response.
 * judgeNetworkIsConnected separately caches whether the active network is connected.
 */
package com.alnolin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;

public class NetworkProxy
{
  /**
   * Request parameter name; the loop retries only when the request's params hold true under it,
   * otherwise each request gets exactly one attempt.
   */
  public static final String HAS_RETRY = "com.dortefen.has-retry";
  private static final String TAG = "NetworkProxy";
  public static final int APN_NOTSET = 0;
  public static final int APN_CMWAP = 1;
  public static final int APN_CMNET = 2;
  public static final int APN_UNIWAP = 3;
  public static final int APN_UNINET = 4;
  public static final int APN_CTWAP = 5;
  public static final int APN_CTNET = 6;
  public static final int APN_3GWAP = 7;
  /**
   * The attempt counter starts at 1 and retryRequest agrees only while it is below 2, so a request
   * runs at most twice.
   */
  private static final int RETRY_COUNT = 2;
  private static String mApnName;
  private static int mApn;
  /**
   * Written only by judgeNetworkIsConnected; isConnected returns the last value without checking
   * again.
   */
  private static boolean mIsConnected = false;

  private static HttpResponse executeHttpRequest(HttpClient httpClient, HttpRequestBase request)
    throws IOException, ClientProtocolException
  {
    // Pooled connections past their expiry are closed before each execution, since stale checking
    // is off in the HttpClientUtils params.
    httpClient.getConnectionManager().closeExpiredConnections();
    return httpClient.execute(request);
  }

  public static int getApn()
  {
    return mApn;
  }

  public static String getApnName() {
    return mApnName;
  }

  public static boolean isConnected() {
    return mIsConnected;
  }

  public static boolean judgeNetworkIsConnected(Context con)
  {
    ConnectivityManager mConnectivityManager = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    if (mNetworkInfo != null) {
      Logger.d("58_NetworkProxy", "Network Type  = " + mNetworkInfo.getTypeName());
      Logger.d("58_NetworkProxy", "Network State = " + mNetworkInfo.getState());
      if (mNetworkInfo.isConnected()) {
        Logger.i("58_NetworkProxy", "Network connected");
        mIsConnected = true;
      } else {
        mIsConnected = false;
      }
    }
    else {
      Logger.e("58_NetworkProxy", "Network unavailable");
      mIsConnected = false;
    }
    return mIsConnected;
  }

  public static Object[] loopExecuteHttpRequest(HttpClient httpClient, HttpRequestBase request)
    throws Exception
  {
    return loopExecuteHttpRequest(httpClient, request, false);
  }

  public static Object[] loopExecuteHttpRequest(HttpClient httpClient, HttpRequestBase request, boolean isInputStream)
    throws Exception
  {
    int count = 1;
    boolean hasRetry = request.getParams().getBooleanParameter(HAS_RETRY, 
      false);
    Exception exception = null;
    HttpResponse httpResponse = null;
    while (true)
    {
      boolean needRetry = true;
      exception = null;
      try {
        setHttpProxy(request);
        httpResponse = executeHttpRequest(httpClient, request);
      }
      catch (Exception e) {
        exception = e;
      }
      try {
        // retryRequest throws NullPointerException when a response without an exception has no
        // entity, as it reads the content type; that case is recorded and treated as retryable.
        needRetry = retryRequest(exception, count, httpResponse, isInputStream);
      } catch (NullPointerException npe) {
        exception = npe;
        needRetry = true;
      }
      Logger.d("58_NetworkProxy", "url=" + request.getURI() + ";count=" + count + "; exception=" + exception);
      if ((!hasRetry) || (!needRetry))
      {
        break;
      }if (httpResponse != null) {
        // The failed response's body is consumed so its pooled connection is freed before the next
        // attempt.
        HttpEntity entity = httpResponse.getEntity();
        if (entity != null) {
          try {
            entity.consumeContent();
          }
          catch (Exception ignored)
          {
          }
        }
      }
      try
      {
        Thread.sleep(200L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw e;
      }
      count++;
    }

    // Only an IOException from the last attempt is rethrown, after abort releases the request's
    // connection; any other exception is not rethrown. The second array slot is always null.
    if ((exception instanceof IOException))
    {
      request.abort();
      throw ((IOException)exception);
    }
    return new Object[] { httpResponse, null };
  }

  private static void removeProxy(HttpRequestBase request)
  {
    request.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
  }

  /**
   * Answers yes only on the first attempt and only for NullPointerException,
   * NoHttpResponseException, ConnectTimeoutException, SocketException, or a response with WML
   * content or status 502 or 307. Any other exception, such as a plain IOException, gives no
   * retry.
   */
  private static boolean retryRequest(Exception exception, int executionCount, HttpResponse httpResponse, boolean isInputStream)
  {
    boolean needRetry = false;
    if (executionCount < RETRY_COUNT)
      if ((exception instanceof NullPointerException))
      {
        needRetry = true;
      }
      else if ((exception instanceof NoHttpResponseException))
      {
        needRetry = true;
      }
      else if ((exception instanceof ConnectTimeoutException))
      {
        needRetry = true;
      }
      else if ((exception instanceof SocketException))
      {
        needRetry = true;
      }
      else if (exception == null)
      {
        Header header = httpResponse.getEntity().getContentType();
        if (header != null)
        {
          String contentType = header.getValue();
          // indexOf must be above 0, so "text/vnd.wap.wml" (index 5) counts but a value beginning
          // with "vnd.wap.wml" would not.
          if ((contentType != null) && (contentType.indexOf("vnd.wap.wml") > 0))
          {
            needRetry = true;
            return needRetry;
          }

        }

        int httpCode = httpResponse.getStatusLine().getStatusCode();
        switch (httpCode)
        {
        case HttpStatus.SC_BAD_GATEWAY:
          needRetry = true;
          break;
        case HttpStatus.SC_TEMPORARY_REDIRECT:
          needRetry = true;
          break;
        default:
          needRetry = false;
        }
      }
    return needRetry;
  }

  /**
   * Keeps the raw name and maps it case-insensitively, e.g. "CMWAP" gives APN_CMWAP and "3gwap"
   * gives APN_3GWAP; null, empty or any other name, such as "cmnet", gives APN_NOTSET, so
   * APN_CMNET, APN_UNINET and APN_CTNET are never set.
   */
  public static void setApn(String apnName)
  {
    mApnName = apnName;
    int value = APN_NOTSET;
    if ((apnName == null) || (apnName.length() == 0))
    {
      mApn = APN_NOTSET;
    } else {
      String lowerName = apnName.toLowerCase();
      if ("cmwap".equals(lowerName))
        value = APN_CMWAP;
      else if ("uniwap".equals(lowerName))
        value = APN_UNIWAP;
      else if ("ctwap".equals(lowerName))
        value = APN_CTWAP;
      else if ("3gwap".equals(lowerName)) {
        value = APN_3GWAP;
      }
      if (mApn != value)
        mApn = value;
    }
  }

  public static void setHttpProxy(HttpRequestBase request)
  {
    // Any non-WAP code removes the proxy parameter, clearing a proxy set for an earlier attempt or
    // APN.
    switch (mApn)
    {
    default:
      removeProxy(request);
      break;
    case APN_CMWAP:
    case APN_UNIWAP:
    case APN_CTWAP:
    case APN_3GWAP:
      Logger.d(TAG, "apn------------" + mApn);
      setupNetwork(request);
    }
  }

  private static void setupNetwork(HttpRequestBase request)
  {
    String host = Proxy.getDefaultHost();
    int port = Proxy.getDefaultPort();
    // The proxy is set only when the system reports a non-empty host and a port other than -1;
    // otherwise the request's parameters are left as they are.
    if ((!TextUtils.isEmpty(host)) && (port != -1)) {
      HttpHost proxy = new HttpHost(host, port);
      request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    }
  }
}
