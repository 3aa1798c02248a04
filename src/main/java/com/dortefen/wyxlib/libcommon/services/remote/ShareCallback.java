/*
 * Callbacks that report the outcome of a share request, each carrying the ShareInfo involved.
 */
package com.dortefen.wyxlib.libcommon.services.remote;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

public interface ShareCallback {
    public void onShareComplete(ShareInfo info);

    public void onShareResult(ShareInfo info, int result);

    public void onShareFailed(ShareInfo info);
}
