/*
 * A Fragment presenter base built like the Activity version. init stores the context and view and
 * creates a SharePresenter delegate whose service starts at once; share forwards to it, and
 * onDestroy releases it. setActivityPresenter links the owning Activity's presenter, which
 * subclasses reach through activityPresenter. Share callbacks only write debug logs, and the
 * remaining lifecycle hooks are empty.
 */
package com.dortefen.wyxlib.libcommon.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dortefen.wyxlib.libcommon.base.ShareLifecycle;
import com.dortefen.wyxlib.libcommon.base.SharePresenter;
import com.dortefen.wyxlib.libcommon.base.ShareView;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

/**
 * 特指与{@link android.app.Fragment} 相关联的 {@link FragmentPresenter}
 * 提醒：这是一个抽象类
 *
 */
public abstract class BaseFragmentPresenter<FP extends ActivityPresenter,T extends FragmentView> implements ShareView, FragmentPresenter<FP,T> {

	/**
	 * Null until setActivityPresenter is called, since init does not set it.
	 */
	protected FP activityPresenter;
	public T view;

	protected Context context;
	/**
	 * Protected so subclasses can reach the same delegate; it is created in init.
	 */
	protected ShareView delegate;
	
	private void initDelegate() {
        delegate = new SharePresenter(this, context);
		((ShareLifecycle)delegate).initService();
	}

	private void releaseDelegate() {
		// Failures, including a null delegate when init never ran, are logged so onDestroy does
		// not throw.
		try {
            ((ShareLifecycle)delegate).releaseService();
		} catch (Exception e) {
			WLog.errorWithThrowable("BaseFragmentPresenter", "uninit delegate error", e);
		}
	}

	/**
	 * 初始化代理类。
	 *
	 * @param context
	 *            上下文。
	 * @param view
	 *            视图。
	 */
	@Override
	public void init(Context context, T view, Bundle bundle, Intent intent) {
		this.context = context;
		this.view = view;
		initDelegate();
	}

	/**
	 * 分享出错的回调。
	 */
	@Override
	public void onShareResult(ShareInfo shareInfo,int resultCode){
		Log.d("BaseFragmentPresenter", "share error");
	}
	@Override
	public void setActivityPresenter(FP activityPresenter) {
		this.activityPresenter = activityPresenter;
	}
	@Override
	public void onShareFailed(ShareInfo shareInfo){
		Log.d("BaseFragmentPresenter", "share cancel");
	}
	@Override
	public void onShareComplete(ShareInfo shareInfo){
		Log.d("BaseFragmentPresenter", "share success");
	}
	@Override
	public void share(ShareInfo shareInfo){
		delegate.share(shareInfo);
	}
	@Override
	public void onCreate() {
	}
	
	@Override
	public void onResume() {

	}
	
	@Override
	public void onPause() {
		
	}
	
	@Override
	public void onStart() {
		
	}
	
	@Override
	public void onStop() {
		
	}
	
	@Override
	public void onDestroy() {
		releaseDelegate();
	}
}
