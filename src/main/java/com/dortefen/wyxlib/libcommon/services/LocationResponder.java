/*
 * Sends the outcome of a location lookup back to the client's Messenger as one Message chosen by
 * the result status. Status 2 gives what 4, status 1 gives what 2, and any other status, in
 * practice 0, gives what 3 with the Location in obj.
 */
package com.dortefen.wyxlib.libcommon.services;

import android.location.Location;
import android.os.Message;
import android.os.Messenger;

import rx.functions.Action1;

class LocationResponder implements Action1<LocationResult<Location>> {
    final WYXAppService service;
    final Messenger replyTo;

    LocationResponder(WYXAppService service,Messenger replyTo) {
        this.service = service;
        this.replyTo = replyTo;
    }

    public void sendLocation(LocationResult<Location> result) {
        Message message = Message.obtain();
        if(result.getStatus() == 2) {
            message.what = 4;
        } else if(result.getStatus() == 1) {
            message.what = 2;
        } else {
            message.what = 3;
            message.obj = result.getValue();
        }
        try {
            replyTo.send(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void call(LocationResult<Location> result) {
        sendLocation(result);
    }
}
