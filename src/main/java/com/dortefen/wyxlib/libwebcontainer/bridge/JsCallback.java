package com.dortefen.wyxlib.libwebcontainer.bridge;

import android.os.Bundle;

public interface JsCallback {
    /**
     * Receives a feature's result as a Bundle, named by the feature string.
     */
    void deliverResult(String feature, Bundle bundle);
}
