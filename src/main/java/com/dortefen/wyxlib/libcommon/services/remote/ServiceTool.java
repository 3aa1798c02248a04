/*
 * Base for client helpers that talk to WYXAppService through Messengers. Constructing one binds to
 * the service, creating it if needed, and the connection listener fills serviceMessenger later,
 * asynchronously. Replies come back to replyMessenger. Its CallbackHandler is given this tool as
 * its MessageCallback, so subclasses handle replies in onMessage.
 */
package com.dortefen.wyxlib.libcommon.services.remote;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Messenger;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.messaging.CallbackHandler;
import com.dortefen.wyxlib.libcommon.messaging.MessageCallback;
import com.dortefen.wyxlib.libcommon.services.WYXAppService;

/**
 * 客户端与AppService交互的工具
 */
public abstract class ServiceTool implements MessageCallback {
    private ServiceConnection serviceConnectionListener = new ServiceConnectionListener(this);
    protected Messenger serviceMessenger;
    protected Messenger replyMessenger;

    protected Context context;

    protected ServiceTool(Context context) {
        this.context = context;
        bindService();
        replyMessenger = new Messenger(new CallbackHandler(this));
    }

    private void bindService() {
        Intent intent = new Intent(context, WYXAppService.class);
        context.bindService(intent, serviceConnectionListener, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        context.unbindService(serviceConnectionListener);
    }

    public void disconnect() {
        try {
            // Android throws when unbinding a connection that is not bound; that is caught and
            // logged.
            unbindService();
        } catch (Exception e) {
            WLog.errorWithThrowable("ServiceTool", "disconnect service error", e);
        }
    }
}
