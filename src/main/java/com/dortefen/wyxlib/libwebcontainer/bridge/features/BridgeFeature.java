/*
 * Contract for a bridge action: getName returns the feature's identifier string, and execute
 * handles one WebCallNativeInfo request and may throw JSONException.
 */
package com.dortefen.wyxlib.libwebcontainer.bridge.features;

import com.dortefen.wyxlib.libwebcontainer.bridge.WebCallNativeInfo;

import org.json.JSONException;

public interface BridgeFeature {
    String getName();
    void execute(WebCallNativeInfo webCallNativeInfo) throws JSONException;
}
