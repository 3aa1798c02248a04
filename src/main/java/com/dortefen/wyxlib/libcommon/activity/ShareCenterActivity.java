/*
 * Transparent screen that runs one share request end to end. onCreate registers a result receiver,
 * creates the callback sender, binds the picker panel, restores the sent and received flags, and
 * reads the ShareInfo and origin Message from the intent. dispatchShare then either shares to a
 * single destination at once or shows a panel to pick one. WeChat and QQ shares run through RxJava
 * chains that show loading, mark requestSent once the request is out, and on error report back and
 * close. The result arrives as a broadcast that ShareCallbackReceiver reports through
 * ShareCallbackSender before closing the screen.
 */
package com.dortefen.wyxlib.libcommon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.wyxlib.libcommon.R;
import com.dortefen.wyxlib.libcommon.base.BaseActivity;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.presenter.ActivityPresenter;
import com.dortefen.wyxlib.libcommon.share.QQShareHelper;
import com.dortefen.wyxlib.libcommon.share.WXShareHelper;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 分享界面，透明界面，负责处理分享的逻辑
 * 如果分享目标多于一个，则弹出一个菜单，让用户选择分享到什么地方
 */
public class ShareCenterActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout panelContainer;
    private RelativeLayout shareMaskContainer;

    /**
     * Set once a request has been handed to WeChat or to the QQ host activity. Together with
     * receivedCallbackBroadcast, it lets onResume tell a finished share that returned no result
     * from one still pending.
     */
    boolean requestSent = false;
    /**
     * Set by ShareCallbackReceiver when any result broadcast arrives. Both flags survive
     * recreation through onSaveInstanceState.
     */
    boolean receivedCallbackBroadcast = false;

    /**
     * Parsed from the intent, and replaced by ShareInfo.DEFAULT in dispatchShare when absent. Its
     * selected destination is written before each share so the result trace can report the
     * platform.
     */
    ShareInfo shareInfo;
    /**
     * The Message that came with the start intent. It is sent back unchanged inside every result
     * bundle.
     */
    Message message;

    private TextView wxFriendText;
    private TextView wxTimelineText;
    private TextView qqText;
    private TextView qzoneText;
    private TextView panelTitleText;
    private ImageView closeIcon;

    private ShareCallbackReceiver shareCallbackReceiver;
    /**
     * Created only in registerCallbackReceiver after the receiver registers, so it stays null if
     * registration throws.
     */
    ShareCallbackSender callbackSender;

    /**
     * Chooses the flow from the number of destinations. More than one shows the picker panel,
     * exactly one shares at once, and zero closes the screen without reporting a result. For
     * example, destinations {1, 3} show the panel, while {4} goes straight to Qzone.
     */
    private void dispatchShare(){
        if (shareInfo == null) {
            shareInfo = ShareInfo.DEFAULT;
            WLog.error("ShareCenterActivity","shareinfo is null,use default shareinfo");
        }
        if (this.hasMultipleDestinations()) {
            this.showDestinationPanel();
        } else if (shareInfo.getDestinations().length == 1) {
            this.shareToSingleDestination();
        } else {
            WLog.error("ShareCenterActivity","share destination is null");
            this.closeActivity();
        }
    }

    private boolean hasMultipleDestinations() {
        return this.shareInfo.getDestinations().length > 1;
    }

    /**
     * The panel title shows the share extra text, and the user's tap is then handled in onClick.
     */
    private void showDestinationPanel() {
        this.panelTitleText.setText(shareInfo.getShareExtra());
        this.panelContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Maps destination codes 1 to 4 to WeChat friend, WeChat timeline, QQ and Qzone. Any other
     * code reports an error and closes the screen.
     */
    private void shareToSingleDestination() {
        int dest = shareInfo.getDestinations()[0];
        if (dest == 1) {
            this.shareToWxFriend();
        } else if (dest == 2) {
            this.shareToWxTimeline();
        } else if (dest == 3) {
            this.shareToQq();
        } else if (dest == 4) {
            this.shareToQzone();
        } else {
            WLog.error("ShareCenterActivity","share dest is illegal");
            this.callbackSender.sendError();
            this.closeActivity();
        }
    }

    /**
     * Each shareTo method records the choice in shareInfo before starting, because the result
     * trace later reads getSelectedDestination.
     */
    private void shareToWxFriend() {
        shareInfo.setSelectedDestination(1);
        shareViaWx(1);
    }

    private void shareToWxTimeline() {
        shareInfo.setSelectedDestination(2);
        shareViaWx(2);
    }

    private void shareToQq() {
        shareInfo.setSelectedDestination(3);
        shareViaQq(3);
    }

    private void shareToQzone() {
        shareInfo.setSelectedDestination(4);
        shareViaQq(4);
    }

    /**
     * Entry point for callers. NEW_TASK is set so that a non-activity context can start this
     * screen, and the message travels as a parcelable extra to be returned in the result bundle.
     */
    public static void start(Context context, ShareInfo shareInfo, Message message) {
        Intent intent = new Intent(context, ShareCenterActivity.class);
        intent.putExtra("intent_share_info", shareInfo);
        intent.putExtra("intent_from_message", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The chain shows loading on subscribe and hides it on completion. The emitted bundle goes to
     * QQShareStarter, which launches the QQ host, and any error goes to QQShareErrorHandler, which
     * reports and closes.
     */
    private void shareViaQq(final int dest) {
        QQShareHelper.getInstance().shareToQQ(shareInfo,dest)
                .doOnSubscribe(new ShareStartAction(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new ShareCompleteAction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QQShareStarter(this,dest)
                        , new QQShareErrorHandler(this));
    }

    /**
     * A saved state that lacks the sent flag restores it as true. A recreated screen then closes
     * on its next onResume unless a callback was recorded.
     */
    private void restoreState(Bundle savedInstanceState) {
        requestSent = savedInstanceState.getBoolean("state_request_send",true);
        receivedCallbackBroadcast = savedInstanceState.getBoolean("state_received_callback_broadcast",false);
    }

    /**
     * Same chain shape as shareViaQq, with scene 1 or 2 passed to WXShareHelper. The emitted
     * request only marks requestSent in WxShareSentHandler, and errors go to WxShareErrorHandler.
     */
    private void shareViaWx(final int scene) {
        WXShareHelper.getInstance().shareToWX(shareInfo,scene)
                .doOnSubscribe(new WxShareStartAction(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(new WxShareCompleteAction(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WxShareSentHandler(this),new WxShareErrorHandler(this));
    }

    /**
     * Listens for the three result actions that the share hosts broadcast, such as those from
     * QQShareListener. The sender is created inside the try, so a registration failure also leaves
     * callbackSender null.
     */
    private void registerCallbackReceiver() {
        shareCallbackReceiver = new ShareCallbackReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_share_callback_success");
        filter.addAction("action_share_callback_error");
        filter.addAction("action_share_callback_cancel");
        try {
            this.registerReceiver(shareCallbackReceiver,filter);
            this.callbackSender = new ShareCallbackSender(this,this);
        } catch (Exception e) {
            WLog.errorWithThrowable("ShareCenterActivity","reg share callback receiver error",e);
        }
    }

    /**
     * The panel, the mask and the close icon all route their clicks to onClick. There only the
     * mask and the close icon close the screen, and a click on the panel itself does nothing.
     */
    private void bindViews() {
        this.panelContainer = (FrameLayout)this.findViewById(R.id.panel_container);
        this.shareMaskContainer = (RelativeLayout)this.findViewById(R.id.share_mask_container);
        this.closeIcon = (ImageView)this.findViewById(R.id.btn_close_icon);
        this.wxFriendText = (TextView)findViewById(R.id.text_wx_friend);
        this.wxTimelineText = (TextView)findViewById(R.id.text_wx_timeline);
        this.qqText = (TextView)findViewById(R.id.text_qq);
        this.qzoneText = (TextView)findViewById(R.id.text_qzone);
        this.panelTitleText = (TextView)findViewById(R.id.text_panel_title);
        this.wxFriendText.setOnClickListener(this);
        this.wxTimelineText.setOnClickListener(this);
        this.qqText.setOnClickListener(this);
        this.qzoneText.setOnClickListener(this);
        this.panelContainer.setOnClickListener(this);
        this.shareMaskContainer.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);
    }

    /**
     * After a pick the mask is hidden, so it can no longer be tapped to close the screen.
     */
    private void hideShareMask() {
        this.shareMaskContainer.setVisibility(View.GONE);
    }

    /**
     * The layout is set in onCreate instead.
     */
    @Override
    public void initContentView() {}

    /**
     * The presenter's hooks are empty, and the share logic stays in this activity.
     */
    @Override
    public ActivityPresenter createPresenter() {
        return new ShareCenterCallback(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.text_wx_friend) {
            this.shareToWxFriend();
            this.hideShareMask();
        } else if (id == R.id.text_wx_timeline) {
            this.shareToWxTimeline();
            this.hideShareMask();
        } else if (id == R.id.text_qq) {
            this.shareToQq();
            this.hideShareMask();
        } else if (id == R.id.text_qzone) {
            this.shareToQzone();
            this.hideShareMask();
        } else if (id == R.id.share_mask_container) {
            this.closeActivity();
        } else if (id == R.id.btn_close_icon) {
            this.closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_center);

        // The receiver and sender are set up before the intent is parsed because parseIntent
        // reports its errors through callbackSender.
        registerCallbackReceiver();
        bindViews();

        // The restored flags matter for onResume: a screen recreated after its request went out
        // must still detect a missing result.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        parseIntent();

        //通过分享目标页来分别
        if (!isFinishing()) {
            // parseIntent may already have closed the screen, which is why dispatch is guarded by
            // isFinishing.
            dispatchShare();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failure while unregistering the receiver or disconnecting the sender is logged, not
        // rethrown.
        try {
            if (this.shareCallbackReceiver != null){
                this.unregisterReceiver(shareCallbackReceiver);
            }
            if (this.callbackSender != null){
                callbackSender.disconnect();
            }
        } catch (Exception e) {
            WLog.errorWithThrowable("ShareCenterActivity","unreg share callback receiver error",e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without a transition and without reporting any result to the
        // service.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(0, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果请求已经发出了，但是没有接收到返回通知，则认为是一次错误调用
        if (requestSent && !receivedCallbackBroadcast) {
            WLog.error("ShareCenterActivity","bad share");
            this.closeActivity();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("state_received_callback_broadcast",receivedCallbackBroadcast);
        outState.putBoolean("state_request_send",requestSent);
    }

    /**
     * Finishes without an exit animation so the transparent screen disappears at once.
     */
    final void closeActivity() {
        finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Each missing piece (the intent, the share info or the origin message) reports an error and
     * closes the screen. onCreate then skips dispatchShare because the screen is finishing.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        // The extras class loader is set so that the ShareInfo parcelable can be unparcelled from
        // the intent.
        intent.setExtrasClassLoader(ShareInfo.class.getClassLoader());

        if (intent == null) {
            WLog.error("ShareCenterActivity","share info is null");
            this.callbackSender.sendError();
            this.closeActivity();
        }

        shareInfo = intent.getParcelableExtra("intent_share_info");

        if (shareInfo == null) {
            WLog.error("ShareCenterActivity","share info is null");
            this.callbackSender.sendError();
            this.closeActivity();
        }

        message = intent.getParcelableExtra("intent_from_message");

        if (message == null) {
            WLog.error("ShareCenterActivity","from message is null");
            this.callbackSender.sendError();
            this.closeActivity();
        }
    }

    /**
     * Handles the result broadcast from either share host. It shows a toast, reports the result
     * code to the service, rebroadcasts a public action carrying the share info, and writes a
     * trace entry.
     */
    public static class ShareCallbackReceiver extends BroadcastReceiver{

        final ShareCenterActivity activity;

        public ShareCallbackReceiver(ShareCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("ShareCallbackReceiver", "receive share callback");
            try {
                // 通知分享结果
                Intent broadcast = new Intent();
                // Listeners of the rebroadcast receive the share info under this key, whatever the
                // outcome.
                broadcast.putExtra("intent_key_share_broadcast_info", activity.shareInfo);
                String action = intent.getAction();
                if ("action_share_callback_success".equals(action)) {
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    activity.callbackSender.sendSuccess();
                    broadcast.setAction("action_share_success");
                    WLog.trace("ShareCenterActivity","share",
                            "result","success",
                            "source", ""+activity.shareInfo.getCallFrom(),
                            "url", activity.shareInfo.getShareUrl(),
                            "Platform", ""+activity.shareInfo.getSelectedDestination());
                } else if ("action_share_callback_cancel".equals(action)) {
                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT)
                            .show();
                    activity.callbackSender.sendCancel();
                    broadcast.setAction("action_share_cancel");
                    WLog.trace("ShareCenterActivity","share",
                            "result","cancel",
                            "source", ""+activity.shareInfo.getCallFrom(),
                            "url", activity.shareInfo.getShareUrl(),
                            "Platform", ""+activity.shareInfo.getSelectedDestination());
                } else {
                    // With the registered filter, any action other than success or cancel is the
                    // error action, so it is treated as a failure.
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    activity.callbackSender.sendError();
                    broadcast.setAction("action_share_error");
                    WLog.trace("ShareCenterActivity","share",
                            "result","cancel",
                            "faile", ""+activity.shareInfo.getCallFrom(),
                            "url", activity.shareInfo.getShareUrl(),
                            "Platform", ""+activity.shareInfo.getSelectedDestination());
                }

                // The result is marked as received before the rebroadcast, so onResume does not
                // also treat this share as bad.
                activity.receivedCallbackBroadcast = true;
                activity.sendBroadcast(broadcast);
            } catch (Exception e) {
                WLog.error("ShareCallbackReceiver","handle error");
            } finally {
                // The screen closes after every result, even if handling threw.
                activity.closeActivity();
            }
        }
    }

}
