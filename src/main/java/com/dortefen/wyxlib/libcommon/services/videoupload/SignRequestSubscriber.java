/*
 * Produces the upload signature as the body of an Observable. It calls the signing server over
 * HTTP, checks errCode, and emits one UploadSignInfo built from the JSON reply. The request
 * blocks, so VideoUploader subscribes it on the IO scheduler. Any failure reaches the subscriber
 * through onError, whether it is a nonzero errCode, a network error or a missing key.
 */
package com.dortefen.wyxlib.libcommon.services.videoupload;

import java.util.Calendar;

import org.json.JSONObject;

import com.dortefen.wyxlib.libcommon.entity.UploadSignInfo;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.WLog;

import rx.Observable;
import rx.Subscriber;

class SignRequestSubscriber implements Observable.OnSubscribe<UploadSignInfo> {
    final VideoUploader uploader;

    SignRequestSubscriber(VideoUploader uploader) {
        this.uploader = uploader;
    }

    public void requestSign(Subscriber<? super UploadSignInfo> subscriber) {
        Calendar calendar = Calendar.getInstance();
        // the requested signature expires 30 minutes from now
        calendar.add(Calendar.MINUTE, 30);

        try {
            // The value is in seconds since the epoch: a clock at 1,000,000 ms plus 1,800,000 ms
            // gives 2,800,000 ms, which is sent as expired=2800.
            long unixTimeStamp = calendar.getTimeInMillis() / 1000;
            String signUrl = "http://media-upload.example:9528/uploadandsign";
            signUrl += "?bid=";
            signUrl += 3;
            signUrl += "&passwd=YOUR_PASSWORD&mediatype=2&expired=";
            signUrl += String.valueOf(unixTimeStamp);

            JSONObject response = HttpEngine.getInstance().getJson(signUrl);

            // Every field is read with the throwing getters, so a missing or mistyped key raises a
            // JSONException, which goes to onError.
            int errCode = response.getInt("errCode");
            if (errCode != 0) {
                subscriber.onError(new Exception("request video upload sign server return error"));
                return;
            }

            String bucket = response.getString("bucketName");
            String sign = response.getString("sign");
            String path = response.getString("path");
            long expireTs = response.getLong("expire");

            UploadSignInfo signInfo = new UploadSignInfo(sign, path, bucket, expireTs);

            subscriber.onNext(signInfo);
        } catch (Exception e) {
            WLog.errorWithThrowable("QCloudUploaderComponent", "request video upload sign error", e);
            subscriber.onError(e);
        } finally {
            subscriber.onCompleted();
        }
    }

    @Override
    public void call(Subscriber<? super UploadSignInfo> subscriber) {
        requestSign(subscriber);
    }
}
