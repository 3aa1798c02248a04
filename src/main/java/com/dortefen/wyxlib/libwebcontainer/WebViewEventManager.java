/*
 * Tracks which web events the page has subscribed to and forwards only those to the JsBridge. The
 * map is a ConcurrentHashMap, so several threads can call these methods.
 */
package com.dortefen.wyxlib.libwebcontainer;

import android.util.Log;

import com.dortefen.wyxlib.libwebcontainer.bridge.JsBridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Description：负责管理WebContainer中的事件
 */
public class WebViewEventManager {
    private JsBridge bridge;
    private Map<WebViewEvent, String> eventStates;

    public WebViewEventManager(JsBridge bridge) {
        this.bridge = bridge;
        this.eventStates = new ConcurrentHashMap<>();
    }

    public void register(WebViewEvent event) {
        // Only the presence of the key matters; the empty value is a placeholder, and registering
        // the same event twice still leaves one entry.
        eventStates.put(event, "");
    }

    public void notifyEvent(WebViewEvent eventType, JSONObject data) {
        try {
            // A null bridge skips the send; otherwise a null eventType makes the concurrent map
            // throw, and the catch below logs that.
            if (bridge != null && isRegistered(eventType)) {
                bridge.notifyWeb(eventType, data);
            }
        } catch (Exception e) {
            Log.e("WebViewEventMgr", "notify event to h5 error", e);
        }
    }

    public void unregister(WebViewEvent event) {
        eventStates.remove(event);
    }

    public boolean isRegistered(WebViewEvent event) {
        return eventStates.containsKey(event);
    }
}
