/*
 * Gives fragments the same presenter pattern as the base activity: onCreate creates and
 * initialises a presenter of type T and, if the host is a BaseActivity, links it to the host's
 * presenter. The presenter's onCreate runs from onViewCreated, and pause, resume, start, stop and
 * destroy are forwarded to it.
 */
package com.dortefen.wyxlib.libcommon.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.wyxlib.libcommon.presenter.FragmentPresenter;
import com.dortefen.wyxlib.libcommon.presenter.FragmentView;
import com.dortefen.wyxlib.libcommon.ui.dialog.DialogUtil;

public abstract class BaseFragment<T extends FragmentPresenter> extends Fragment implements FragmentView {

    public T presenter;

    public abstract T createPresenter();

    // 宿主为 BaseActivity 时, 为 presenter 关联 Activity 的 presenter
    private void bindActivityPresenter() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            // The host's presenter field is read as it stands when this fragment's onCreate runs;
            // for any other host no link is made.
            presenter.setActivityPresenter(baseActivity.presenter);
        }
    }
    
    private void initPresenter(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter == null) {
            throw new RuntimeException("presenter is null");
        }
        // Unlike the activity, no intent is passed; the context comes from getContext.
        presenter.init(getContext(), this, savedInstanceState, null);
    }
    
    @Override
    public void showToast(String toast) {
        DialogUtil.show(getContext(), toast, 2, 2);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter(savedInstanceState);
        bindActivityPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void closeView() {
        // A fragment cannot close itself through this view; the call only logs.
        Log.e("BaseFragment", "close view not support in fragment");
    }
    
    @Override
    public void onViewAttached() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter's onCreate runs once the fragment's view exists, before the superclass
        // callback.
        presenter.onCreate();
        super.onViewCreated(view, savedInstanceState);
    }
}
