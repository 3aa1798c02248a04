/*
 * Bound service that receives client Messages through a Messenger wrapping a CallbackHandler built
 * with this service as its MessageCallback, and routes each one by its what code in onMessage.
 * Location requests run LocationFetcher on a background scheduler and reply through
 * LocationResponder or ErrorResponder. A share request opens ShareCenterActivity, and a later
 * callback message relays the share result to the original requester. Video upload requests are
 * handed to VideoUploader along with the request's replyTo.
 */
package com.dortefen.wyxlib.libcommon.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.dortefen.wyxlib.libcommon.activity.ShareCenterActivity;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.messaging.CallbackHandler;
import com.dortefen.wyxlib.libcommon.messaging.MessageCallback;
import com.dortefen.wyxlib.libcommon.services.videoupload.VideoUploader;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WYXAppService extends Service implements MessageCallback {
	private Handler handler;
	private Messenger messenger;

	/**
	 * Package-private so LocationFetcher can read it; it is set in onCreate.
	 */
	LocationManager locationManager;

	private VideoUploader videoUploader;

	private static final String TAG = "WYXAPPService";

	public WYXAppService() {
	}

	private Observable<LocationResult<Location>> createLocationObservable() {
		// A new Observable is built for each request, so every client gets its own lookup. If no
		// result arrives within 30 seconds, the timeout emits TimeoutException, which
		// ErrorResponder reports as what 5.
		return Observable.create(new LocationFetcher(this))
				.timeout(30, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.computation());
	}

	private void requestLocation(Messenger replyTo) {
		Observable<LocationResult<Location>> locationObservable = createLocationObservable();

		// observeOn moves the responders to the main thread, so replies are sent from there while
		// the lookup itself runs on the computation scheduler.
		locationObservable
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LocationResponder(this, replyTo),
						new ErrorResponder(this, replyTo));
	}

	private void handleShareRequest(Message message) {
		Bundle data = message.getData();
		// The class loader must be set before getParcelable so the Bundle can unparcel ShareInfo.
		data.setClassLoader(ShareInfo.class.getClassLoader());
		ShareInfo shareInfo = data
				.getParcelable("bundle_msg_shareinfo");
		// A copy is passed because the Handler recycles the original after dispatch. The copy
		// keeps replyTo for the later share callback.
		ShareCenterActivity.start(this, shareInfo, Message.obtain(message));
	}

	private void handleShareCallback(Message message) {
		try {
			Bundle data = message.getData();
			int result = data
					.getInt("bundle_share_callback_result");
			ShareInfo shareInfo = data
					.getParcelable("bundle_share_callback_shareinfo");
			Message replyMessage = data
					.getParcelable("bundle_share_callback_message");

			if (replyMessage == null) {
				WLog.error(TAG, "from message is null");
			} else {
				Messenger messenger = replyMessage.replyTo;
				Message msg = Message.obtain();
				msg.obj = shareInfo;
				// Result 1 maps to what 7, result 2 to what 8, and any other value to what 9, with
				// the ShareInfo carried in obj.
				if (result == 1) {
					msg.what = 7;
				} else if (result == 2) {
					msg.what = 8;
				} else {
					msg.what = 9;
				}
				messenger.send(msg);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, including a null replyTo on the saved message
			// or a RemoteException.
			WLog.errorWithThrowable(TAG, "handle share callback message error", e);
		}
	}

	private void handleVideoUpload(Message message) {
		// A null obj is ignored. Otherwise its toString is taken as the video path, and replies go
		// to the request's replyTo.
		if(message.obj!=null) {
			String videoPath = message.obj.toString();
			videoUploader.upload(videoPath,message.replyTo);
		}
	}

	@Override
	public void onMessage(Message message) {
		// Codes other than 1, 6, 10 and 11 are silently ignored.
		switch (message.what) {
			case 1: {
				WLog.debug(TAG, "receive location request");
				requestLocation(message.replyTo);
				break;
			}
			case 6: {
				WLog.debug(TAG, "receive share request");
				handleShareRequest(message);
				break;
			}
			case 10: {
				WLog.debug(TAG, "share callback");
				handleShareCallback(message);
				break;
			}
			case 11: {
				WLog.debug(TAG, "receive video upload request");
				handleVideoUpload(message);
				break;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		WLog.debug(TAG, "bind...");
		// messenger exists only after onCreate, which the framework runs before any bind.
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new CallbackHandler(this);
		messenger = new Messenger(handler);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		videoUploader = new VideoUploader(this);
	}
}
