/*
 * Asks the app service for a location over the Messenger link that ServiceTool sets up, and turns
 * the service's numbered reply messages into LocationListener calls. requestLocation sends a
 * request with what 1 and the reply messenger. Each reply that arrives later goes through
 * onMessage to the listener stored by the most recent request.
 */
package com.dortefen.wyxlib.libcommon.services.remote;

import android.content.Context;
import android.location.Location;
import android.os.Message;

import com.dortefen.wyxlib.libcommon.log.WLog;

public class LocationServiceTool extends ServiceTool {
    private LocationListener callback;

    public LocationServiceTool(Context context) {
        super(context);
    }

    @Override
    public void onMessage(Message msg) {
        // Any exception while dispatching is logged and reported as a location error, for example
        // a reply with what 3 whose obj is not a Location.
        try {
            switch (msg.what) {
                case 3:
                    callback.onLocationReceived((Location) msg.obj);
                    break;
                case 2:
                    callback.onLocationStopped();
                    break;
                case 4:
                    callback.onLocationError();
                    break;
                case 5:
                    callback.onLocationStarted();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            WLog.errorWithThrowable("LocationServiceTool", "receive location error", e);
            callback.onLocationError();
        }
    }

    public void requestLocation(LocationListener listener) {
        this.callback = listener;

        Message msg = Message.obtain();
        msg.what = 1;
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (Exception e) {
            WLog.error("LocationServiceTool", "send location request error");
            listener.onLocationError();
        }
    }
}
