/*
 * Drives a dimmed overlay holding one content view. show fades the parent in and animates the
 * content up. A tap on the parent, or close(Runnable), fades the parent out and animates the
 * content down. When the fade-out ends, a posted teardown closes the Closeable, hides and drops
 * both views, and clears the static DialogEntity.isAnimaion flag. It then runs either the close
 * runnable or the callback set through setMenuModule. The shared flag blocks any close while a
 * fade is running, and after teardown the instance ignores show and close.
 */
package com.dortefen.weiyingxiao.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.update.DialogCallback;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import java.io.Closeable;
import java.io.IOException;

public class CustomBottomDialogContainer implements View.OnClickListener, IDialogController, IHasModuleContainer {

	private static final int DEFAULT_LAYOUT_COLOR = 0xb0000000;
	ViewGroup mParent;
	View mSon;
	Closeable fragment;
	private Drawable bgColor;
	Runnable closeRunnable;
	DialogCallback menuModule;

	public CustomBottomDialogContainer(View son, ViewGroup parent, Closeable closeBack) {
		mSon = son;
		mParent = parent;
		bgColor = mParent.getBackground();
		// The content view takes its own taps; the parent's listener set below is what closes the
		// dialog.
		mSon.setClickable(true);
		fragment = closeBack;
		mParent.setOnClickListener(this);
	}

	/**
	 * 控制弹窗退出动作
	 */
	private void close(boolean isAnim) {
		if (mParent != null && mSon != null) {
			// Skipped while any fade holds the static flag, so repeated taps cannot stack exit
			// animations.
			if (!DialogEntity.isAnimaion) {
				if (isAnim) {
					setParentAlphaOut();
				}
				setSonScaleOut();
			}
		}
	}

	/**
	 * 通过Animation的透明度变化执行进场动画
	 */
	private void setParentAlphaIn() {
		mParent.setVisibility(View.VISIBLE);
		ColorDrawable colorDrawable = new ColorDrawable(DEFAULT_LAYOUT_COLOR);
		mParent.setBackgroundDrawable(colorDrawable);
		Animation anim = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(),
				R.anim.weiyingxiao_popup_alpha_in);
		mParent.startAnimation(anim);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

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

	/**
	 * 通过Animation的透明度变化执行退出动画
	 */
	private void setParentAlphaOut() {
		Animation anim = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(),
				R.anim.weiyingxiao_popup_alpha_out);
		mParent.startAnimation(anim);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Raised as the fade starts and lowered only after teardown, which blocks re-entry
				// during the exit.
				DialogEntity.isAnimaion = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Teardown is posted so it runs after the animation callback returns.
				mParent.post(new Runnable() {
					@Override
					public void run() {
						if (fragment != null) {
							try {
								fragment.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						fragment = null;
						mParent.setVisibility(View.GONE);
						mSon.setVisibility(View.GONE);
						// With the views nulled, later show and close calls do nothing.
						mParent = null;
						mSon = null;
						DialogEntity.isAnimaion = false;
						// A close runnable takes precedence. The menu callback runs only when none
						// was given, as when the dialog is closed by a tap on the parent.
						if (closeRunnable != null) {
							closeRunnable.run();
						} else if(menuModule != null) {
							menuModule.callBack();
						}
						// Cleared so the callback can fire at most once.
						menuModule = null;
					}
				});
			}
		});
	}

	/**
	 * 弹窗进场动画
	 */
	private void setSonScaleIn() {
		Animation anim = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(),
				R.anim.weiyingxiao_bottom_first_up);
		mSon.startAnimation(anim);
		anim.setFillAfter(true);
	}

	/**
	 * 弹窗退出动画
	 */
	private void setSonScaleOut() {
		Animation anim = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(),
				R.anim.weiyingxiao_bottom_first_down);
		mSon.startAnimation(anim);
		anim.setFillAfter(true);

	}

	@Override
	public void close(Runnable runnable) {
		this.closeRunnable = runnable;
		close(true);
	}

	@Override
	public void onClick(View v) {
		close(true);
	}

	@Override
	public void setMenuModule(DialogCallback callback) {
		// Must be set before the dialog closes; it is called after teardown when no close runnable
		// is present.
		this.menuModule = callback;
	}

	public void show(boolean isAnim) {
		// Only the parent and content are checked; after teardown this returns silently.
		if (mParent != null && mSon != null) {
			if (isAnim) {
				setParentAlphaIn();
			}
			setSonScaleIn();
		}
	}
}
