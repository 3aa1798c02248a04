/*
 * Stand-in for the QQ SDK (com.tencent.tauth, not served by any registry): the app's line to QQ.
 * login and shareToQQ hand the request to the stand-in QQApp, which answers through the calling
 * activity's onActivityResult as the QQ app does; the activity passes the answer to
 * onActivityResultData, which turns it into a call of the listener. A share whose parameters are
 * incomplete never leaves: its listener gets onError at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        return new Tencent(appId);
    }

    /** asks QQ to sign the user in; the answer comes back under Constants.REQUEST_LOGIN */
    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle request = new Bundle();
        request.putString("appid", appId);
        request.putString("scope", scope);
        QQApp.receive(activity, Constants.REQUEST_LOGIN, request);
        return 0;
    }

    /** asks QQ to share; the answer comes back under Constants.REQUEST_QQ_SHARE */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String problem = shareProblem(params);
        if (problem != null) {
            listener.onError(new UiError(-6, problem, null));
            return;
        }
        Bundle request = new Bundle(params);
        request.putString("appid", appId);
        QQApp.receive(activity, Constants.REQUEST_QQ_SHARE, request);
    }

    /** what is missing from share parameters, or null when they are complete */
    private static String shareProblem(Bundle params) {
        if (params == null) {
            return "no share parameters";
        }
        switch (params.getInt("req_type", 0)) {
            case 1:
                if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
                    return "a link share needs title and targetUrl";
                }
                return null;
            case 5:
                String image = params.getString("imageLocalUrl");
                if (TextUtils.isEmpty(image) || !new File(image).isFile()) {
                    return "an image share needs the local file imageLocalUrl";
                }
                return null;
            default:
                return "unsupported req_type " + params.getInt("req_type", 0);
        }
    }

    /**
     * Turns QQ's answer into a call of the listener. False when the request code is none of QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN && requestCode != Constants.REQUEST_QQ_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra(QQApp.EXTRA_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(QQApp.EXTRA_ERROR_CODE, -1),
                    data.getStringExtra(QQApp.EXTRA_ERROR_MESSAGE), null));
        } else {
            String response = data.getStringExtra(QQApp.EXTRA_RESPONSE);
            try {
                listener.onComplete(new JSONObject(response));
            } catch (JSONException | NullPointerException e) {
                listener.onError(new UiError(-4, "unreadable answer", response));
            }
        }
        return true;
    }
}
