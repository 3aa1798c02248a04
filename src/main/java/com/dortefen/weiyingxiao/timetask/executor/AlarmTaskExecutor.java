/*
 * Runs time tasks through AlarmManager. scheduleTimer sets a wake-up alarm whose broadcast carries
 * the timeString, and the receiver registered in initialize listens for that action. execute reads
 * the timeString back from the intent and calls fireTimeTask. initialize must run first, since it
 * creates the PendingIntent map and obtains the AlarmManager.
 */
package com.dortefen.weiyingxiao.timetask.executor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.weiyingxiao.receiver.AlarmBroadcastReceiver;
import com.dortefen.wyxlib.libcommon.util.PrefsHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlarmTaskExecutor extends BaseTaskExecutor<Intent> {


    private String tag = "AlarmTaskExecutor";


    private String action = "com.dortefen.weiyingxiao.actions.TimeTaskManager";


    /**
     * Next request code to hand out; each timeString gets its own, so their PendingIntents stay
     * distinct.
     */
    private int requestCode = 1;

    private AlarmManager alarmManager;
    private AlarmBroadcastReceiver alarmReceiver;

    /**
     * One PendingIntent per timeString, kept after cancel so that a later schedule reuses it.
     */
    private Map<String, PendingIntent> pendingIntents;

    private String alarmStoreName = "alarm_job";


    private void registerAlarmReceiver(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmReceiver = new AlarmBroadcastReceiver();
        context.registerReceiver(alarmReceiver, new IntentFilter(action));
    }



    @Override
    protected String initialize(Context context) {

        this.pendingIntents = new ConcurrentHashMap<>();

        registerAlarmReceiver(context);

        Log.d(tag, "init success");
        return tag;
    }

    @Override
    public void execute(Intent taskParam) {


        if (taskParam != null) {
            Bundle bundle = taskParam.getExtras();
            if (bundle != null) {
                String timeString = bundle.getString("timeString", "");
                if (!TextUtils.isEmpty(timeString)) {
                    Log.d(tag, "time tick ,timeString=" + timeString);
                    fireTimeTask(timeString);
                }

            }

        }
    }

    @Override
    protected void cancelTask(String timeString) {
        PendingIntent pendingIntent = pendingIntents.get(timeString);
        if (pendingIntent != null) {

            alarmManager.cancel(pendingIntent);
            Log.d(tag, "cancel timeString=" + timeString);
        }
    }


    @Override
    protected void scheduleTimer(String timeString, long delayMillis) {
        PendingIntent pendingIntent = pendingIntents.get(timeString);
        // Intents with the same action and request code compare equal regardless of extras.
        // Without a new request code, FLAG_UPDATE_CURRENT would overwrite another timeString's
        // extra on the shared PendingIntent. The code is also stored under the timeString in the
        // alarm_job preferences.
        if (pendingIntent == null) {
            Intent alarmIntent = new Intent(action);
            alarmIntent.putExtra("timeString", timeString);
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PrefsHelper.getInstance(context, alarmStoreName).putInt(timeString, requestCode);

            pendingIntents.put(timeString, pendingIntent);


            requestCode++;
        }

        // Elapsed-realtime alarms count time since boot, including sleep, and the wake-up type
        // wakes the device; e.g. a 30-minute delay fires 1,800,000 ms after now.
        long triggerAtMillis = SystemClock.elapsedRealtime() + delayMillis;

        // From KitKat on, set() may be deferred and batched, so setExact keeps the delay precise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, pendingIntent);
        } else {

            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, pendingIntent);
        }


        Log.d(tag, "schedule alarm job success,timestring=" + timeString);

    }

    @Override
    protected void release() {

    }
}
