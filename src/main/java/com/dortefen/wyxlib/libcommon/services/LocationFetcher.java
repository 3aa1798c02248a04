/*
 * Produces a single LocationResult for an RxJava subscriber from the last known location cached by
 * the service's LocationManager, without requesting a fresh fix. It first checks permission, then
 * tries the GPS provider and falls back to the network provider. It emits one result followed by
 * completion. WYXAppService wraps it in a 30-second timeout on the computation scheduler, and
 * LocationResponder turns the emitted status into a reply.
 */
package com.dortefen.wyxlib.libcommon.services;

import android.location.Location;
import android.location.LocationManager;

import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.share.PermissionHelper;

import rx.Observable;
import rx.Subscriber;

class LocationFetcher implements Observable.OnSubscribe<LocationResult<Location>> {
    final WYXAppService service;

    LocationFetcher(WYXAppService service) {
        this.service =service;
    }

    public void fetchLocation(Subscriber<? super LocationResult<Location>> subscriber) {

        LocationResult<Location> result = new LocationResult<>();

        int locationPermission = PermissionHelper.getInstance().getLocationPermissionStatus(service);
        // Any permission status other than 1 yields a result marked no-permission (status 1),
        // which is emitted and completed only if the subscriber is still subscribed.
        if(locationPermission != 1) {
            WLog.debug("WYXAPPService","need location permission");
            if (!subscriber.isUnsubscribed()) {
                result.markNoPermission();
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
            return;
        }

        boolean enableNetWork = service.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean enableGps = service.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Location loc = null;

        if (enableGps) {
            WLog.info("WYXAPPService", "通过GPS获取地理位置");
            loc = service.locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        //如果开启网络同时GPS未获取到定位信息
        if (enableNetWork && null == loc) {
            WLog.info("WYXAPPService", "通过网络获取地理位置");
            loc = service.locationManager
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (!subscriber.isUnsubscribed()) {
            // A null location after both providers becomes status 2 rather than an error. This
            // happens, for example, when GPS is off and the network provider has nothing cached.
            if (null == loc) {
                WLog.error("WYXAPPService", "获取地理位置返回空");
                result.markUnavailable();
                subscriber.onNext(result);
            } else {
                WLog.info("WYXAPPService", "成功获取地理位置,lat:" + loc.getLatitude() + ",lon:" + loc.getLongitude());
                result.setValue(loc);
                subscriber.onNext(result);
            }
        }

        // Completion is sent even after unsubscription, unlike the emission above.
        subscriber.onCompleted();
    }

    @Override
    public void call(Subscriber<? super LocationResult<Location>> subscriber) {
        fetchLocation(subscriber);
    }
}
