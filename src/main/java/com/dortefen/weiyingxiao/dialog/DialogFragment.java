/*
 * Shows one or two modules' views as an overlay on the activity window, arranged by one of seven
 * layout modes, and removes the overlay again. A caller builds it through getInstance with the
 * modules and a mode, then calls open, which adds the fragment without a container. onViewCreated
 * then places the inflated view into the window's decor view, and show asks each module for its
 * view. show also wraps the layouts in a mode-specific container and hands that container to the
 * module through IModule.setWindow. close undoes the fragment transaction, and onDetach closes
 * whichever container was built and ends the modules, while the static DialogEntity.isShow flag
 * tracks whether a dialog is open.
 */
package com.dortefen.weiyingxiao.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dortefen.weiyingxiao.R;
import com.dortefen.weiyingxiao.update.DialogCallback;
import com.dortefen.wyxlib.libcommon.util.AppUtil;
import com.dortefen.wyxlib.libcommon.util.DisplayUtil;

import java.io.Closeable;

@SuppressLint("NewApi")
public class DialogFragment extends Fragment implements Closeable {
    private static final String TAG = "DialogFragment";
    /**
     * Layout modes read by show: each value selects one show method, and a value outside 1 to 7
     * adds no content.
     */
    public static final int GRAVITY_POSITION_MIDDLE = 1;
    public static final int GRAVITY_POSITION_BOTTOM = 2;
    public static final int GRAVITY_POSITION_ALL = 3;
    public static final int GRAVITY_POSITION_TOP = 4;
    public static final int GRAVITY_POSITION_BOTTOM_BOTTOM = 5;
    public static final int GRAVITY_POSITION_MIDDLE_ONLY_BG = 6;
    public static final int GRAVITY_POSITION_BOTTOM_NO_SLIDER = 7;

    /**
     * 父布局
     */
    private ViewGroup mParent;
    /**
     * Root of the inflated dialog layout. It is added to and removed from the decor view, and it
     * carries the hardware layer while shown.
     */
    private ViewGroup mDialogView;
    /**
     * 中部和全部状态的上部模块
     */
    private ViewGroup mMiddleLayout;
    /**
     * 全部状态的底部模块以及一般状态底部模块
     */
    private ViewGroup mBottomLayout;
    private ViewGroup mTopLayout;
    /**
     * 两个底部布局
     */
    private ViewGroup mSecondBottomLayout;
    /**
     * Background layer passed to every container. A rectangle given through addBlankRect is left
     * out of its dimming.
     */
    private DialogFrameLayout mBgView;
    private DialogCallback mModule;
    private DialogCallback mSecondModule;
    //当前状态
    public int mGravityPosition;
    /**
     * At most one of these containers is built, by the show method matching mGravityPosition, and
     * onDetach closes each one that is non-null.
     */
    private CustomMiddleDialogContainer middleContainer;
    private CustomerMiddleOnlyBgAlphaContainer middleOnlyBgContainer;
    private CustomBottomDialogContainer bottomContainer;
    private CustomNoSliderBottomDialogContainer noSliderBottomDialogContainer;
    private CustomMiddleAndBottomContainer middleAndBottomContainer;
    private CustomTopDialogContainer topContainer;
    private CustomBottomAndBottomContainer mBottomAndBottomContainer;
    /**
     * Stored by addBlankRect and applied to the background only in onCreateView, so it must be set
     * before the view is created.
     */
    private DialogFrameLayout.NoBgRightAndBottomRect rect;
    /**
     * Read only when a middle container is built, so changing it after the view exists does not
     * affect the dialog already shown.
     */
    private boolean canCloseByClickBg = true;
    /**
     * Only the middle mode passes this to its container. Only the getInstance overload that takes
     * a boolean sets it.
     */
    private boolean needAnimationForMiddleView = true;

    /**
     * Single-module factory. The module must also implement IModule, because each show method
     * casts it to hand over the container. Modes 3 and 5 need the factory that also takes a second
     * module.
     */
    public static DialogFragment getInstance(DialogCallback module, int gravityPosition) {
        DialogFragment dialogFragment = new DialogFragment();
        dialogFragment.mModule = module;
        dialogFragment.mGravityPosition = gravityPosition;
        return dialogFragment;
    }
    public static DialogFragment getInstance(DialogCallback module,int gravityPosition,boolean needAnimation) {
        DialogFragment dialogFragment = new DialogFragment();
        dialogFragment.mModule = module;
        dialogFragment.mGravityPosition = gravityPosition;
        dialogFragment.needAnimationForMiddleView = needAnimation;
        return dialogFragment;
    }

    /**
     * For mode 3 the first module fills the middle layout and the second fills the bottom. For
     * mode 5 they fill the first and second bottom layouts.
     */
    public static DialogFragment getInstance(DialogCallback module, DialogCallback secondModule, int gravityPosition) {
        DialogFragment dialogFragment = new DialogFragment();
        dialogFragment.mModule = module;
        dialogFragment.mSecondModule = secondModule;
        dialogFragment.mGravityPosition = gravityPosition;
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, because the view is attached to the decor view in onViewCreated
        // instead.
        mDialogView = (ViewGroup) inflater.inflate(R.layout.wyx_lib_dialog_anim, null);
        mMiddleLayout = (ViewGroup) mDialogView.findViewById(R.id.middle);
        mBottomLayout = (ViewGroup) mDialogView.findViewById(R.id.bottom);
        mTopLayout = (ViewGroup) mDialogView.findViewById(R.id.top);
        mBgView = (DialogFrameLayout) mDialogView.findViewById(R.id.bg);
        if(rect != null){
            mBgView.addNoBgRightAndBottomRect(rect);
        }
        mSecondBottomLayout = (ViewGroup) mDialogView.findViewById(R.id.seocond_bottom);
        return mDialogView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // open adds the fragment without a container id, so the framework places its view nowhere.
        // Attaching it to the decor view lays it over the whole window.
        mParent = (ViewGroup) getActivity().getWindow().getDecorView();
        mDialogView = (ViewGroup) view;
        mParent.addView(mDialogView);
        // show runs only here, after the layouts from onCreateView exist and the view is attached,
        // so mParent is already set if a module returns null and close runs.
        show();
    }

    private void closeInputMethod() {
        // Skipped when the fragment is not added or has no view, because the window token comes
        // from that view.
        if (this.isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) AppUtil.getInstance()
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    private void show() {
        //关闭输入法
        closeInputMethod();
        // mGravityPosition holds one value, so only one branch runs. For example, 3
        // (GRAVITY_POSITION_ALL) runs only showMiddleAndBottomView.
        if (mGravityPosition == GRAVITY_POSITION_TOP)
            showTopView();
        if (mGravityPosition == GRAVITY_POSITION_MIDDLE) {
            showMiddleView();
        }
        if (mGravityPosition == GRAVITY_POSITION_MIDDLE_ONLY_BG) {
            showMiddleOnlyBgView();
        }
        if (mGravityPosition == GRAVITY_POSITION_BOTTOM)
            showBottomView();
        if (mGravityPosition == GRAVITY_POSITION_BOTTOM_NO_SLIDER)
            showNoSliderBottomView();
        if (mGravityPosition == GRAVITY_POSITION_ALL)
            showMiddleAndBottomView();
        if(mGravityPosition == GRAVITY_POSITION_BOTTOM_BOTTOM)
            showBottomAndBottomView();

        // The hardware layer is enabled after the content is added and dropped again in onDetach
        // through closeHardWare.
        openHardWare();
    }

    /**
     * Every show method follows the same order: it asks the module for a view and closes the
     * dialog if the view is null. Otherwise it makes the layout visible, adds the view, builds the
     * container over the layout and background, gives the container to the module and shows it.
     * Here both modules must return a view.
     */
    private void showBottomAndBottomView() {
        View firstBottom = mModule.initView(mBottomLayout);
        View secondBottom = mSecondModule.initView(mSecondBottomLayout);
        if(firstBottom == null || secondBottom == null){
            close();
        }else{
            mBottomLayout.setVisibility(View.VISIBLE);
            mSecondBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.addView(firstBottom);
            mSecondBottomLayout.addView(secondBottom);
            mBottomAndBottomContainer = new CustomBottomAndBottomContainer(mBottomLayout, mSecondBottomLayout, mBgView,DialogFragment.this);
            ((IModule)mModule).setWindow(mBottomAndBottomContainer);
            mBottomAndBottomContainer.show(true);
        }
    }

    private void showBottomView() {
        View bottom = mModule.initView(mBottomLayout);
        if (bottom == null) {
            close();
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.addView(bottom);
            bottomContainer = new CustomBottomDialogContainer(mBottomLayout, mBgView, DialogFragment.this);
            ((IModule) mModule).setWindow(bottomContainer);
            bottomContainer.show(true);
        }
    }

    private void showMiddleAndBottomView() {
        View middle = mModule.initView(mMiddleLayout);
        View bottom = mSecondModule.initView(mBottomLayout);
        if (middle == null || bottom == null) {
            close();
        } else {
            mMiddleLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mMiddleLayout.addView(middle);
            Log.d("testqwdqdq",middle.getWidth()+"  aebfoew 3   ");
            mBottomLayout.addView(bottom);
            middleAndBottomContainer = new CustomMiddleAndBottomContainer(mMiddleLayout, mBottomLayout, mBgView, DialogFragment.this);
            ((IModule) mModule).setWindow(middleAndBottomContainer);
            middleAndBottomContainer.show(true);
        }
    }

    private void showTopView() {
        View top = mModule.initView(mTopLayout);
        if (top == null) {
            close();
        } else {
            mTopLayout.setVisibility(View.VISIBLE);

            // Adds the status bar height to the top padding so the top content starts below the
            // status bar, since the overlay covers the whole decor view. For example, padding 16
            // and a status bar of 24 give 40.
            mTopLayout.setPadding(
                    mTopLayout.getPaddingLeft(),
                    mTopLayout.getPaddingTop() + DisplayUtil.getStatusBarHeight(getActivity())
                    , mTopLayout.getPaddingRight(),
                    mTopLayout.getPaddingBottom());
            mTopLayout.addView(top);
            topContainer = new CustomTopDialogContainer(mTopLayout, mBgView, DialogFragment.this);
            ((IModule) mModule).setWindow(topContainer);
            topContainer.show(true);
        }
    }

    private void showMiddleOnlyBgView(){
        View middle = mModule.initView(mMiddleLayout);
        if (middle == null) {
            close();
        } else {
            mMiddleLayout.setVisibility(View.VISIBLE);
            mMiddleLayout.addView(middle);
            // This container receives canCloseByClickBg through its constructor, while the middle
            // container receives it through a setter.
            middleOnlyBgContainer = new CustomerMiddleOnlyBgAlphaContainer(mMiddleLayout, mBgView,  DialogFragment.this,this.canCloseByClickBg);
            ((IModule) mModule).setWindow(middleOnlyBgContainer);
            middleOnlyBgContainer.show(true);
        }
    }

    private void showMiddleView() {
        View middle = mModule.initView(mMiddleLayout);
        if (middle == null) {
            close();
        } else {
            mMiddleLayout.setVisibility(View.VISIBLE);
            mMiddleLayout.addView(middle);
            middleContainer = new CustomMiddleDialogContainer(mMiddleLayout, mBgView,  DialogFragment.this,needAnimationForMiddleView);
            middleContainer.setCanCloseByClickBg(this.canCloseByClickBg);
            ((IModule) mModule).setWindow(middleContainer);
            middleContainer.show(true);
        }
    }

    private void showNoSliderBottomView() {
        View bottom = mModule.initView(mBottomLayout);

        if (bottom == null) {
            close();
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.addView(bottom);
            noSliderBottomDialogContainer = new CustomNoSliderBottomDialogContainer(mBottomLayout, mBgView, DialogFragment.this);
            ((IModule) mModule).setWindow(noSliderBottomDialogContainer);
            noSliderBottomDialogContainer.show(true);
        }
    }

    public boolean isCanCloseByClickBg() {
        return canCloseByClickBg;
    }

    /**
     * def true
     * @param canCloseByClickBg
     */
    public void setCanCloseByClickBg(boolean canCloseByClickBg) {
        this.canCloseByClickBg = canCloseByClickBg;
    }

    /**
     * Must be called before the fragment's view is created, because onCreateView is the only place
     * the rectangle reaches the background.
     */
    public void addBlankRect(DialogFrameLayout.NoBgRightAndBottomRect rect){
        this.rect = rect;
    }

    @Override
    public void close() {
        // mParent is set in onViewCreated, so before that only the fragment transaction is undone.
        if (mParent != null) {
            mParent.removeView(mDialogView);
        }
        DialogEntity.isShow = false;
        // Pops the back-stack entry that open added, then also removes the fragment directly.
        // popBackStack throws IllegalStateException once the activity state is saved; catching it
        // lets the removal still run.
        if (null != getFragmentManager()) {
            try {
                getFragmentManager().popBackStack();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            ft.remove(this);
            // commitAllowingStateLoss lets the removal go through even after onSaveInstanceState.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing when fragmentManager is null or already destroyed.
     */
    public void open(FragmentManager fragmentManager) {
        if (null == fragmentManager) {
            return;
        }
        if (fragmentManager.isDestroyed()) {
            return;
        }
        // Set before the transaction commits, so the flag is already true before the view is
        // shown.
        DialogEntity.isShow = true;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Added under TAG with no container id and put on the back stack, so a back press pops
        // this transaction and detaches the fragment.
        ft.add(this, TAG);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        // Runs whether the fragment leaves through close or through a back-stack pop, so cleanup
        // lives here. Each built container is closed with no follow-up Runnable, and each module's
        // end is called.
        super.onDetach();
        DialogEntity.isShow = false;
        closeHardWare();
        if (middleContainer != null) {
            middleContainer.close(null);
        }
        if(middleOnlyBgContainer != null){
            middleOnlyBgContainer.close(null);
        }
        if (bottomContainer != null) {
            bottomContainer.close(null);
        }

        if(middleAndBottomContainer != null){
            middleAndBottomContainer.close(null);
        }
        if(mBottomAndBottomContainer != null){
            mBottomAndBottomContainer.close(null);
        }
        if (noSliderBottomDialogContainer != null) {
            noSliderBottomDialogContainer.close(null);
        }
        if (topContainer != null) {
            topContainer.close(null);
        }
        if (mModule != null) {
            mModule.end();
        }
        if (mSecondModule != null) {
            mSecondModule.end();
        }

    }

    private void closeHardWare() {
        // setLayerType exists only from API 11 (Honeycomb), hence the version check.
        // LAYER_TYPE_NONE releases the hardware layer that openHardWare set.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (mDialogView != null) {
                mDialogView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    private void openHardWare() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (mDialogView != null) {
                mDialogView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }


}
