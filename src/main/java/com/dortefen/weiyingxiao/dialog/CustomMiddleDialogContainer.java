/*
 * Shows a single content view over a parent backdrop: show can fade in a translucent black
 * backdrop and, unless disabled, scales the view in. A backdrop tap or close(Runnable) reverses
 * this: the backdrop fades out and the view scales out. When the fade ends, a teardown posted to
 * the parent closes the Closeable, hides and releases both views, clears the shared
 * DialogEntity.isAnimaion flag and runs the stored callback. While that static flag is set, close
 * returns without doing anything.
 */
package com.dortefen.weiyingxiao.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.dortefen.weiyingxiao.R;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import java.io.Closeable;
import java.io.IOException;

public class CustomMiddleDialogContainer implements View.OnClickListener, IDialogController {

	public CustomMiddleDialogContainer(View mSon, ViewGroup mParent, Closeable fragment) {
		super();
		this.mSon = mSon;
		this.mParent = mParent;
		this.bgColor = mParent.getBackground();
		this.mSon.setClickable(true);
		this.fragment = fragment;
		// The content view is made clickable so taps on it are consumed there and do not reach
		// this backdrop listener and close the dialog.
		this.mParent.setOnClickListener(this);
	}
	
	public CustomMiddleDialogContainer(View mSon, ViewGroup mParent, Closeable fragment, boolean needAnimationForMiddleView) {
		this(mSon,mParent,fragment);
		// Passing false shows and hides the content view with no scale animation.
		this.needAnimationForMiddleView = needAnimationForMiddleView;
	}

	private final static int DEFAULT_LAYOUT_COLOR = 0xB0000000;

	View mSon;
	ViewGroup mParent;
	Closeable fragment;
	private Drawable bgColor;
	private boolean needAnimationForMiddleView = true;
	/**
	 * Only gates backdrop taps in onClick; close(Runnable) closes regardless.
	 */
	private boolean canCloseByClickBg = true;//点击背景是否能关闭

	/**
	 * 外部需要关闭窗口
	 * @param animator : true 时背景遮罩也以动画淡出
	 */
	private void close(boolean animator){
		if (null == mParent
				|| null == mSon
				|| DialogEntity.isAnimaion) return ;
		if (animator) {
			setParentAlphaOut();
		}
		setSonScaleOut();
	}

	private void setParentAlphaIn() {
		
		mParent.setVisibility(View.VISIBLE);
		ColorDrawable colorDrawable = new ColorDrawable(DEFAULT_LAYOUT_COLOR);
		mParent.setBackgroundDrawable(colorDrawable);
		Animation animation = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(), R.anim.zwge_alpha_in);
		mParent.startAnimation(animation);
		animation.setFillAfter(true);
		// The flag is set right away rather than waiting for onAnimationStart, so a close issued
		// before the first frame is ignored.
		DialogEntity.isAnimaion = true;
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				DialogEntity.isAnimaion = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				DialogEntity.isAnimaion = false;
			}
		});
	}
	
	private void setParentAlphaOut() {
		Animation animation = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(), R.anim.zwge_alpha_out);
		mParent.startAnimation(animation);
		animation.setFillAfter(true);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				DialogEntity.isAnimaion = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Deferred through post so teardown runs after the animation callback returns;
				// afterwards both views are null and show and close become no-ops.
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if (null != fragment) {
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
						// Runs only after the Closeable is closed and the views are hidden.
						if (null != closeRunnable) {
							closeRunnable.run();
						}
					}
				};
				mParent.post(runnable);
			}
		});
	}

	private void setSonScaleIn() {
		// When disabled, the content view appears in its laid-out state with no animation.
		if(needAnimationForMiddleView){
			Animation animation = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(), R.anim.zwge_scale_in);
			mSon.startAnimation(animation);
			animation.setFillAfter(true);
		}
	}
	
	private void setSonScaleOut() {
		if(needAnimationForMiddleView){
			Animation animation = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(), R.anim.zwge_scale_out);
			mSon.startAnimation(animation);
			animation.setFillAfter(true);
		}
	}
	
	Runnable closeRunnable;
	@Override
	public void close(Runnable runnable) {
		// The callback is stored even if close(true) returns early during an animation, and it
		// runs on a later successful close.
		this.closeRunnable = runnable;
		close(true);
	}

	@Override
	public void onClick(View v) {
		if(canCloseByClickBg){
			close(true);
		}
	}
	
    public void setCanCloseByClickBg(boolean canCloseByClickBg) {
        this.canCloseByClickBg = canCloseByClickBg;
    }

	/**
	 * 显示dialog
	 * @param bgAlphaOut :外部设置背景是否需要遮罩效果
	 */
	public void show(boolean bgAlphaOut){
		if (null == mParent
				|| null == mSon) return ;
		if (bgAlphaOut) {//是否有设置背景是否需要遮罩效果
			setParentAlphaIn();
		}
		setSonScaleIn();
	}
}
