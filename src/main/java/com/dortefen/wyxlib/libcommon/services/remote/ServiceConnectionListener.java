/*
 * Receives the binding result for a ServiceTool. Once connected, it wraps the service's binder in
 * a Messenger and stores it on that tool, where the tool's send calls use it.
 */
package com.dortefen.wyxlib.libcommon.services.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.dortefen.wyxlib.libcommon.log.WLog;

class ServiceConnectionListener implements ServiceConnection {
    final ServiceTool serviceTool;

    ServiceConnectionListener(ServiceTool serviceTool) {
        this.serviceTool = serviceTool;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        serviceTool.serviceMessenger = new Messenger(binder);
        WLog.debug("ServiceTool", "connected to AppService,sender created...");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        WLog.debug("ServiceTool", "disconnected to AppService...");
    }
}
