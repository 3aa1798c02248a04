/*
 * Drives a bottom popup made of a backdrop view and a content view. show starts an optional
 * callback module and fades the backdrop in; a tap on the backdrop or close(Runnable) fades both
 * views out. Closing is ignored while the static DialogEntity.isAnimaion flag is set, and the
 * backdrop animations raise that flag when they start. When the backdrop fade-out ends, a posted
 * task closes the supplied Closeable, hides both views, nulls every view reference and runs the
 * close callback. Because of that, an instance handles one show/close cycle.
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
import com.dortefen.weiyingxiao.update.DialogCallback;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import java.io.Closeable;
import java.io.IOException;

public class CustomNoSliderBottomDialogContainer implements
		View.OnClickListener, IDialogController, IHasModuleContainer {
	View mSon;
	ViewGroup mParent;
	DialogCallback menuModule;
	Runnable closeRunnable;
	private Drawable bgColor;
	/**
	 * Translucent black backdrop color in ARGB form, with alpha 0xB0 (176 of 255).
	 */
	private static final int DEFAULT_LAYOUT_COLOR = 0xb0000000;
	/**
	 * Closed once the backdrop fade-out finishes; if close throws IOException, the trace is
	 * printed and the teardown carries on.
	 */
	Closeable fragment;

	public CustomNoSliderBottomDialogContainer(View sonView,
			ViewGroup parentLayout, Closeable closeable) {
		this.mSon = sonView;
		this.mParent = parentLayout;
		this.bgColor = mParent.getBackground();
		// A clickable content view consumes its own taps, so they don't fall through to the
		// backdrop listener and close the popup.
		mSon.setClickable(true);
		this.fragment = closeable;

		// Any tap on the backdrop outside the content closes the popup with the fade-out.
		mParent.setOnClickListener(this);
	}

	/** 关闭我 close()方法中对动画是否顺序执行进行了判断 */
	private void close(boolean needBg) {
		// A null view means teardown has already run. The shared flag means some backdrop is
		// mid-animation, and in that case the request is dropped, not queued.
		if (mParent == null || mSon == null || DialogEntity.isAnimaion)
			return;
		// The teardown hangs off the backdrop animation's end, so it runs only when needBg is
		// true; every caller here passes true.
		if (needBg)
			setParentAlphaOut();
		setChildAlphaOut();

	}

	/**
	 * Fades the content with the same out resource as the backdrop; fill-after holds its last
	 * frame until teardown hides the view.
	 */
	private void setChildAlphaOut() {
		Context context = AppUtil.getInstance().getContext();
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.nosliderbottomdialog_parent_out);
		mSon.startAnimation(animation);
		animation.setFillAfter(true);
	}

	/**
	 * Replaces the backdrop's background with the dim color on each show, then fades it in; the
	 * shared flag stays raised for the fade, so a tap during it is ignored.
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
				// Posting defers teardown until after this end callback has returned. Views are
				// hidden before their references are nulled, and the flag is cleared before
				// closeRunnable runs, so a close issued from the callback is not dropped.
				CustomNoSliderBottomDialogContainer.this.mParent
						.post(new Runnable() {

							@Override
							public void run() {
								if (CustomNoSliderBottomDialogContainer.this.fragment != null) {
									try {
										CustomNoSliderBottomDialogContainer.this.fragment
												.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								CustomNoSliderBottomDialogContainer.this.fragment = null;
								CustomNoSliderBottomDialogContainer.this.mParent
										.setVisibility(View.GONE);
								CustomNoSliderBottomDialogContainer.this.mSon
										.setVisibility(View.GONE);
								CustomNoSliderBottomDialogContainer.this.mParent = null;
								CustomNoSliderBottomDialogContainer.this.mSon = null;
								DialogEntity.isAnimaion = false;
								if (closeRunnable != null) {
									closeRunnable.run();
								}
								// The module is released only here, so it stays attached until the
								// popup is fully gone.
								menuModule = null;
							}
						});
			}
		});
	}

	@Override
	public void onClick(View v) {
		close(true);
	}

	@Override
	public void close(Runnable runnable) {
		// The callback is stored even when the guard in close drops the request, replacing any
		// earlier one.
		this.closeRunnable = runnable;
		close(true);
	}

	public void show(boolean needBg) {
		if (mParent == null || mSon == null) {
			return;
		}
		// The module must be set through setMenuModule before show; it starts before the fade-in.
		// With needBg false, this is all show does.
		if (menuModule != null) {
			menuModule.start();
		}
		if (needBg)
			setParentAlphaIn();
	}

	@Override
	public void setMenuModule(DialogCallback module) {
		menuModule = module;
	}
}
