/*
 * Immutable description of one service: its process name, action, tag and class, compared by
 * process name in DaemonChecker.
 */
package com.dortefen.wyxlib.libdaemon;

/**
 * <pre>
 *   desc   : ServiceInfo
 * </pre>
 */
public class ServiceInfo {
    public final String processName;
    public final String action;
    public final String tag;
    public final Class serviceClass;

    public ServiceInfo(String processName, String action, String tag, Class service) {
        this.processName = processName;
        this.action = action;
        this.tag = tag;
        this.serviceClass = service;
    }
}
