/*
 * Receives share-success broadcasts for HomeFragment, which registers it, and reports the
 * ShareInfo carried in the intent extra to the fragment's presenter. A missing extra is logged and
 * ignored, the action is checked again before reporting, and any exception during handling is
 * logged rather than propagated.
 */
package com.dortefen.weiyingxiao.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

class ShareResultReceiver extends BroadcastReceiver {
    final HomeFragment fragment;
    ShareResultReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ShareInfo entity = intent.getParcelableExtra("intent_key_share_broadcast_info");
            if (entity == null) {
                WLog.error("HomeFragment", "ShareResultReceiver , shareinfo is null");
                return;
            }
            if ("action_share_success".equals(intent.getAction())) {
                fragment.homePresenter.reportShare(entity);
            }
        } catch (Exception e) {
            WLog.error("HomeFragment", "ShareResultReceiver , refresh list item error by shareinfo");
        }
    }
}
