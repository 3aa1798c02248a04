/*
 * Receives the QQ SDK's share result inside QQSDKHostActivity. Each outcome becomes a broadcast
 * that ShareCenterActivity's ShareCallbackReceiver listens for, and the host then finishes so
 * control returns to the share screen.
 */
package com.dortefen.wyxlib.libcommon.activity;

import android.content.Intent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.dortefen.wyxlib.libcommon.log.WLog;

class QQShareListener implements IUiListener {

    final QQSDKHostActivity activity;

    QQShareListener(QQSDKHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        WLog.debug("QQSDKHostActivity","qq share cancel");
        Intent localIntent = new Intent();
        // This action string must match one added to the receiver's IntentFilter in
        // ShareCenterActivity, or the share screen never learns the result.
        localIntent.setAction("action_share_callback_cancel");
        activity.sendBroadcast(localIntent);
        activity.finish();
    }

    @Override
    public void onComplete(Object response) {
        WLog.debug("QQSDKHostActivity","qq share complete,response "+response.toString());
        Intent localIntent = new Intent();
        localIntent.setAction("action_share_callback_success");
        activity.sendBroadcast(localIntent);
        activity.finish();
    }

    @Override
    public void onError(UiError uiError) {
        WLog.debug("QQSDKHostActivity","qq share error,response "+
                "errorCode= "+uiError.errorCode+
                ",errorMessage="+uiError.errorMessage+
                "errorDetail="+uiError.errorDetail);
        Intent localIntent = new Intent();
        // Every SDK error maps to the one error action; the error code and messages only reach the
        // debug log.
        localIntent.setAction("action_share_callback_error");
        activity.sendBroadcast(localIntent);
        activity.finish();
    }
}
