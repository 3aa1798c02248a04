/*
 * An Activity presenter base that keeps the context and view from init and routes sharing through
 * a SharePresenter delegate. init creates the delegate and starts its service, share forwards to
 * it, and onDestroy releases it, so init must come before share. The share result callbacks only
 * log. The other lifecycle hooks and onDetach do nothing, and isBlocking returns false.
 */
package com.dortefen.wyxlib.libcommon.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dortefen.wyxlib.libcommon.base.ShareLifecycle;
import com.dortefen.wyxlib.libcommon.base.SharePresenter;
import com.dortefen.wyxlib.libcommon.base.ShareView;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.entity.ShareInfo;

/**
 * 特指与{@link android.app.Activity} 相关联的 {@link ActivityPresenter}
 * 提醒：这是一个抽象类。
 *
 */
public abstract class BaseActivityPresenter<T extends ActivityView> implements ShareView, ActivityPresenter<T> {

	public T view;
	public Context context;
	/**
	 * Created in init and null before it, so calling share before init throws a
	 * NullPointerException.
	 */
	private ShareView delegate;
	
	private void initDelegate() {
        delegate = new SharePresenter(this, context);
		((ShareLifecycle)delegate).initService();
	}

	private void releaseDelegate() {
		// Exceptions, including a null delegate when init never ran, are logged rather than
		// thrown, so onDestroy always completes.
		try {
            ((ShareLifecycle)delegate).releaseService();
		} catch (Exception e) {
			WLog.errorWithThrowable("BaseActivityPresenter", "uninit delegate error", e);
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
		WLog.error("BaseActivityPresenter","onShareError");
	}
	@Override
	public void onShareFailed(ShareInfo shareInfo){
		WLog.debug("BaseActivityPresenter","onShareCancel");
	}
	@Override
	public void onShareComplete(ShareInfo shareInfo){
		WLog.debug("BaseActivityPresenter","onShareSuccess");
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
	
	
	@Override
	public void onDetach() {
	}
	
	
	@Override
	public boolean isBlocking() {
		return false;
	}
}
