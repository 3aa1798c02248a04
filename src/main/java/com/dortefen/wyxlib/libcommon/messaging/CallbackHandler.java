/*
 * A Handler that forwards each delivered Message to a single MessageCallback, so a class can react
 * to messages without subclassing Handler.
 */
package com.dortefen.wyxlib.libcommon.messaging;

import android.os.Handler;
import android.os.Message;

/**
 * 基于{@link MessageCallback}的消息处理器。
 */
public class CallbackHandler extends Handler {
	
	private MessageCallback callback;

	/**
	 * 构造方法。
	 * 
	 * @param callback
	 *            消息处理回调接口。
	 */
	public CallbackHandler(MessageCallback callback) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so create this
		// on a thread that has one.
		super();
		this.callback = callback;
	}

	/**
	 * 处理消息，交给{@link MessageCallback}处理；回调为空时不做处理。
	 */
	@Override
	public void handleMessage(Message msg) {
		if (null != this.callback) {
			this.callback.onMessage(msg);
		}
	}
}
