/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk, not served by any registry): registration
 * and alias. Each command's result goes to the app's PushMessageReceiver as a KIND_COMMAND
 * broadcast to the app's package. registerPush gives the device a registration id (random, made
 * once and kept); setAlias needs that registration. What it keeps lives in the shared preferences
 * "mipush_stub".
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

public final class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static final String COMMAND_SET_ALIAS = "set-alias";

    private static final String PREFS = "mipush_stub";

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        ArrayList<String> args = new ArrayList<>();
        long result = ErrorCode.ERROR_INVALID_ARGUMENT;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            String regId = prefs.getString("reg_id", null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
            }
            prefs.edit().putString("app_id", appId).putString("reg_id", regId).commit();
            args.add(regId);
            result = ErrorCode.SUCCESS;
        }
        sendResult(context, COMMAND_REGISTER, args, result);
    }

    public static void setAlias(Context context, String alias, String category) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        ArrayList<String> args = new ArrayList<>();
        args.add(alias);
        long result = ErrorCode.ERROR_INVALID_ARGUMENT;
        if (!TextUtils.isEmpty(alias) && prefs.contains("reg_id")) {
            prefs.edit().putString("alias", alias).commit();
            result = ErrorCode.SUCCESS;
        }
        sendResult(context, COMMAND_SET_ALIAS, args, result);
    }

    private static void sendResult(Context context, String command, ArrayList<String> args, long result) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_COMMAND);
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, command);
        intent.putStringArrayListExtra(PushMessageReceiver.EXTRA_ARGUMENTS, args);
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, result);
        context.sendBroadcast(intent);
    }
}
