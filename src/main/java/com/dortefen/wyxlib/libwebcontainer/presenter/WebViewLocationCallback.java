package com.dortefen.wyxlib.libwebcontainer.presenter;

import android.location.Location;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.services.remote.LocationListener;

/**
 * Sends location state to the page as "result": "0" received, "1" error, "2" stopped, "3" started.
 */
class WebViewLocationCallback implements LocationListener {
    final WebViewPresenter presenter;
    /**
     * This is the callbackId passed to requestLocation, used as the callbackWeb target.
     */
    final String callbackId;

    WebViewLocationCallback(WebViewPresenter presenter, String callbackId) {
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
        // Coordinates are sent as decimal strings, for example "31.2" and "121.5".
        bundle.putString("lat", location.getLatitude() + "");
        bundle.putString("lon", location.getLongitude() + "");

        presenter.view.callbackWeb(callbackId, bundle);
    }

    @Override
    public void onLocationStopped() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "2");

        presenter.view.callbackWeb(callbackId, bundle);

        // Only the stopped state asks for the location permission, after the page has been told.
        presenter.view.requestLocationPermission();
    }

    @Override
    public void onLocationStarted() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "3");

        presenter.view.callbackWeb(callbackId, bundle);
    }
}
