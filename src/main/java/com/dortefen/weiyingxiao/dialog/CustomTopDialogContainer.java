/*
 * Drives a popup whose backdrop fades while its content scales. show fades the backdrop in when
 * asked and always scales the content in; a backdrop tap or close(Runnable) reverses both. Closing
 * is ignored while the static DialogEntity.isAnimaion flag is set, and the backdrop animations
 * raise that flag on start. When the backdrop fade-out ends, a posted task closes the Closeable,
 * hides both views, nulls every view reference and runs the close callback. That makes each
 * instance a single show/close cycle.
 */
package com.dortefen.weiyingxiao.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.weiyingxiao.R;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import java.io.Closeable;
import java.io.IOException;

public class CustomTopDialogContainer implements View.OnClickListener,
		IDialogController {
	View mSon;
	ViewGroup mParent;

	Runnable closeRunnable;
	private Drawable bgColor;
	/**
	 * Dim backdrop color in ARGB form, with alpha 0xB0 (176 of 255).
	 */
	private static final int DEFAULT_LAYOUT_COLOR = 0xb0000000;
	Closeable fragment;

	public CustomTopDialogContainer(View sonView, ViewGroup parentLayout,
			Closeable closeable) {
		this.mSon = sonView;
		this.mParent = parentLayout;
		this.bgColor = mParent.getBackground();
		// The content consumes its own taps, so only taps on the bare backdrop reach onClick and
		// close the popup.
		mSon.setClickable(true);
		this.fragment = closeable;

		mParent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		close(true);
	}

	@Override
	public void close(Runnable runnable) {
		// Stored before closing; a request dropped by the guard still replaces any earlier
		// callback.
		this.closeRunnable = runnable;
		close(true);
	}

	public void show(boolean needBg) {
		if (mParent == null || mSon == null) {
			return;
		}
		if (needBg)
			setParentAlphaIn();
		// The content scale-in runs even when needBg is false, and unlike the backdrop fade it
		// never touches the shared flag.
		setSonScaleIn();
	}

	/** 关闭我 close()方法中对动画是否顺序执行进行了判断 */
	private void close(boolean needBg) {
		// Null views mean teardown already ran. While the shared flag is set, the close request is
		// discarded.
		if (mParent == null || mSon == null || DialogEntity.isAnimaion)
			return;
		// Only the backdrop fade-out leads to teardown, so with needBg false the content would
		// scale out but stay attached.
		if (needBg)
			setParentAlphaOut();
		setSonScaleOut();

	}

	/**
	 * Fill-after holds the end frame, so after scale-out the content keeps its final scale until
	 * teardown hides it.
	 */
	private void setSonScaleIn() {
		Context context = AppUtil.getInstance().getContext();
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.topdialog_son_scale_in);
		mSon.startAnimation(animation);
		animation.setFillAfter(true);
	}

	private void setSonScaleOut() {
		Context context = AppUtil.getInstance().getContext();
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.topdialog_son_scale_out);
		mSon.startAnimation(animation);
		animation.setFillAfter(true);
	}

	/**
	 * Reuses the bottom dialog's backdrop fade-in resource, after setting the dim background and
	 * making the backdrop visible.
	 */
	private void setParentAlphaIn() {
		mParent.setVisibility(View.VISIBLE);
		ColorDrawable colorDrawable = new ColorDrawable(DEFAULT_LAYOUT_COLOR);
		mParent.setBackgroundDrawable(colorDrawable);
		Context context = AppUtil.getInstance().getContext();
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.nosliderbottomdialog_parent_in);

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
				DialogEntity.isAnimaion = false;
			}
		});
	}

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
				// Posting runs teardown after this end callback returns, hiding the views before
				// their references are nulled.
				CustomTopDialogContainer.this.mParent.post(new Runnable() {

					@Override
					public void run() {
						if (CustomTopDialogContainer.this.fragment != null) {
							try {
								CustomTopDialogContainer.this.fragment.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						CustomTopDialogContainer.this.fragment = null;
						CustomTopDialogContainer.this.mParent
								.setVisibility(View.GONE);
						CustomTopDialogContainer.this.mSon
								.setVisibility(View.GONE);
						CustomTopDialogContainer.this.mParent = null;
						CustomTopDialogContainer.this.mSon = null;
						// Cleared before closeRunnable runs, so a close issued from inside the
						// callback passes the guard.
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
