/*
 * Static helpers that ask ConnectivityManager about the current network and sort it into
 * categories, plus query-string conversion and reading bytes over HttpURLConnection. getNetType
 * feeds isNetTypeCT, isNetTypeWifiOr3G and showNetType, so their answers depend on its text: the
 * type name, or for a mobile connection its extra info. isUsingWap first checks isNetworkAvailable
 * across all networks, then looks only at the active one.
 */
package com.alnolin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NetUtils
{
  private static final String TAG = "NetUtils";

  /**
   * Returns "WIFI" or "MOBILE" for those types of active network, and "" when there is none, it is
   * unavailable, or it has any other type.
   */
  public static String getConnectionType(Context context)
  {
    ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connManager.getActiveNetworkInfo();

    String type = "";
    if ((network != null) && (network.isAvailable())) {
      switch (network.getType()) {
      case ConnectivityManager.TYPE_WIFI:
        type = "WIFI";

        break;
      case ConnectivityManager.TYPE_MOBILE:
        type = "MOBILE";
      }
    }

    return type;
  }

  /**
   * For example Wi-Fi gives "WIFI", a mobile link whose extra info is "ctnet" gives "ctnet", and
   * one with no extra info gives "MOBILE#[]"; no network or any exception gives "".
   */
  public static final String getNetType(Context context) {
    String networkType = null;
    try {
      ConnectivityManager conManager = (ConnectivityManager)context.
        getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
      if ((networkInfo != null) && (networkInfo.isAvailable())) {
        networkType = networkInfo.getTypeName();

        if ("MOBILE".equalsIgnoreCase(networkType)) {
          String exInfo = networkInfo.getExtraInfo();
          if (exInfo != null)
            networkType = exInfo;
          else
            networkType = networkType + "#[]";
        }
      }
    }
    catch (Exception e) {
      networkType = null;
      Logger.e(TAG, "getNetType", e);
    }
    Logger.d(TAG, "networkType:" + networkType);
    return networkType == null ? "" : networkType;
  }

  /**
   * True only when the active network both reports isConnected and is in state CONNECTED; any
   * exception yields false.
   */
  public static boolean isConnect(Context context)
  {
    try
    {
      ConnectivityManager connectivity = (ConnectivityManager)context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivity != null) {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if ((info != null) && (info.isConnected())
          && (info.getState() == NetworkInfo.State.CONNECTED)) {
          return true;
        }
      }
    }
    catch (Exception e) {
      Logger.e("58", e.toString());
    }
    return false;
  }

  public static final boolean isNetTypeCT(Context context)
  {
    String netType = getNetType(context);

    // True when the net type starts with "CT" in any case, e.g. "ctnet" or "ctwap"; "WIFI" and
    // "MOBILE#[]" give false.
    return (!TextUtils.isEmpty(netType)) && ("CT".equalsIgnoreCase(netType.substring(0, 2)));
  }

  public static final boolean isNetTypeWifiOr3G(Context context) {
    String netType = getNetType(context);

    // Accepts "WIFI", any type containing "3g" such as "3gnet", or any type starting with "ct".
    return (!TextUtils.isEmpty(netType)) && (("WIFI".equalsIgnoreCase(netType)) || (netType.toLowerCase().indexOf("3g") != -1) || (netType.toLowerCase().startsWith("CT".toLowerCase())));
  }

  /**
   * Scans every network the manager reports, not only the active one, and returns true at the
   * first that is both available and connected.
   */
  public static boolean isNetworkAvailable(Context context)
  {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo[] info = cm.getAllNetworkInfo();
    if (info != null) {
      for (NetworkInfo anInfo : info)
        if ((anInfo.isAvailable()) && (anInfo.getState() == NetworkInfo.State.CONNECTED))
        {
          return true;
        }
    }
    return false;
  }

  public static boolean isUsingWap(Context context)
  {
    if (!isNetworkAvailable(context))
    {
      return false;
    }

    ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo info = conn.getActiveNetworkInfo();

    if (info != null) {
      String ExtraInfo = info.getExtraInfo();
      // Only the names "uniwap" and "3gwap" count, in any case; other names such as "cmwap" give
      // false.
      if ((!TextUtils.isEmpty(ExtraInfo)) && (
        (ExtraInfo.toLowerCase().equalsIgnoreCase("uniwap")) || (ExtraInfo.toLowerCase().equalsIgnoreCase("3gwap")))) {
        return true;
      }
    }

    return false;
  }

  public static boolean isWifi(Context context)
  {
    ConnectivityManager mConnectivityManager = 
      (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mWiFiNetworkInfo = 
      mConnectivityManager.getActiveNetworkInfo();
    if ((mWiFiNetworkInfo != null) && 
      (mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
      return true;
    }

    return false;
  }

  /**
   * Non-null values become key=value pairs each followed by "&", with no URL encoding, in the
   * map's own iteration order; {a=1, b=null} gives "a=1&" and an empty map gives "".
   */
  public static String map2params(Map<String, String> params)
  {
    StringBuilder paramsStr = new StringBuilder();
    for (Map.Entry<String, String> elem : params.entrySet()) {
      if (elem.getValue() != null)
        paramsStr.append(elem.getKey() + 
          "=" + 
          elem.getValue() + 
          "&");
    }
    return paramsStr.toString();
  }

  public static Map<String, String> params2Map(String paramsStr)
  {
    Map<String, String> map = new HashMap<String, String>();
    // Each key=value run between '?' and '&' becomes an entry, with no decoding; "p?a=1&b=" gives
    // {a=1, b=""}, and a repeated key keeps its last value.
    Pattern r = Pattern.compile("([^\\?&]+)=([^\\?&]*)");
    for (Matcher m = r.matcher(paramsStr); m.find(); ) {
      map.put(m.group(1), m.group(2));
    }

    return map;
  }

  public static byte[] readImage(String path) throws IOException
  {
    URL url = new URL(path);
    HttpURLConnection conn = (HttpURLConnection)url.openConnection();

    conn.setRequestMethod("GET");

    conn.setConnectTimeout(5000);

    InputStream inStream = conn.getInputStream();

    return readStream(inStream);
  }

  public static byte[] readStream(InputStream inStream)
    throws IOException
  {
    ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];

    int len = 0;

    // Copies 1024 bytes at a time until read returns -1, holding the whole content in memory
    // before both streams are closed.
    while ((len = inStream.read(buffer)) != -1) {
      outSteam.write(buffer, 0, len);
    }

    outSteam.close();

    inStream.close();
    return outSteam.toByteArray();
  }

  /**
   * Maps the net type to 0 for none or unrecognised, 1 for "WIFI", and 2 for a type containing
   * "3g" or starting with "CT"; "MOBILE#[]" gives 0 and "3gnet" gives 2.
   */
  public static final int showNetType(Context context) {
    String netType = getNetType(context);
    Logger.d("NetType", "NetType :" + netType);
    if (TextUtils.isEmpty(netType)) {
      return 0;
    }
    if ("WIFI".equalsIgnoreCase(netType)) {
      return 1;
    }
    if ((netType.toLowerCase().indexOf("3g") != -1) || 
      ("CT".equalsIgnoreCase(netType.substring(0, 2)))) {
      return 2;
    }
    return 0;
  }
}
