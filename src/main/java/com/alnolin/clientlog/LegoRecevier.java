/*
 * Turns each "com.alnolin.clientlog.receiver" broadcast, which the repeating alarm of
 * LegoReportStrategyService fires, into a state 14 send request.
 */
package com.alnolin.clientlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnolin.utils.LogUtil;
import com.alnolin.utils.Logger;

/**
 * 广播接收器，定时触发的地方
 * 
 */
public class LegoRecevier extends BroadcastReceiver {

	private static Context mContext;
	private static final String TAG = LogUtil
			.makeLogTag(LegoRecevier.class);

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Logger.d(TAG, "onReceive : " + action);
		mContext = context;
		// Other actions are only logged, so nothing is sent for them.
		if ("com.alnolin.clientlog.receiver".equals(action)) {

			LegoClientLog.startSendLog(context);

		}
	}
}
