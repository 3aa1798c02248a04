/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served by any registry): the push service
 * the app runs (subclassed, in its own process). A push message given to it is an intent with
 * GTIntentService.EXTRA_PAYLOAD (byte[]) and, optionally, GTIntentService.EXTRA_MESSAGE_ID; it
 * hands the message to the receiving service registered with PushManager, as an
 * EVENT_MESSAGE_DATA intent. On start it also reports its pid there.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import java.util.UUID;

public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Intent pid = PushManager.getInstance().eventIntent(this, GTIntentService.EVENT_SERVICE_PID);
        if (pid != null) {
            startService(pid.putExtra(GTIntentService.EXTRA_PID, Process.myPid()));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(GTIntentService.EXTRA_PAYLOAD)) {
            Intent message = PushManager.getInstance().eventIntent(this, GTIntentService.EVENT_MESSAGE_DATA);
            if (message != null) {
                String id = intent.getStringExtra(GTIntentService.EXTRA_MESSAGE_ID);
                message.putExtra(GTIntentService.EXTRA_MESSAGE_ID, id != null ? id : UUID.randomUUID().toString());
                message.putExtra(GTIntentService.EXTRA_PAYLOAD, intent.getByteArrayExtra(GTIntentService.EXTRA_PAYLOAD));
                startService(message);
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
