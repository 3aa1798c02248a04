/*
 * Receives callbacks from the push SDK. It logs the service pid, online state and command results,
 * and it binds this device's id as the push alias once a client id arrives. It also parses
 * transparent message payloads as JSON commands. A toPage command becomes a ToPageCmd placed in an
 * activity intent with the push action, and a checkPatch command goes to
 * HotFixUtil.sendPatchCheck. Other commands, and payloads without cmd, are ignored.
 */
package com.dortefen.weiyingxiao.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dortefen.weiyingxiao.receiver.push.Constants;
import com.dortefen.weiyingxiao.receiver.push.ToPageCmd;
import com.dortefen.weiyingxiao.utils.HotFixUtil;
import com.dortefen.weiyingxiao.utils.JSONUtil;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.DeviceUtil;

import org.json.JSONObject;

/**
 * 个推消息接收服务：消息透传消息接收
 *
 */
public class GTPushReceiveService extends GTIntentService {
    private static final String TAG = "PUSH_RECEIVE";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        WLog.error(TAG, "onReceiveServicePid -> pid = " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        WLog.error(TAG, "onReceiveClientId -> clientid = " + clientid);
        String deviceId = DeviceUtil.getInstance().getDeviceId(this.getApplicationContext());
        //uid用当前机器识别id
        boolean aliasBound = PushManager.getInstance().bindAlias(getApplicationContext(), deviceId);
        if (aliasBound) {
            WLog.debug(TAG, "bindAlias success , device id = " + deviceId);
            WLog.recordError("GTPushReceiveService", "onReceiveClientId", "bind deviceid " + deviceId + " to client id " + clientid, null, 1);
        } else {
            WLog.error(TAG, "bindAlias faile , device id = " + deviceId);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android.
        String data = new String(payload);
        WLog.error(TAG, "onReceiveMessageData -> " + "msgid = " + msg.getMessageId() + "\n content = " + data);
        try {
            JSONObject cmdObj = new JSONObject(data);
            if (cmdObj.has("cmd")) {
                String cmd = cmdObj.getString("cmd");
                // getJSONObject throws when arg is missing or is not an object. Such a command
                // drops to the catch block and is not handled.
                JSONObject argObject = cmdObj.getJSONObject("arg");

                WLog.trace("PUSH_RECEIVE", "arrived", "cmd", cmd, "arg", argObject.toString());

                if (Constants.CMD_TOPAGE.equals(cmd)) {
                    Intent intent = new Intent();
                    // Starting an activity from a non-activity context requires
                    // FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP removes activities above an existing
                    // instance of the target.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Constants.INTENT_ACTION_FROM_PUSH);

                    // The intent names no component, so the system resolves the target activity
                    // from its action alone.
                    ToPageCmd pageCmd = JSONUtil.parseObject(argObject, ToPageCmd.class);
                    intent.putExtra(Constants.INTENT_KEY_PUSHCMD, pageCmd);

                    WLog.trace("PUSH_RECEIVE", "click", "cmd", cmd, "arg", pageCmd.toString());
                    Log.i(TAG, "push cmd " + pageCmd.toString());
                    context.startActivity(intent);
                } else if (Constants.CMD_CHECK_PATCH.equals(cmd)) {
                    HotFixUtil.sendPatchCheck(context, true);
                }
            }
        } catch (Exception e) {
            WLog.recordError("MiPushReceiver", "onNotificationMessageClicked", data, e, 0);
            Log.e(TAG, "解析推送消息体出错", e);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        WLog.error(TAG, "onReceiveOnlineState -> " + "online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        WLog.error(TAG, "onReceiveCommandResult -> ");
    }
}
