/*
 * Loads a fragment by router path and places it into its own wrapper_fragment container. attachTo
 * takes either a fragment, which hosts the child through its child FragmentManager, or an
 * activity, which uses its support FragmentManager. Only the first attachTo call on a view has any
 * effect. getTargetFragment returns the routed fragment, or null before attach or when navigation
 * yields nothing.
 */
package com.syvotia.wrapper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.R;

/**
 * 主要用途是管理 module 对应的 fragment
 */
public class BKWrapperView extends FrameLayout {

    private Fragment mFragment;
    private boolean mAttached;

    public BKWrapperView(@NonNull Context context) {
        this(context, null);
    }

    public BKWrapperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BKWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BKWrapperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.base_bk_wrapper_view, this);
    }

    @Keep
    public void attachTo(@NonNull Fragment fragment, String path) {
        if (!mAttached) {
            // The flag is set before the lookup, so even a failed navigation blocks any later
            // attach on this view.
            mAttached = true;
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            init(fragmentManager, path);
        }
    }

    @Keep
    public void attachTo(@NonNull FragmentActivity activity, String path) {
        if (!mAttached) {
            mAttached = true;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            init(fragmentManager, path);
        }
    }

    private void init(FragmentManager fragmentManager, String path) {
        // The cast expects the path to be registered to a Fragment; a null result skips the
        // transaction.
        mFragment = (Fragment) ARouter.getInstance().build(path).navigation();
        if (mFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever already sits in wrapper_fragment. commit is asynchronous,
            // so the child's view may not exist yet when attachTo returns.
            transaction.replace(R.id.wrapper_fragment, mFragment).commit();
        }
    }

    public Fragment getTargetFragment() {
        return mFragment;
    }
}
