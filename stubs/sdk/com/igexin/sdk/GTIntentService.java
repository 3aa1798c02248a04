/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served by any registry): the app's
 * receiving service. The push service hands it each event as an intent; onHandleIntent decodes
 * the intent into the matching callback. An event intent holds EXTRA_EVENT (one of EVENT_*) and:
 * EVENT_CLIENT_ID: EXTRA_CLIENT_ID; EVENT_MESSAGE_DATA: EXTRA_MESSAGE_ID, EXTRA_PAYLOAD (byte[]);
 * EVENT_ONLINE_STATE: EXTRA_ONLINE (boolean); EVENT_SERVICE_PID: EXTRA_PID (int);
 * EVENT_COMMAND_RESULT: nothing more.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_EVENT = "stub_getui_event";
    public static final String EXTRA_CLIENT_ID = "stub_getui_client_id";
    public static final String EXTRA_MESSAGE_ID = "stub_getui_message_id";
    public static final String EXTRA_PAYLOAD = "stub_getui_payload";
    public static final String EXTRA_ONLINE = "stub_getui_online";
    public static final String EXTRA_PID = "stub_getui_pid";

    public static final int EVENT_CLIENT_ID = 1;
    public static final int EVENT_MESSAGE_DATA = 2;
    public static final int EVENT_ONLINE_STATE = 3;
    public static final int EVENT_SERVICE_PID = 4;
    public static final int EVENT_COMMAND_RESULT = 5;

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
            case EVENT_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
                break;
            case EVENT_MESSAGE_DATA:
                onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_MESSAGE_ID),
                        intent.getByteArrayExtra(EXTRA_PAYLOAD)));
                break;
            case EVENT_ONLINE_STATE:
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
            case EVENT_SERVICE_PID:
                onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
                break;
            case EVENT_COMMAND_RESULT:
                onReceiveCommandResult(this, new GTCmdMessage());
                break;
            default:
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
