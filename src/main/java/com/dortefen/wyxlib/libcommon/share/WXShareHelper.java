/*
 * Builds a WeChat WXMediaMessage from a ShareInfo: type 2 shares an image decoded from a local
 * file, and type 1 shares a web page with a thumbnail downloaded from the share icon URL through
 * HttpEngine. A failed thumbnail is only logged and leaves thumbData unset, while an unknown type
 * throws. shareToWX runs the build and send inside WXShareSubscribe on the io scheduler, because
 * decoding and downloading block.
 */
package com.dortefen.wyxlib.libcommon.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.dortefen.wyxlib.libcommon.http.HttpEngine;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.util.PicUtil;

import java.io.InputStream;

import rx.Observable;
import rx.schedulers.Schedulers;

public class WXShareHelper {

    private static final WXShareHelper INSTANCE = new WXShareHelper();

    private WXShareHelper(){

    }

    WXMediaMessage buildMessage(ShareInfo shareInfo) throws Exception {
        WXMediaMessage wxMedia;
        if(shareInfo.getShareType() == 2){//share img
            wxMedia = new WXMediaMessage();
            Bitmap img = BitmapFactory.decodeFile(shareInfo.getShareTag());
            WXImageObject wxImgObj = new WXImageObject(img);
            wxMedia.title = shareInfo.getShareTitle();
            wxMedia.mediaObject = wxImgObj;
            wxMedia.description = shareInfo.getShareDesc();
            try{
                // The thumbnail is compressed to fit 32 * 1024 = 32768 bytes. If that fails, the
                // image message is still returned without a thumbnail.
                byte[] thumb = PicUtil.getInstance().compressToLength(img,32 * 1024);
                wxMedia.thumbData = thumb;

            }catch (Exception e){
                WLog.error("WXShareHelper","get thumb error");
            }
        }else if(shareInfo.getShareType() == 1){//share link

            wxMedia = new WXMediaMessage();
            WXWebpageObject wxPageObj = new WXWebpageObject();
            wxPageObj.webpageUrl = shareInfo.getShareUrl();
            wxMedia.mediaObject = wxPageObj;
            wxMedia.title = shareInfo.getShareTitle();
            wxMedia.description = shareInfo.getShareDesc();

            // openStream sits outside the try, so a failure to open the stream propagates out of
            // buildMessage, while decode and compression errors are only logged. The finally block
            // closes the stream, and an exception from close also propagates.
            InputStream is = HttpEngine.getInstance().openStream(shareInfo.getShareIcon());
            try{
                Bitmap img = BitmapFactory.decodeStream(is);
                byte[] thumb = PicUtil.getInstance().compressToLength(img,32 * 1024);
                wxMedia.thumbData = thumb;
            }catch(Exception e){
                Log.e("WXShareHelper","decode img from stream error",e);
            }finally{
                if(is != null)
                    is.close();
            }
        }else{
            throw new Exception("wx share type illegal");
        }
        return wxMedia;
    }

    public static WXShareHelper getInstance(){
        return INSTANCE;
    }


    public Observable<SendMessageToWX.Req> shareToWX(ShareInfo shareInfo, int shareWay) {
        // shareWay becomes the scene argument; note that WXShareSubscribe takes it before
        // shareInfo.
        return Observable.create(new WXShareSubscribe(this,shareWay,shareInfo)).subscribeOn(Schedulers.io());
    }
}
