/*
 * Splash screen activity reached through the router path in its Route annotation. It sets the
 * layout and bar styling, then hands each lifecycle callback, activity result and back press to a
 * SplashActivityDelegate built in onCreate. The screen's own logic runs in that delegate, so the
 * delegate must exist before any forwarded callback fires.
 */
package com.syvotia.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvotia.base.activity.BaseActivity;
import com.syvotia.fast.wifi.R;
import com.syvotia.main.ui.SplashActivityDelegate;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

@Route(path = "/app/Splash")
public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    SplashActivityDelegate delegate;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does nothing by default and the delegate
        // decides whether to leave.
        this.delegate.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_splash);

        // Status bar space goes to top_view and the navigation bar is hidden before the delegate
        // is built.
        ImmersionBar.with(this).statusBarView(findViewById(com.syvotia.lib.main.R.id.top_view)).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).statusBarDarkFont(true).init();
        // The delegate takes this activity and the content container from the layout just set, so
        // it must be built after setContentView.
        delegate = new SplashActivityDelegate(this, findViewById(R.id.apash_content_rl));
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
    }
}
