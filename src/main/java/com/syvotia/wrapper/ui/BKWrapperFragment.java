/*
 * Hosts a module's real fragment inside a wrapper fragment. On attach it reports a show event for
 * the module path. When its view is created, it initialises the IBKCreatorImp and lets a
 * BKWrapperView route either the task path or the module path to a child fragment. setTaskFragment
 * must be called before the view is created for the task path to be used. Back presses go to the
 * child when it is a BaseFragment.
 */
package com.syvotia.wrapper.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvotia.base.R;
import com.syvotia.base.fragment.BaseFragment;
import com.syvotia.common.utils.BLog;
import com.syvotia.report.BReport;
import com.syvotia.wrapper.IBKCreatorImp;

import java.util.HashMap;

/**
 * 主要用途是提供 module 对应的 fragment
 */
@Keep
public abstract class BKWrapperFragment extends BaseFragment {

    private static final String TAG = BKWrapperFragment.class.getSimpleName();

    private IBKCreatorImp mImp;
    protected Fragment mTargetFragment;

    private boolean mIsTaskFragment;

    private BKWrapperFragment() {
    }

    public BKWrapperFragment(IBKCreatorImp imp) {
        mImp = imp;
    }

    private void showReport(Context context, String path) {
        HashMap<String, String> params = new HashMap<>();
        params.put("path", path);
        // The show event is sent on every attach and always carries the module path, even when
        // this wrapper shows the task path.
        BReport.get().onEvent(context, 0, "main_ibk_show", params);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        BLog.d(TAG, "onAttach");
        showReport(context, mImp.getModulePath());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BLog.d(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        BLog.d(TAG, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        BLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        BLog.d(TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        BLog.d(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        BLog.d(TAG, "onStop");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_bk_wrapper_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // IBKCreatorImp.init does nothing after its first call, so recreating this view does not
        // call the module's onInit again.
        mImp.init(getActivity().getApplicationContext());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        BKWrapperView wrapperView = new BKWrapperView(getContext());
        // mIsTaskFragment is read only here, so a later setTaskFragment call does not change an
        // already built view.
        if (mIsTaskFragment) {
            wrapperView.attachTo(this, mImp.getTaskPath());
        } else {
            wrapperView.attachTo(this, mImp.getModulePath());
        }
        // This is null when the router finds nothing for the path; the instanceof checks below are
        // then false, so no selection or back press reaches a child.
        mTargetFragment = wrapperView.getTargetFragment();
        FrameLayout frameLayout = view.findViewById(R.id.scene_wrapper_fragment);
        frameLayout.addView(wrapperView, layoutParams);
        // The child is marked selected as soon as it is placed.
        if (mTargetFragment instanceof BaseFragment) {
            ((BaseFragment) mTargetFragment).setSelected(true, null);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mTargetFragment instanceof BaseFragment) {
            return ((BaseFragment) mTargetFragment).onBackPressed();
        }
        // Returning false tells the caller this wrapper did not consume the back press.
        return false;
    }

    public void setTaskFragment(boolean isTaskFragment) {
        mIsTaskFragment = isTaskFragment;
    }
}
