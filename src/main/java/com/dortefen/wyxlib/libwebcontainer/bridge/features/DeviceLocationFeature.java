/*
 * Returns the device's longitude and latitude to the page. execute asks the web view for the
 * location, passing the request serial, an empty Bundle and this object as the callback.
 * deliverResult reads result, lon and lat from the returned Bundle and sends them back under that
 * serial in the standard reply.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import android.os.Bundle;
import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;
import com.dortefen.wyxlib.libwebcontainer.bridge.JsCallback;
import com.dortefen.wyxlib.libwebcontainer.bridge.NativeCallWebInfo;
import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONObject;

public class DeviceLocationFeature extends BaseFeature implements JsCallback {

    private String tag = "FeatureDeviceLocation";
    private Feature feature = Feature.DEVICE_LOCATION;

    public DeviceLocationFeature(JsBridge bridge) {
        super(bridge);
    }

    @Override
    public String getName() {
        return feature.getValue();
    }

    @Override
    public void execute(WebCallNativeInfo callFunc) {
        Bundle params = new Bundle();
        webView.getDeviceLocation(callFunc.getReqSn(), params, this);
    }

    @Override
    public void deliverResult(String responseSn, Bundle resultBundle) {
        try {
            String result = resultBundle.getString("result");
            String lon = resultBundle.getString("lon");
            String lat = resultBundle.getString("lat");

            JSONObject obj = new JSONObject();
            // put returns the same object, so lon and lat are chained onto obj. A coordinate
            // missing from the Bundle is null and is left out of the reply.
            obj.put("lon", lon).put("lat", lat);

            JSONObject nativeCallWebResult = buildResult(result, "", obj);
            NativeCallWebInfo nativeCallWebInfo = new NativeCallWebInfo(feature.getValue(),
                    nativeCallWebResult, responseSn);
            bridge.callNative(nativeCallWebInfo);
        } catch (Exception e) {
            // Any failure while building or sending the reply is logged, then answered with the
            // default error message.
            Log.e(tag, "callError", e);
            sendError(feature, responseSn);
        }
    }
}
