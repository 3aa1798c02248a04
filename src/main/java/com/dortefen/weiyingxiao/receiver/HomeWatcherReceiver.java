/*
 * Logs the reason extra of each close-system-dialogs broadcast it receives and ignores every other
 * action.
 */
package com.dortefen.weiyingxiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听Home键和最近任务键，只记录日志
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
	private String TAG = "HomeWatcher";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant comes first in equals, so a null action gives false instead of throwing.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
			// reason 为 homekey 或 recentapps
			Log.i(TAG, "close system dialogs, reason=" + intent.getStringExtra("reason"));
		}
	}
}
