/*
 * Callbacks that report a location request starting, delivering a Location, stopping or failing.
 */
package com.dortefen.wyxlib.libcommon.services.remote;

import android.location.Location;

public interface LocationListener {
    public void onLocationStarted();

    public void onLocationReceived(Location location);

    public void onLocationStopped();

    public void onLocationError();
}
