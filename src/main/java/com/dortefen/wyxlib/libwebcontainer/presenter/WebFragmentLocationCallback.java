package com.dortefen.wyxlib.libwebcontainer.presenter;

import android.location.Location;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.services.remote.LocationListener;

/**
 * Reports location state through callbackWeb: "0" received with lat/lon, "1" error, "2" stopped,
 * "3" started.
 */
class WebFragmentLocationCallback implements LocationListener {
    final WebFragmentPresenter fragment;
    /**
     * This holds the callbackId given to share(), not a page address.
     */
    final String url;

    WebFragmentLocationCallback(WebFragmentPresenter fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onLocationError() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "1");
        fragment.view.callbackWeb(url, bundle);
    }

    @Override
    public void onLocationReceived(Location location) {
        Bundle bundle = new Bundle();

        bundle.putString("result", "0");
        // Coordinates become decimal strings, for example 31.2 becomes "31.2".
        bundle.putString("lat", location.getLatitude() + "");
        bundle.putString("lon", location.getLongitude() + "");

        fragment.view.callbackWeb(url, bundle);
    }

    @Override
    public void onLocationStopped() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "2");

        fragment.view.callbackWeb(url, bundle);

        // Only the stopped state touches the view beyond the callback.
        fragment.view.showLoading();
    }

    @Override
    public void onLocationStarted() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "3");

        fragment.view.callbackWeb(url, bundle);
    }
}
