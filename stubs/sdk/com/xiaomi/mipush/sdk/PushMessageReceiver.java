/*
 * Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk, not served by any registry): the app's
 * receiver of MiPush broadcasts (action ACTION_RECEIVE_MESSAGE, sent to the app's package).
 * onReceive decodes the broadcast into a callback by EXTRA_KIND:
 * KIND_PASS_THROUGH, KIND_ARRIVED, KIND_CLICKED with EXTRA_CONTENT (the message text);
 * KIND_COMMAND with EXTRA_COMMAND, EXTRA_ARGUMENTS (string list) and EXTRA_RESULT_CODE (long),
 * which goes to onCommandResult and, for COMMAND_REGISTER, first to onReceiveRegisterResult.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public static final String EXTRA_KIND = "stub_mipush_kind";
    public static final String EXTRA_CONTENT = "stub_mipush_content";
    public static final String EXTRA_COMMAND = "stub_mipush_command";
    public static final String EXTRA_ARGUMENTS = "stub_mipush_arguments";
    public static final String EXTRA_RESULT_CODE = "stub_mipush_result_code";

    public static final String KIND_PASS_THROUGH = "pass_through";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_CLICKED = "clicked";
    public static final String KIND_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_COMMAND.equals(kind)) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getStringArrayListExtra(EXTRA_ARGUMENTS),
                    intent.getLongExtra(EXTRA_RESULT_CODE, ErrorCode.ERROR_INVALID_ARGUMENT));
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
            return;
        }
        MiPushMessage message = new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT));
        if (KIND_PASS_THROUGH.equals(kind)) {
            onReceivePassThroughMessage(context, message);
        } else if (KIND_ARRIVED.equals(kind)) {
            onNotificationMessageArrived(context, message);
        } else if (KIND_CLICKED.equals(kind)) {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
