package com.dortefen.wyxlib.libcommon.messaging;

import android.os.Message;

/**
 * 消息回调接口。
 */
public interface MessageCallback {
	/**
	 * 消息接收回调。
	 * 
	 * @param msg
	 *            消息对象。
	 */
	public void onMessage(Message msg);
}
