/*
 * An eagerly created singleton that holds the WeChat API handle and the QQ SDK instance used for
 * sharing. init is synchronized and runs its setup body at most once, even if that setup throws,
 * because initAttempted is set after the try. wxApi and tencent are null until init runs.
 */
package com.dortefen.wyxlib.libcommon.share2;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.dortefen.wyxlib.libcommon.log.WLog;

public class SocialShareManager {

    private static final SocialShareManager instance = new SocialShareManager();

    public IWXAPI wxApi;
    public Tencent tencent;

    private SocialShareManager(){}

    public static SocialShareManager getInstance(){
        return instance;
    }

    private volatile boolean initAttempted = false;
    private volatile boolean initSucceeded = false;

    public synchronized void init(final Context context){
        if(!initAttempted){
            try {
                // IWXAPI 是第三方app和微信通信的openapi接口
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                // 将该app注册到微信
                wxApi.registerApp("YOUR_WECHAT_APP_ID");

                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                initSucceeded = true;
            } catch (Exception e) {
                WLog.errorWithThrowable("WYXSocial", "init wyxshare error", e);
            }
            // Set outside the try, so later calls do not retry a first attempt that failed.
            initAttempted = true;
        }
    }
}
