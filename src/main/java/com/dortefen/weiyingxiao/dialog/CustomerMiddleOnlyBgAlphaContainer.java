/*
 * Drives a popup whose backdrop fades in through a property animator on its alpha, while the
 * content itself is not animated. Backdrop taps close it only when canCloseByClickBg is true, but
 * close(Runnable) closes regardless. With needOutAnimation false, close tears down at once inside
 * the call: it closes the Closeable, hides and nulls both views, then runs the callback. The
 * static DialogEntity.isAnimaion flag is raised while the fade-in runs, and close ignores requests
 * during that time.
 */
package com.dortefen.weiyingxiao.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.weiyingxiao.R;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import java.io.Closeable;
import java.io.IOException;

public class CustomerMiddleOnlyBgAlphaContainer implements
		View.OnClickListener, IDialogController {
	View mSon;
	ViewGroup mParent;
	Runnable closeRunnable;
	private Drawable bgColor;
	private static final int DEFAULT_LAYOUT_COLOR = 0xb0000000;
	Closeable fragment;

	private boolean canCloseByClickBg = true;// 能否通过点击弹窗外触摸点关闭

	private boolean needOutAnimation = true;// 是否需要退出动画

	public CustomerMiddleOnlyBgAlphaContainer(View sonView,ViewGroup parentLayout, Closeable closeable,boolean canCloseByClickBg) {
		this.mSon = sonView;
		this.mParent = parentLayout;
		this.bgColor = mParent.getBackground();
		// The content consumes its own taps, so they never reach the backdrop listener.
		mSon.setClickable(true);
		this.fragment = closeable;
		mParent.setOnClickListener(this);
		this.canCloseByClickBg = canCloseByClickBg;
	}

	@Override
	public void onClick(View v) {
		// Only backdrop taps are gated by this; close(Runnable) ignores it.
		if (canCloseByClickBg)
			close(true);
	}

	@Override
	public void close(Runnable runnable) {
		this.closeRunnable = runnable;
		close(true);
	}

	public void show(boolean needBg) {
		if (mParent == null || mSon == null) {
			return;
		}
		if (needBg)
			setParentAlphaIn();

	}
	
	/**
	 * Must be set before closing to take effect. false makes close skip every animation and tear
	 * down synchronously.
	 */
	public void setAnimation(boolean needOutAnimation)
	{
		this.needOutAnimation = needOutAnimation;
	}

	/** 关闭我 close()方法中对动画是否顺序执行进行了判断 */
	private void close(boolean needBg) {
		if (mParent == null || mSon == null || DialogEntity.isAnimaion)
			return;
		// Same teardown order as the animated path, but synchronous, so closeRunnable runs before
		// close(Runnable) returns.
		if (!needOutAnimation)
		{
			if (fragment != null) 
			{
				try {
					fragment.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			fragment = null;
			mParent.setVisibility(View.GONE);
			mSon.setVisibility(View.GONE);
			mParent = null;
			mSon = null;
			DialogEntity.isAnimaion = false;
			if (closeRunnable != null) {
				closeRunnable.run();
			}
			return;
		}
		// With the out animation on, closing is handed to sendSonViewOutEvent, and only when
		// needBg is true.
		if (needBg)
			sendSonViewOutEvent();

	}

	private void sendSonViewOutEvent()
	{
	}

	private void setParentAlphaIn() {
		mParent.setVisibility(View.VISIBLE);

		// The property animator changes the backdrop's real alpha from 0 to 1 over 360 ms. No dim
		// background is set here, so the backdrop keeps its own.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mParent, "alpha",0f,1f);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.setDuration(360);

		objectAnimator.addListener(new Animator.AnimatorListener(){

			// Cancel clears the flag too, so a cancelled fade-in cannot leave every later close
			// blocked.
			@Override
			public void onAnimationCancel(Animator animator) {
				DialogEntity.isAnimaion = false;
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				DialogEntity.isAnimaion = false;
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
				
			}

			@Override
			public void onAnimationStart(Animator animator) {
				DialogEntity.isAnimaion = true;
			}
			
		});
		objectAnimator.start();
		
	}

	/**
	 * View-animation fade-out of the backdrop whose end posts the same teardown that close runs
	 * directly when animations are off.
	 */
	private void setParentAlphaOut() {
		Context context = AppUtil.getInstance().getContext();
		final Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.nosliderbottomdialog_parent_out);
		mParent.startAnimation(animation);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				DialogEntity.isAnimaion = true;

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posted so teardown follows the end callback. The flag is cleared before
				// closeRunnable, so a close issued from it is not dropped.
				CustomerMiddleOnlyBgAlphaContainer.this.mParent
						.post(new Runnable() {

							@Override
							public void run() {
								if (CustomerMiddleOnlyBgAlphaContainer.this.fragment != null) {
									try {
										CustomerMiddleOnlyBgAlphaContainer.this.fragment
												.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								CustomerMiddleOnlyBgAlphaContainer.this.fragment = null;
								CustomerMiddleOnlyBgAlphaContainer.this.mParent
										.setVisibility(View.GONE);
								CustomerMiddleOnlyBgAlphaContainer.this.mSon
										.setVisibility(View.GONE);
								CustomerMiddleOnlyBgAlphaContainer.this.mParent = null;
								CustomerMiddleOnlyBgAlphaContainer.this.mSon = null;
								DialogEntity.isAnimaion = false;
								if (closeRunnable != null) {
									closeRunnable.run();
								}
							}
						});
			}
		});
	}

}
