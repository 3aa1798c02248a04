/*
 * Stand-in for the Getui push SDK (com.igexin.sdk, not served by any registry): the app's entry to
 * the push service. initialize starts the app's PushService subclass; once that and the receiving
 * service are both given, the device's client id (random, made once and kept) goes to the
 * receiving service. bindAlias keeps the alias and reports the command result there. What it keeps
 * lives in the shared preferences "getui_stub", so every process of the app sees it.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private static final String PREFS = "getui_stub";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_PUSH_SERVICE = "push_service";
    private static final String KEY_INTENT_SERVICE = "intent_service";
    private static final String KEY_ALIAS = "alias";

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        prefs(context).edit().putString(KEY_PUSH_SERVICE, pushService.getName()).commit();
        context.startService(new Intent(context, pushService));
        sendClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        prefs(context).edit().putString(KEY_INTENT_SERVICE, intentService.getName()).commit();
        sendClientId(context);
    }

    /** true when the alias is taken: the push service is set up and the alias is not empty */
    public boolean bindAlias(Context context, String alias) {
        SharedPreferences prefs = prefs(context);
        if (TextUtils.isEmpty(alias) || !prefs.contains(KEY_PUSH_SERVICE)) {
            return false;
        }
        prefs.edit().putString(KEY_ALIAS, alias).commit();
        Intent result = eventIntent(context, GTIntentService.EVENT_COMMAND_RESULT);
        if (result != null) {
            context.startService(result);
        }
        return true;
    }

    private void sendClientId(Context context) {
        SharedPreferences prefs = prefs(context);
        Intent event = eventIntent(context, GTIntentService.EVENT_CLIENT_ID);
        if (event == null || !prefs.contains(KEY_PUSH_SERVICE)) {
            return;
        }
        String clientId = prefs.getString(KEY_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, clientId).commit();
        }
        context.startService(event.putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    /** an intent for the registered receiving service carrying this event, or null if none is registered */
    Intent eventIntent(Context context, int event) {
        String service = prefs(context).getString(KEY_INTENT_SERVICE, null);
        if (service == null) {
            return null;
        }
        return new Intent().setClassName(context.getPackageName(), service).putExtra(GTIntentService.EXTRA_EVENT, event);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
