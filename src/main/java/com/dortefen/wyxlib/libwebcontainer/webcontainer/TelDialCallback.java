/*
 * Confirm-dialog listener used by WebViewActivity.showDialPrompt. On OK, it starts an ACTION_VIEW
 * intent on a tel: URI for the stored number through the activity; on cancel, it does nothing.
 */
package com.dortefen.wyxlib.libwebcontainer.webcontainer;

import android.content.Intent;
import android.net.Uri;

class TelDialCallback implements com.dortefen.wyxlib.libcommon.dialog.ConfirmListener {

    TelDialCallback(WebViewActivity activity, String phone) {
        this.activity = activity;
        this.phoneNumber = phone;
    }
    final WebViewActivity activity;
    final String phoneNumber;

    @Override
    public void onOk() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
