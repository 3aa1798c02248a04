/*
 * Receives results that the WeChat SDK delivers back to the app, turns them into app-level
 * signals, and then closes itself. onCreate and onNewIntent both hand the incoming intent to the
 * wxApi held by the shared SocialShareManager, which calls back onReq or onResp on this activity.
 * A share result becomes a broadcast whose action is chosen by its error code. An authorization
 * result becomes a LoginToken posted on the default EventBus, and failure codes also show a
 * dialog.
 */
package com.dortefen.weiyingxiao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.dortefen.weiyingxiao.login.userinfo.LoginToken;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;
import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static int okCode = 1;
	public static int errorCode = -1;
	private String tag = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		SocialShareManager.getInstance().wxApi.handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest intent, because an
		// existing instance can receive a new one.
		this.setIntent(intent);
		SocialShareManager.getInstance().wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Share responses map to one of three broadcast actions; every code other than OK or user
		// cancel, auth denied included, goes to the error action.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			Intent intent = new Intent();
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				intent.setAction("action_share_callback_success");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				intent.setAction("action_share_callback_cancel");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				intent.setAction("action_share_callback_error");
				break;
			default:
				intent.setAction("action_share_callback_error");
				break;
			}
			sendBroadcast(intent);
		} else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			// The code stays null unless the response is OK and is a SendAuth.Resp, so every
			// failure or cancel still produces a token, holding null.
			String code = null;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Log.i(tag, "error code->ok");
				if (resp instanceof SendAuth.Resp) {
					SendAuth.Resp sendResp = (SendAuth.Resp) resp;
					code = sendResp.code;
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED: {
				/** 认证被拒绝 **/
				Log.i(tag, "error code->认证被拒绝");
				DialogUtil.show(this, "授权被拒绝", 2, 2);
				break;
			}
			case BaseResp.ErrCode.ERR_COMM: {
				/** 一般错误 **/
				Log.i(tag, "error code->一般错误");
				DialogUtil.show(this, "授权出错", 2, 2);
				break;
			}
			case BaseResp.ErrCode.ERR_SENT_FAILED: {
				/** 发送失败 **/
				Log.i(tag, "error code->发送失败");
				DialogUtil.show(this, "发送微信授权请求出错", 2, 2);
				break;
			}
			case BaseResp.ErrCode.ERR_UNSUPPORT: {
				/** 不支持 **/
				Log.i(tag, "error code->不支持");
				DialogUtil.show(this, "操作不被支持", 2, 2);
				break;
			}
			case BaseResp.ErrCode.ERR_USER_CANCEL: {
				/** 用户取消 **/
				Log.i(tag, "error code->用户取消");
				DialogUtil.show(this, "操作被取消", 2, 2);
				break;
			}
			}
			// The token is posted for every auth outcome, not only success, so subscribers must
			// check for a null token.
			LoginToken token = new LoginToken();
			token.setToken(code);
			EventBus.getDefault().post(token);
		}
		// Finishes after every response, including response types that match neither branch.
		finish();
	}
}
