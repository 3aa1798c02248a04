package com.dortefen.wyxlib.libwebcontainer.bridge;

import android.os.Bundle;

public interface JsCallback {
    /**
     * Receives a feature's result as a Bundle, for the request serial reqSn.
     */
    void deliverResult(String reqSn, Bundle bundle);
}
