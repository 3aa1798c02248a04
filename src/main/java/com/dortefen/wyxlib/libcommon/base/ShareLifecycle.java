/*
 * Declares a sharing service's paired start and release steps.
 */
package com.dortefen.wyxlib.libcommon.base;

public abstract class ShareLifecycle {

    /**
     * 初始化服务
     */
    public abstract void initService();
    /**
     * 释放服务
     */
    public abstract void releaseService();
}
