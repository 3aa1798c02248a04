/*
 * Joins ShareCallback's result methods with a share request method.
 */
package com.dortefen.wyxlib.libcommon.base;

import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.services.remote.ShareCallback;

public interface ShareView extends ShareCallback {
    
    public void share(ShareInfo shareInfo);
}
