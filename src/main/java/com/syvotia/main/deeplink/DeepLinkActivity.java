/*
 * Entry screen for incoming links that hands its intent to DeepLinkRouter, turns off the
 * transition animation and finishes at once, so it never stays on screen.
 */
package com.syvotia.main.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvotia.main.R;

/**
 * 处理下发的deeplink进入
 */
public class DeepLinkActivity extends Activity {
    private final static String TAG = DeepLinkActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_deep_link);

        // A null intent skips routing entirely, and the activity still finishes.
        Intent intent = getIntent();
        if (intent != null) {
            DeepLinkRouter.getInstance().handleOpen(this, intent);
        }

        // 取消Activity的切换动画
        overridePendingTransition(0, 0);
        finish();
    }
}
