/*
 * Handles work intents by switching on the "action_name" extra, compared ignoring case, to one of
 * four jobs: writing a log bundle through LegoLogHelper, sending stored logs, or saving a string
 * or boolean through SharePersistentUtils. IntentService runs onHandleIntent on its worker thread
 * one intent at a time, so these jobs never overlap inside this service. Unknown or missing
 * actions do nothing.
 */
package com.alnolin.clientlog;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.alnolin.utils.Logger;
import com.alnolin.utils.SharePersistentUtils;

public class LegoSendAndWriteService extends IntentService {

    private static final String TAG = "ActionLogService";
   
    public LegoSendAndWriteService() {
        super("LegoSendAndWriteService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Every exception is caught and only logged, including the one a null intent causes here,
        // so one bad request does not stop later intents from being handled.
        try {
            String action = intent.getStringExtra("action_name");
            if ("actionlog_write_bundle".equalsIgnoreCase(action)) { // 作用:写日志到缓存
                Bundle payload = intent.getBundleExtra("bundle_content");
                // The open-client flag defaults to false when the sender leaves it out.
                boolean isOpenClient = intent.getBooleanExtra("lego_isopenclient", false);
                LegoLogHelper.writeLegoLog(this, payload, isOpenClient);
            } 
            else if ("actionlog_send_process".equalsIgnoreCase(action)) {
                Logger.d(TAG, "onHandleIntent - ACTIONLOG_SEND_PROCESS");
                LegoLogHelper.sendLegoLog(this);
            }
            else if ("lego_savestring".equalsIgnoreCase(action)) {
                Logger.d(TAG, "onHandleIntent - ACTIONLOG_SHAREPREFERENCE");
                String key = intent.getStringExtra("lego_service_key");
                String strValue = intent.getStringExtra("lego_service_value");
                SharePersistentUtils.saveString(this, key, strValue);
                // The value is read straight back, with the value just saved as the default, only
                // so it can be logged.
                String savedValue = SharePersistentUtils.getStringWithValue(this, key, strValue);
                Logger.d(TAG, "getString=" + savedValue);
            }
            else if ("lego_saveboolean".equalsIgnoreCase(action)) {
                Logger.d(TAG, "onHandleIntent - ACTIONLOG_SHAREPREFERENCE");
                String key = intent.getStringExtra("lego_service_key");
                boolean value = intent.getBooleanExtra("lego_service_value", false);
                SharePersistentUtils.saveBoolean(this, key, value);
            }
        } catch (Exception exception) {
            Logger.d(TAG, "onHandleIntent" + exception.getMessage(),exception);
        }

    }

}
