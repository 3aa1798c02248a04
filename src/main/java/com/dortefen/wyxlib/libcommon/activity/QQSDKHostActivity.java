/*
 * Hosts a QQ share so the Tencent SDK has an activity to start from and to return its result to.
 * start passes the share Bundle and a destination int; onCreate checks both in parseIntent and
 * then calls shareToQQ on the Tencent instance of the shared SocialShareManager. A failed check or
 * SDK call sends the same error broadcast action that WeChat sharing uses, then finishes. The SDK
 * result comes back through onActivityResult and is passed to listener.
 */
package com.dortefen.wyxlib.libcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.dortefen.wyxlib.libcommon.R;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.share2.SocialShareManager;

public class QQSDKHostActivity extends AppCompatActivity {

    /**
     * One listener instance serves both the share call and the routing of its result, so both
     * reach the same callback object.
     */
    IUiListener listener = new QQShareListener(this);

    private Bundle shareParams;

    private int shareDestination;

    public static void start(Activity context, Bundle bundle,int dest) {
        Intent intent = new Intent(context, QQSDKHostActivity.class);
        intent.putExtra("intent_share_param",bundle);
        intent.putExtra("intent_share_destination",dest);
        context.startActivity(intent);
    }

    private void parseIntent(){
        Intent intent = getIntent();
        if(intent == null){
            WLog.error("QQSDKHostActivity","intent is null");
            sendErrorBroadcast();
            finish();
            return;
        }

        this.shareParams = intent.getBundleExtra("intent_share_param");
        if(this.shareParams == null){
            WLog.error("QQSDKHostActivity","share param bundle is null");
            sendErrorBroadcast();
            finish();
            return;
        }

        // -1 is the default when the extra is absent, so a missing destination is reported as
        // illegal.
        this.shareDestination = intent.getIntExtra("intent_share_destination",-1);
        if(shareDestination == -1){
            WLog.error("QQSDKHostActivity","share dest is illegal");
            sendErrorBroadcast();
            finish();
            return;
        }

    }

    private void shareToQQ(){
        try{
            // Any exception from the SDK call is logged, reported with the error broadcast and
            // ends the activity.
            SocialShareManager.getInstance().tencent.shareToQQ(QQSDKHostActivity.this, this.shareParams,listener);
        }catch (Exception e){
            WLog.errorWithThrowable("QQSDKHostActivity","call qq share sdk error",e);
            sendErrorBroadcast();
            finish();
        }
    }

    private void sendErrorBroadcast(){
        Intent intent = new Intent();
        intent.setAction("action_share_callback_error");
        sendBroadcast(intent);
    }

    /**
     * QQ分享结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ share results are forwarded; Tencent.onActivityResultData reads the returned
        // data and invokes listener.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqsdkhost);
        parseIntent();
        shareToQQ();
    }

}
