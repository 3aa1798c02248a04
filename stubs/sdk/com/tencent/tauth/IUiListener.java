/*
 * Stand-in for the QQ SDK (com.tencent.tauth, not served by any registry): receives the outcome of
 * a QQ login or share.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** response: the JSONObject QQ answered */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
