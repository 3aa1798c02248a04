/*
 * Handles Xiaomi push SDK callbacks. A successful registration sets the device ID as the push
 * alias, and command results are only logged. An arriving notification is only parsed and traced,
 * while a clicked one starts an activity through the push intent action. A pass-through message
 * carrying the patch-check command starts a patch check. Payloads are read as JSON with cmd and
 * arg, and parse failures are recorded with the raw content and logged, never rethrown.
 */
package com.dortefen.weiyingxiao.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dortefen.weiyingxiao.receiver.push.Constants;
import com.dortefen.weiyingxiao.receiver.push.ToPageCmd;
import com.dortefen.weiyingxiao.utils.AndroidUtil;
import com.dortefen.weiyingxiao.utils.HotFixUtil;
import com.dortefen.weiyingxiao.utils.JSONUtil;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

public class MiPushReceiver extends PushMessageReceiver {
	private String TAG = "MiPushReceiver";
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		super.onCommandResult(context, message);
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();

		Log.d(TAG, "commandresult");
		
		// This is the first command argument, or null when the list is null or empty. It is logged
		// as the registration ID for register and as the alias for set-alias.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		if (MiPushClient.COMMAND_REGISTER.equals(command)) {
			if (message.getResultCode() == ErrorCode.SUCCESS) {
				//生效
				Log.d(TAG, "commandresult,regsucc,regid="+cmdArg1);
			}
		} else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
			if (message.getResultCode() == ErrorCode.SUCCESS) {
				//生效
				Log.d(TAG, "commandresult,setaliesucc,alies="+cmdArg1);
			}
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context,
			MiPushMessage message) {
		super.onNotificationMessageArrived(context, message);
		try {
			JSONObject json = new JSONObject(message.getContent());
			
			// A missing cmd or arg throws into the catch. Arrival is only traced, and nothing is
			// shown or started.
			String cmd = json.getString("cmd");
			ToPageCmd arg = JSONUtil.parseObject(
					json.getJSONObject("arg"), ToPageCmd.class);
			WLog.trace(TAG,"arrived", new String[]{"cmd",cmd,"arg",arg.toString()});
		} catch (Exception e) {
			WLog.recordError("MiPushReceiver", "onNotificationMessageArrived", message.getContent(), e, 0);
			Log.e(TAG,"解析推送消息体出错",e);
		}
	}

	@Override
	public void onNotificationMessageClicked(Context context,
			MiPushMessage message) {
		super.onNotificationMessageClicked(context, message);
		try {
			System.out.println(message.getContent());
			JSONObject json = new JSONObject(message.getContent());
			// Payloads without cmd are ignored. With cmd present, arg must be a JSON object or the
			// catch takes over.
			if(json.has("cmd")){
				String cmd = json.getString("cmd");
				JSONObject arg = json.getJSONObject("arg");
				
				Intent intent = new Intent();
				// NEW_TASK is needed because a receiver's context is not an Activity. CLEAR_TOP
				// removes activities above an existing instance of the target.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setAction(Constants.INTENT_ACTION_FROM_PUSH);
				// Only the to-page command adds the extra. Any other cmd still starts the intent
				// with just the action and flags.
				if(Constants.CMD_TOPAGE.equals(cmd)){
					ToPageCmd pageCmd = JSONUtil.parseObject(
							arg, ToPageCmd.class);
					intent.putExtra(Constants.INTENT_KEY_PUSHCMD, pageCmd);
					WLog.trace(TAG,"click", new String[]{"cmd",cmd,"arg",pageCmd.toString()});
					Log.i(TAG,"push cmd "+pageCmd.toString());
				}
				context.startActivity(intent);

			}
			
		} catch (Exception e) {
			WLog.recordError("MiPushReceiver", "onNotificationMessageClicked", message.getContent(), e, 0);
			Log.e(TAG,"解析推送消息体出错",e);
		}
		
	}

	@Override
	public void onReceivePassThroughMessage(Context context,
			MiPushMessage message) {
		super.onReceivePassThroughMessage(context, message);
		try {
			JSONObject json = new JSONObject(message.getContent());
			if(json.has("cmd")){
				String cmd = json.getString("cmd");
				// The result is discarded, but a missing or non-object arg still throws here,
				// before the command is acted on.
				json.getJSONObject("arg");
				
				if(Constants.CMD_CHECK_PATCH.equals(cmd)){
					HotFixUtil.sendPatchCheck(context,true);					
				}
			}
		} catch (Exception e) {
			WLog.recordError("MiPushReceiver", "onReceivePassThroughMessage", message.getContent(), e, 0);
			Log.e(TAG,"解析推送消息体出错",e);
		}

	}

	@Override
	public void onReceiveRegisterResult(Context context,
			MiPushCommandMessage message) {
		super.onReceiveRegisterResult(context, message);

		if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())
				&& message.getResultCode() == ErrorCode.SUCCESS) {
			
			// The set-alias outcome comes back through onCommandResult, where success is logged.
			MiPushClient.setAlias(context, AndroidUtil.getDeviceID(),
					null);
			List<String> args = message.getCommandArguments();
			String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0)
					: null);
			Log.d(TAG, "setalias,regid="+cmdArg1);
			
		}
	}

}
