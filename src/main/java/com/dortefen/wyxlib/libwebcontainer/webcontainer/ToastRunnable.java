/*
 * Runnable that shows a message through DialogUtil in the fragment's context;
 * WebViewFragment.showToast2 posts it to a main-looper handler so it runs on the UI thread.
 */
package com.dortefen.wyxlib.libwebcontainer.webcontainer;

import android.widget.Toast;

import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;

class ToastRunnable implements Runnable {
    ToastRunnable(WebViewFragment fragment, String msg) {
        this.fragment = fragment;
        this.message = msg;
    }

    final WebViewFragment fragment;
    final String message;

    @Override
    public void run() {
        DialogUtil.show(fragment.getContext(), message,
                2, 2);
    }
}
