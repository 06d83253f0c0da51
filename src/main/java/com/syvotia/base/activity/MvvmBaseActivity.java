package com.syvotia.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.syvotia.base.loadsir.LoadingCallback;
import com.syvotia.base.viewmodel.BaseViewModel;

/**
 * Sets the binding layout of getLayoutId as the content; setLoadSir puts the loading state pages over
 * a view, and a tap on one of them calls onRetryBtnClick.
 */
public abstract class MvvmBaseActivity extends AppCompatActivity {
    protected ViewDataBinding viewDataBinding;
    private LoadService mLoadService;

    protected abstract int getLayoutId();

    protected abstract int getBindingVariable();

    protected abstract BaseViewModel getViewModel();

    protected abstract void onRetryBtnClick();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        if (getBindingVariable() > 0) {
            viewDataBinding.setVariable(getBindingVariable(), getViewModel());
        }
        viewDataBinding.executePendingBindings();
    }

    public void setLoadSir(View view) {
        mLoadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onRetryBtnClick();
            }
        });
    }

    public void showContent() {
        if (mLoadService != null) {
            mLoadService.showSuccess();
        }
    }

    public void showLoading() {
        if (mLoadService != null) {
            mLoadService.showCallback(LoadingCallback.class);
        }
    }
}
