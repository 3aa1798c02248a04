/*
 * On a connectivity-change broadcast, reads the current network state from SystemUtil and passes
 * it to TaskManager.onNetChanged. When there is no network, the state is only logged, and other
 * actions are ignored.
 */
package com.dortefen.weiyingxiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.dortefen.weiyingxiao.timetask.TaskManager;
import com.dortefen.wyxlib.libcommon.util.SystemUtil;
import com.dortefen.wyxlib.libcommon.util.SystemUtil.NetState;

public class NetworkChangeReceiver extends BroadcastReceiver {
	private String TAG = "Network";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			NetState state = SystemUtil.getInstance().getNetState();
			if (state == NetState.NET_NO) {
				Log.d(TAG,"no network");
			} else {
				TaskManager.getInstance().onNetChanged(state);
			}
		}
	}
}
