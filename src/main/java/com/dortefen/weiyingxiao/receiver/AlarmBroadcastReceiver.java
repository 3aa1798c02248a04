package com.dortefen.weiyingxiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.weiyingxiao.timetask.TaskManager;

public class AlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast is forwarded to TaskManager with its intent; no action is filtered here.
		TaskManager.getInstance().onTick(context, intent);
	}

}
