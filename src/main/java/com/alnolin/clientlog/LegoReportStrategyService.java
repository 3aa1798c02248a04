/*
 * Handles the timing side of log reporting as an IntentService, so requests run one at a time on a
 * worker thread. An Intent's "source" extra may clear a persistent single-send flag, then its
 * "state" extra schedules or cancels a repeating two-minute alarm, or asks LegoLogHelper.sendLog
 * to upload. The listener, placed in LegoLogHelper's static field on construction, gets the upload
 * outcome and either restarts the alarm delayed or leaves it off after a single-send request.
 */
package com.alnolin.clientlog;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.alnolin.utils.LogUtil;
import com.alnolin.utils.Logger;
import com.alnolin.utils.PersistentUtils;

import java.text.SimpleDateFormat;

/**
 * 延迟打开服务
 * 
 */
public class LegoReportStrategyService extends IntentService {

	static final String TAG = LogUtil.makeLogTag(LegoReportStrategyService.class);

	// 发送回调
	private LegoLogHelper.OnSucessSend onSend = new LegoLogHelper.OnSucessSend() {

		@Override
		public void onSend(Context mContext, boolean isSendSuccessful) {
			LegoClientLog.cancelAlarmObserv(mContext);
			Logger.d(TAG, "**isSingledActionlog send listener onSend "
					+ isSingledActionlog(mContext));
			Logger.d(TAG, "**sendSuccessful send listener onSend "
					+ isSendSuccessful);
			if (isSingledActionlog(mContext)) {
				setSingleActionLog(mContext, false);
			} else {
				LegoClientLog.startDelayActionLogObserv(mContext);
			}
		}

		@Override
		public void onNoContent(Context mContext) {
			Logger.d(TAG, "**ActionLogObservService send listener onNoContent "
					+ isSingledActionlog(mContext));
			LegoClientLog.cancelAlarmObserv(mContext);
			// With nothing to upload, the flag is not cleared; reporting resumes only when it is
			// unset.
			if (!isSingledActionlog(mContext)) {
				LegoClientLog.startDelayActionLogObserv(mContext);
			}
		}
	};

	public LegoReportStrategyService() {
		super("LegoReportStrategyService");
		// LegoLogHelper can report outcomes only after this service is created, and each new
		// instance replaces the previous listener.
		LegoLogHelper.setOnSucessSend(onSend);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			int state = intent.getIntExtra("state", -1);
			int source = intent.getIntExtra("source", -1);

			// Source 23 or 25 clears the single-send flag before the state is handled, so the next
			// send restarts periodic reporting.
			switch (source) {

			case 23:
			case 25:
				Logger.d("dev_user", "**startActionlog source="
						+ source);
				Logger.d(TAG, "**startActionlog source="
						+ source);
				setSingleActionLog(this, false);
				break;
			}

			switch (state) {

			// 立即开始定时上报
			case 11:
				cancelAlarm(this);
				startLogAlarm(this, true);
				break;

			// 取消定时任务
			case 12:
				Logger.d(TAG, "**ActionLogObservService state cancel");
				cancelAlarm(this);
				break;

			// 强制发送一次 并停止后续定时任务
			case 13:
				Logger.d(TAG, "**ActionLogObservService state force & stopnext send");
				setSingleActionLog(this, true);
			// There is no break: 13 continues into 16 and 14, and 16 continues into 14.
			case 16:
				Logger.d(TAG, "**ActionLogObservService state force send");
				LegoClientLog.cancelAlarmObserv(getApplicationContext());
			case 14:
				Logger.d(TAG, "**ActionLogObservService state send");
				LegoLogHelper.sendLog(this);

				break;

			case 15:
				Logger.d(TAG, "**ActionLogObservService state delay open");
				startLogAlarm(this, false);
				break;

			default:
				break;
			}

		}
	}

	private void startLogAlarm(Context context, boolean isUp) {

		AlarmManager mAm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("com.alnolin.clientlog.receiver");
		// The action and request code 1 must match those in cancelAlarm so that
		// AlarmManager.cancel finds this alarm.
		PendingIntent mSender = PendingIntent.getBroadcast(context.getApplicationContext(),
				1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Time time = new Time();
		if (isUp) {
			time.set(System.currentTimeMillis());

		} else {
			time.set(System.currentTimeMillis() + 120000L);
		}

		// For example, with isUp false at time T, the first trigger is T+120000 and later triggers
		// follow every 120000 ms. RTC_WAKEUP wakes the device.
		long triggerAtTime = time.toMillis(true);

		mAm.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime,
				120000L, mSender);

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
		Logger.d("power_analysis", "startLogAlarm triggerAtTime = "
				+ sf.format(triggerAtTime));
	}

	private void cancelAlarm(Context context) {
		try {
			AlarmManager mAm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent("com.alnolin.clientlog.receiver");
			PendingIntent mSender = PendingIntent.getBroadcast(context, 1, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			mAm.cancel(mSender);
		} catch (Exception e) {
			Logger.e("cancelalarm", "cancel alarm", e);
		}
	}

	final boolean isSingledActionlog(Context context) {
		return PersistentUtils.isSingleActionlog(context);
	}

	final void setSingleActionLog(Context context, boolean isSingleActionlog) {
		PersistentUtils.setSingleActionLog(context, isSingleActionlog);
	}
}
