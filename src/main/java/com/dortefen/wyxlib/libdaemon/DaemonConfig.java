/*
 * Immutable bundle of the two service descriptions and the callback that DaemonChecker reads when
 * choosing a role.
 */
package com.dortefen.wyxlib.libdaemon;

/**
 * <pre>
 *   desc   : DaemonConfig
 * </pre>
 */
public class DaemonConfig {
    public final ServiceInfo watchService;
    public final ServiceInfo guardService;
    public final DaemonCallback listener;

    public DaemonConfig(ServiceInfo runService, ServiceInfo guardService, DaemonCallback listener) {
        // The constructor's runService argument is stored as watchService.
        this.watchService = runService;
        this.guardService = guardService;
        this.listener = listener;
    }
}
