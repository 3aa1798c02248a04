/*
 * Drives a dimmed overlay that shows two views at the bottom. show fades the parent in with a dark
 * background and slides both views up. A tap on the parent, or close(Runnable), fades the parent
 * out and slides both views down. When the fade-out ends, a posted teardown closes the Closeable,
 * hides all three views, drops their references, clears the static DialogEntity.isAnimaion flag
 * and runs the stored callback. Because that flag is shared and checked in close, no close starts
 * while any fade, in or out, is running. After teardown the instance is spent, and show and close
 * do nothing.
 */
package com.dortefen.weiyingxiao.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.weiyingxiao.R;
import com.dortefen.wyxlib.libcommon.log.WLog;
import com.dortefen.wyxlib.libcommon.util.AppUtil;

import java.io.Closeable;
import java.io.IOException;

public class CustomBottomAndBottomContainer implements View.OnClickListener, IDialogController {

    /**
     * ARGB dim colour: alpha 0xb0 (176 of 255, about 69% opaque) over black.
     */
    private static final int DEFAULT_LAYOUT_COLOR = 0xb0000000;
    ViewGroup mParent;
    View mFirstBottomSon;
    View mSecondBottomSon;
    Closeable fragment;
    Runnable closeRunnable;

    public CustomBottomAndBottomContainer(View son1, View son2, ViewGroup parent, Closeable closeBack) {
        mFirstBottomSon = son1;
        mSecondBottomSon = son2;
        mParent = parent;
        fragment = closeBack;
        // Makes taps on the overlay area reach onClick, which closes the dialog.
        mParent.setClickable(true);
        mParent.setOnClickListener(this);
    }

    /**
     * 控制弹窗退出动作
     */
    private void close(boolean isAnim) {
        // Returns silently once teardown has nulled the views, or while any fade animation holds
        // the static flag.
        if (mParent != null && mFirstBottomSon != null) {
            if (!DialogEntity.isAnimaion) {
                // With isAnim false only the slide-down runs; teardown, Closeable.close and
                // closeRunnable live in the fade-out listener, so they are not reached.
                if (isAnim) {
                    setParentAlphaOut();
                }
                moveDown();
            }
        }
    }

    private void moveDown() {
        moveDownFirst();
        moveDownSecond();

    }


    private void moveDownSecond() {
        Animation anim = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(),
                R.anim.weiyingxiao_bottom_to_second_down);
        anim.setFillAfter(true);
        // The second view leaves 150 ms after the first, so the two slide down one after the
        // other.
        anim.setStartOffset(150);
        mSecondBottomSon.startAnimation(anim);
    }

    private void moveDownFirst() {
        Animation anim = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(),
                R.anim.weiyingxiao_bottom_first_down);
        mFirstBottomSon.startAnimation(anim);
        anim.setFillAfter(true);
    }


    /**
     * 通过Animation的透明度变化执行退出动画
     */
    private void setParentAlphaOut() {
        WLog.info("testInst","setParentAlphaOut");
        Animation anim = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(),
                R.anim.weiyingxiao_popup_alpha_out);
        mParent.startAnimation(anim);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Set as the fade starts, so further taps or close calls are ignored until
                // teardown clears it.
                DialogEntity.isAnimaion = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting moves teardown out of the animation callback and into a later message on
                // the view's thread.
                mParent.post(new Runnable() {
                    @Override
                    public void run() {
                        WLog.info("testInst","onAnimationEnd");
                        if (fragment != null) {
                            try {
                                fragment.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        fragment = null;

                        mParent.setVisibility(View.GONE);
                        mFirstBottomSon.setVisibility(View.GONE);
                        mSecondBottomSon.setVisibility(View.GONE);
                        // Nulling the references makes later show and close calls return without
                        // effect.
                        mParent = null;
                        mFirstBottomSon = null;
                        mSecondBottomSon = null;
                        // Cleared only after teardown, so a second close cannot begin while the
                        // Closeable is still being closed.
                        DialogEntity.isAnimaion = false;
                        if (closeRunnable != null) {
                            closeRunnable.run();
                        }


                    }
                });
            }
        });
    }


    /**
     * 通过Animation的透明度变化执行进场动画
     */
    private void setParentAlphaIn() {
        // The parent must be visible first, or the alpha-in animation would have nothing to draw.
        mParent.setVisibility(View.VISIBLE);


        // Every animated show replaces the parent background with the fixed dim colour.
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


    @Override
    public void close(Runnable runnable) {
        this.closeRunnable = runnable;
        close(true);
    }

    @Override
    public void onClick(View v) {
        close(true);
    }


    public void show(boolean isAnim) {
        // All three views must still be present; after teardown this returns silently.
        if (mParent != null && mFirstBottomSon != null && mSecondBottomSon != null) {
            if (isAnim) {
                setParentAlphaIn();
            }
            moveUp();
        }
    }

    private void moveUp() {
        moveUpFirst();
        moveUpSecond();
    }

    private void moveUpFirst() {
        Animation anim = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(),
                R.anim.weiyingxiao_bottom_first_up);
        mFirstBottomSon.startAnimation(anim);
        // The first view starts 200 ms after the second, so the views enter in the reverse of
        // their exit order.
        anim.setStartOffset(200);
        anim.setFillAfter(true);
    }

    private void moveUpSecond() {
        Animation anim = AnimationUtils.loadAnimation(AppUtil.getInstance().getContext(),
                R.anim.weiyingxiao_bottom_to_second_up);
        anim.setFillAfter(true);
        mSecondBottomSon.startAnimation(anim);
    }
}
