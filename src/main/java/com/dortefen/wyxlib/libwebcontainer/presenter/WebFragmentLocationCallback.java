/*
 * Forwards the outcome of one location request to the page through presenter.view.callbackWeb,
 * tagged with callbackId and a result code. The codes are 0 with lat and lon, 1 for error, 2 for
 * stopped and 3 for started.
 */
package com.dortefen.wyxlib.libwebcontainer.presenter;

import android.location.Location;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.services.remote.LocationListener;

class WebFragmentLocationCallback implements LocationListener {
    /**
     * Its view field is read at each event, so replies go to whatever view the presenter holds at
     * that moment.
     */
    final WebFragmentPresenter presenter;
    /**
     * This holds the callbackId given to requestLocation().
     */
    final String callbackId;

    WebFragmentLocationCallback(WebFragmentPresenter presenter, String callbackId) {
        this.presenter = presenter;
        this.callbackId = callbackId;
    }

    @Override
    public void onLocationError() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "1");
        presenter.view.callbackWeb(callbackId, bundle);
    }

    @Override
    public void onLocationReceived(Location location) {
        Bundle bundle = new Bundle();

        bundle.putString("result", "0");
        // Coordinates are sent as strings by concatenation, so a latitude of 31.5 becomes "31.5".
        bundle.putString("lat", location.getLatitude() + "");
        bundle.putString("lon", location.getLongitude() + "");

        presenter.view.callbackWeb(callbackId, bundle);
    }

    @Override
    public void onLocationStopped() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "2");

        presenter.view.callbackWeb(callbackId, bundle);

        // Only the stopped case asks the view for location permission, after the page has received
        // result 2.
        presenter.view.requestLocationPermission();
    }

    @Override
    public void onLocationStarted() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "3");

        presenter.view.callbackWeb(callbackId, bundle);
    }
}
