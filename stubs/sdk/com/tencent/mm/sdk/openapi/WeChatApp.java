/*
 * Stand-in for the WeChat app on the other end of the old WeChat SDK (com.tencent.mm.sdk, not
 * served by any registry). It signs in one user (openId, one per run); it keeps the last request
 * it got (for tests to read) and answers it as WeChat does, by starting
 * <app package>.wxapi.WXEntryActivity with the answer in the extras, posted to the main looper.
 * The answer is OK unless a test set nextErrCode; a sign-in answered OK carries a fresh one-time
 * code "openId.random", kept in lastAuthCode, that the passport stand-in maps to openId.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.security.SecureRandom;

public final class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";

    /** the last request WeChat received */
    public static volatile BaseReq lastReq;

    /** the code of the last sign-in answered OK */
    public static volatile String lastAuthCode;

    /** the error code of the next answer only; then back to ERR_OK */
    public static volatile int nextErrCode = BaseResp.ErrCode.ERR_OK;

    private static final String EXTRA_TYPE = "stub_wx_resp_type";
    private static final String EXTRA_ERR_CODE = "stub_wx_resp_errcode";
    private static final String EXTRA_TRANSACTION = "stub_wx_resp_transaction";
    private static final String EXTRA_AUTH_CODE = "stub_wx_resp_auth_code";

    private static final SecureRandom random = new SecureRandom();

    /** the user WeChat signs in */
    public static final String openId = newCode();

    private WeChatApp() {
    }

    static synchronized void receive(Context context, BaseReq req) {
        lastReq = req;
        int errCode = nextErrCode;
        nextErrCode = BaseResp.ErrCode.ERR_OK;

        final Context app = context;
        final Intent answer = new Intent();
        answer.setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answer.putExtra(EXTRA_TYPE, req.getType());
        answer.putExtra(EXTRA_ERR_CODE, errCode);
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        if (req instanceof SendAuth.Req && errCode == BaseResp.ErrCode.ERR_OK) {
            lastAuthCode = openId + "." + newCode();
            answer.putExtra(EXTRA_AUTH_CODE, lastAuthCode);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                app.startActivity(answer);
            }
        });
    }

    /** the answer an intent from WeChat carries, or null for any other intent */
    static BaseResp readAnswer(Intent intent) {
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                resp = auth;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return null;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        return resp;
    }

    private static String newCode() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder code = new StringBuilder();
        for (byte b : bytes) {
            code.append(String.format("%02x", b & 0xff));
        }
        return code.toString();
    }
}
