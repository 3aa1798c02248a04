/*
 * Turns an error from the location Observable into a reply Message for the requesting client. A
 * TimeoutException becomes what 5, and any other Throwable becomes what 4, the same code
 * LocationResponder sends for an unavailable location.
 */
package com.dortefen.wyxlib.libcommon.services;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.concurrent.TimeoutException;

import rx.functions.Action1;

class ErrorResponder implements Action1<Throwable> {
    final WYXAppService service;
    final Messenger replyTo;
    ErrorResponder(WYXAppService service,Messenger replyTo) {
        this.service = service;
        this.replyTo = replyTo;
    }

    public void sendError(Throwable error) {
        Message message = Message.obtain();
        if(error instanceof TimeoutException) {
            message.what = 5;
        } else {
            message.what = 4;
        }

        try {
            replyTo.send(message);
        } catch (RemoteException e) {
            // A failed send is only printed, and the error is not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void call(Throwable throwable) {
        sendError(throwable);
    }
}
