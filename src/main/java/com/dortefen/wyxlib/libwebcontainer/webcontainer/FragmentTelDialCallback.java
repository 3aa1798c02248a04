/*
 * Confirm-dialog listener used by WebViewFragment.showDialPrompt. On OK, it starts an ACTION_VIEW
 * intent on a tel: URI for the stored number through the fragment; on cancel, it does nothing.
 */
package com.dortefen.wyxlib.libwebcontainer.webcontainer;

import android.content.Intent;
import android.net.Uri;

class FragmentTelDialCallback implements com.dortefen.wyxlib.libcommon.dialog.ConfirmListener {

    FragmentTelDialCallback(WebViewFragment fragment, String phone) {
        this.fragment = fragment;
        this.phoneNumber = phone;
    }
    final WebViewFragment fragment;
    final String phoneNumber;

    @Override
    public void onOk() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));
        fragment.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
