/*
 * Stand-in for the QQ app on the other end of the QQ SDK (com.tencent.tauth, not served by any
 * registry). It has no user: it keeps the last request (for tests to read) and answers it, posted
 * to the main looper, by calling the requesting activity's onActivityResult with the request code
 * and an answer intent, as QQ's result would arrive. The answer is OK unless a test set
 * nextAnswer. A login answered OK gives the user's openid (one per run) and a fresh random
 * access_token, kept in openId and lastAccessToken.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public final class QQApp {

    public static final int ANSWER_OK = 0;
    public static final int ANSWER_ERROR = 1;
    public static final int ANSWER_CANCEL = 2;

    /** the last request QQ received: its request code and parameters (with "appid") */
    public static volatile int lastRequestCode;
    public static volatile Bundle lastRequest;

    private static final SecureRandom random = new SecureRandom();

    /** the user QQ signs in */
    public static final String openId = newToken();

    /** the access token of the last login answered OK */
    public static volatile String lastAccessToken;

    /** how the next request is answered (ANSWER_*); then back to ANSWER_OK */
    public static volatile int nextAnswer = ANSWER_OK;

    static final String EXTRA_RESPONSE = "stub_qq_response";
    static final String EXTRA_ERROR_CODE = "stub_qq_error_code";
    static final String EXTRA_ERROR_MESSAGE = "stub_qq_error_message";

    private QQApp() {
    }

    static synchronized void receive(final Activity activity, final int requestCode, Bundle request) {
        lastRequestCode = requestCode;
        lastRequest = request;
        int how = nextAnswer;
        nextAnswer = ANSWER_OK;

        final Intent answer = new Intent();
        final int resultCode = how == ANSWER_CANCEL ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        if (how == ANSWER_ERROR) {
            answer.putExtra(EXTRA_ERROR_CODE, -1);
            answer.putExtra(EXTRA_ERROR_MESSAGE, "QQ refused the request");
        } else if (how == ANSWER_OK) {
            try {
                JSONObject response = new JSONObject().put("ret", 0);
                if (requestCode == Constants.REQUEST_LOGIN) {
                    lastAccessToken = newToken();
                    response.put("openid", openId).put("access_token", lastAccessToken);
                }
                answer.putExtra(EXTRA_RESPONSE, response.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, requestCode, resultCode, answer);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot hand QQ's answer to " + activity, e);
                }
            }
        });
    }

    private static String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02X", b & 0xff));
        }
        return token.toString();
    }
}
