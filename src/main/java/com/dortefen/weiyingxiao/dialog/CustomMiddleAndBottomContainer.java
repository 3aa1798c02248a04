/*
 * Drives a two-part animated dialog: a middle view scales in, then slides up by getMoveHeight()
 * while a bottom view fades in below it, and tapping the middle view toggles between that raised
 * state and the lowered one. Closing fades the parent backdrop out, scales the middle view out and
 * fades the bottom view away. When the backdrop fade ends, a teardown posted to the parent closes
 * the Closeable, hides and drops all three views, and runs the stored close callback. The static
 * DialogEntity.isAnimaion flag, also used by CustomMiddleDialogContainer, blocks toggling and
 * closing while an animation runs. hasShowBottomSon records which position is current, and show
 * resets it before the first raise.
 */
package com.dortefen.weiyingxiao.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.dortefen.weiyingxiao.R;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.DisplayUtil;

import java.io.Closeable;
import java.io.IOException;

public class CustomMiddleAndBottomContainer implements View.OnClickListener, IDialogController {

	/**
	 * mParent must be non-null because its background is read right away. The parent is made
	 * clickable so touches on the backdrop are consumed instead of reaching views beneath, but no
	 * click listener is registered on it here.
	 */
	public CustomMiddleAndBottomContainer(View mMiddleSon, View mBottomSon, ViewGroup mParent, Closeable fragment) {
		super();
		this.mMiddleSon = mMiddleSon;
		this.mBottomSon = mBottomSon;
		this.mParent = mParent;
		this.bgColor = mParent.getBackground();
		this.mMiddleSon.setClickable(true);
		this.fragment = fragment;
		this.mParent.setClickable(true);
		
		// 点击中间view，切换弹窗
		mMiddleSon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeDialogState();
			}
		});
	}

	/**
	 * ARGB translucent black with alpha 0xB0, used as the backdrop in setParentAlphaIn.
	 */
	private final static int DEFAULT_LAYOUT_COLOR = 0xB0000000;

	View mMiddleSon;
	View mBottomSon;
	ViewGroup mParent;
	Closeable fragment;
	private Drawable bgColor;
	private static final int DEFAULT_BOTTOM_MIDDLE_SPACE = DisplayUtil.dpToPx(160.0F);
	/**
	 * Becomes true only when the bottom fade-in ends and false only when the bottom fade-out ends,
	 * so it reflects the finished state, not the one being animated to.
	 */
	boolean hasShowBottomSon;
	
	/**
	 * 改变弹窗状态
	 */
	final void changeDialogState() {
		// Taps arriving while any animation holds the shared flag are dropped, so translations
		// cannot stack and push the middle view off its two resting positions.
		if (!DialogEntity.isAnimaion) {
			if (hasShowBottomSon) {
				moveDown();
			} else {
				moveUp(0);
			}
		}
	}

	/**
	 * 外部需要关闭窗口
	 * 
	 * @param animator
	 *            : true 时背景遮罩也以动画淡出
	 */
	private void close(boolean animator) {
		if (null == mParent || null == mMiddleSon || DialogEntity.isAnimaion)
			return;
		if (animator) {
			setParentAlphaOut();
		}
		setSonScaleOut();
	}
	
	/**
	 * 获取中间sonview向上或向下移动的距离
	 */
	final int getMoveHeight() {
		// Returns 0 when any view is null, which makes the translations below no-ops.
		int top = 0;
		if (null != mBottomSon && null != mMiddleSon && null != mParent) {
			// 获取中间孩子的高度
			int middleHeight = mMiddleSon.getHeight();
			int space = DisplayUtil.dpToPx(150.0F);
			// 获取窗口的高度
			WindowManager wm = (WindowManager) AppUtil.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
			int height = wm.getDefaultDisplay().getHeight();
			// Centers the middle view plus a 150dp gap on the full display height; e.g. display
			// 1920px, middle 600px, gap 450px at 3x density gives (1920 - 1050) / 2 = 435px of
			// travel. It is recomputed on every call, so up and down moves match only while both
			// heights stay the same.
			top = (int) ((height - (middleHeight + space)) / 2 + 0.5f);
		}
		return top;
	}
	
	/**
	 * 弹窗向下移动回初始位置
	 */
	private void moveDown(){
		
		// Both animations start in the same call; each acts only if hasShowBottomSon is still
		// true.
		moveDownMiddle();
		
		moveDownBottom();
	}
	
	private void moveDownBottom(){
		if (null != mBottomSon) {
			if (hasShowBottomSon) {
				// 关闭底部弹窗的动画
				Animation animationClose = AnimationUtils.loadAnimation(mBottomSon.getContext(), R.anim.alpha_down_dismiss);
				// Keeps the faded-out look until onAnimationEnd hides the view with GONE.
				animationClose.setFillAfter(true);
				mBottomSon.startAnimation(animationClose);
				// Attaching the listener after startAnimation still catches onAnimationStart,
				// because the animation only begins on the next drawn frame.
				animationClose.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) {
						hasShowBottomSon = false;
						DialogEntity.isAnimaion = false;
						if (null != mBottomSon) {
							mBottomSon.clearAnimation();
							mBottomSon.setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
						DialogEntity.isAnimaion = true;
					}
				});
			}
		}
	}
	
	/**
	 * 中间soncontainer向下移动
	 */
	private void moveDownMiddle(){
		if (null != mMiddleSon) {
			if (hasShowBottomSon) {
				// Positive y delta moves the middle view down by the same distance it was raised.
				TranslateAnimation translate = new TranslateAnimation(0, 0, 0, getMoveHeight());
				translate.setInterpolator(new AccelerateDecelerateInterpolator());
				translate.setDuration(200);
				translate.setFillAfter(true);
				mMiddleSon.startAnimation(translate);
				translate.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						DialogEntity.isAnimaion = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Clearing the animation drops the filled-after offset, so the view's real
						// bounds are shifted down by the same amount to keep it where the
						// animation left it.
						DialogEntity.isAnimaion = false;
						if (null != mMiddleSon) {
							mMiddleSon.clearAnimation();
						}
						// 设置位置
						if (null != mMiddleSon)
							mMiddleSon.layout(mMiddleSon.getLeft(), mMiddleSon.getTop() + getMoveHeight(), mMiddleSon.getRight(), mMiddleSon.getBottom() + getMoveHeight());
					}
				});
			}
		}
	}

	/**
	 * 中间view向上移动
	 */
	final void moveUp(int startTime) {
		// The middle slide and the bottom fade are started together in the same call.
		moveUpMiddle(startTime);
		moveUpBottom(startTime);
	}
	
	private void moveUpBottom(int startTime) {
		if (null != mBottomSon) {
			if (!hasShowBottomSon) {
				// 显示孩子
				mBottomSon.setVisibility(View.VISIBLE);
				// 显示sonview的动画
				Animation showAnimation = AnimationUtils.loadAnimation(mBottomSon.getContext(), R.anim.alpha_in);
				// Fill-after keeps the bottom view fully shown after the fade ends.
				showAnimation.setFillAfter(true);
				showAnimation.setStartTime(startTime);
				mBottomSon.startAnimation(showAnimation);
				showAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (null != mBottomSon) {
							mBottomSon.clearAnimation();
						}
						// This listener leaves the shared flag alone; the middle view's
						// translation sets and clears it.
						hasShowBottomSon = true;

					}
				});

			}
		}
	}

	/**
	 * 中间sonview向上移动
	 */
	private void moveUpMiddle(int startTime) {
		if (null != mMiddleSon) {
			if (!hasShowBottomSon) {
				// Negative y delta slides the middle view up toward the centered position.
				TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -getMoveHeight());
				translate.setInterpolator(new AccelerateDecelerateInterpolator());
				translate.setDuration(200);
				translate.setFillAfter(true);
				translate.setStartTime(startTime);
				mMiddleSon.startAnimation(translate);
				translate.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						DialogEntity.isAnimaion = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// After the fill-after transform is cleared, the view is laid out higher
						// by the same distance so it stays in place.
						DialogEntity.isAnimaion = false;
						mMiddleSon.clearAnimation();
						// 设置位置
						if (null != mMiddleSon)
							mMiddleSon.layout(mMiddleSon.getLeft(), mMiddleSon.getTop() - getMoveHeight(), mMiddleSon.getRight(), mMiddleSon.getBottom() - getMoveHeight());
					}
				});
			}
		}
	}

	private void setParentAlphaIn() {

		mParent.setVisibility(View.VISIBLE);
		ColorDrawable colorDrawable = new ColorDrawable(DEFAULT_LAYOUT_COLOR);
		// Replaces the parent's own background with the translucent black backdrop.
		mParent.setBackgroundDrawable(colorDrawable);
		Animation animation = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(), R.anim.zwge_alpha_in);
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
				DialogEntity.isAnimaion = false;
			}
		});
	}

	private void setParentAlphaOut() {

		WLog.info("testInst", "setParentAlphaOut");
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
				// Teardown is posted to the parent so it runs after this animation callback
				// returns, not inside it.
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						WLog.info("testInst", "onAnimationEnd");
						if (null != fragment) {
							try {
								fragment.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Nulling the views makes later show and close calls return early, so each
						// container can be shown and closed only once.
						fragment = null;
						mParent.setVisibility(View.GONE);
						mMiddleSon.setVisibility(View.GONE);
						mBottomSon.setVisibility(View.GONE);
						mParent = null;
						mMiddleSon = null;
						mBottomSon = null;
						DialogEntity.isAnimaion = false;
						// The caller's callback runs last, after the Closeable has been closed and
						// the views hidden.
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
		mMiddleSon.setVisibility(View.VISIBLE);
		// The bottom view starts hidden and is revealed only after the middle view finishes
		// scaling in.
		mBottomSon.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(), R.anim.zwge_scale_in);
		mMiddleSon.startAnimation(animation);
		animation.setFillAfter(true);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (null != mMiddleSon) {
					// Posting defers the raise until after the scale animation's callback, and
					// then runs moveUp with hasShowBottomSon still false.
					mMiddleSon.post(new Runnable() {

						@Override
						public void run() {
							mBottomSon.setVisibility(View.VISIBLE);
							moveUp(0);
						}
					});
				}
			}
		});
	}

	private void setSonScaleOut() {
		Animation animation = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(), R.anim.zwge_scale_out);
		mMiddleSon.startAnimation(animation);
		animation.setFillAfter(true);
		// Fades the bottom view out only if it is currently shown; the middle view keeps its
		// raised offset under the scale-out.
		moveDownBottom();
	}

	Runnable closeRunnable;

	@Override
	public void close(Runnable runnable) {
		// The callback is stored before close(true), so if that call returns early because an
		// animation is running, it is still kept and runs after a later close succeeds.
		this.closeRunnable = runnable;
		close(true);
	}

	@Override
	public void onClick(View v) {
		close(true);
	}

	/**
	 * 显示dialog
	 * 
	 * @param bgAlphaOut
	 *            :外部设置背景是否需要遮罩效果
	 */
	public void show(boolean bgAlphaOut) {
		// After a teardown has nulled the views, show does nothing.
		if (null == mParent || null == mMiddleSon || null == mBottomSon)
			return;
		// Reset so the raise triggered after scale-in runs even if the flag was left true.
		hasShowBottomSon = false;
		if (bgAlphaOut) {// 是否有设置背景是否需要遮罩效果
			setParentAlphaIn();
		}
		setSonScaleIn();
	}
}
