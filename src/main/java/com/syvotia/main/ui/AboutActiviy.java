/*
 * Shows the app's name, version and icon on an about screen, and hides a developer toggle behind
 * the icon. onClick routes taps: the top bar icon closes the screen, and the app icon feeds
 * toggleSampleEntry. That method counts rapid taps using mClickCount and mLastClickTime, then
 * flips the enabled state of the SampleMainActivity component.
 */
package com.syvotia.main.ui;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.syvotia.base.activity.MvvmBaseActivity;
import com.syvotia.base.viewmodel.BaseViewModel;
import com.syvotia.common.utils.BaseClassProxy;
import com.syvotia.main.R;
import com.syvotia.main.sample.SampleMainActivity;
import com.gyf.immersionbar.ImmersionBar;

public class AboutActiviy extends MvvmBaseActivity implements View.OnClickListener {
    private static final String TAG = AboutActiviy.class.getSimpleName();
    private TextView mTitle;
    private TextView mSubTitle;

    /**
     * Taps in the current rapid run. It is reset to 1 after a pause and to 0 after a toggle.
     */
    int mClickCount = 0;
    /**
     * Wall-clock time of the previous icon tap. Starting at 0 makes the first interval huge, so
     * the first tap always counts as 1.
     */
    long mLastClickTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_setting_about;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected BaseViewModel getViewModel() {
        return null;
    }

    @Override
    protected void onRetryBtnClick() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_icon) {
            finish();
        } else if (id == R.id.icon) {
            toggleSampleEntry();
        }
    }

    /**
     * 控制sample入口显示
     */
    private void toggleSampleEntry() {
        ComponentName componentName = new ComponentName(this,
                SampleMainActivity.class);
        // Example: taps at 0, 300, 600, 900 and 1200 ms each follow the previous one by less than
        // 400 ms, so the count climbs from 1 to 5 and the fifth tap toggles. A gap of 400 ms or
        // longer restarts the count at 1.
        long clickInterval = System.currentTimeMillis() - mLastClickTime;

        if (clickInterval < 400) {
            mClickCount++;
        } else {
            mClickCount = 1;
        }

        mLastClickTime = System.currentTimeMillis();

        // Five taps alone are not enough: the system property must also read "true". parseBoolean
        // ignores case, and the "false" default covers an unset property.
        if (mClickCount >= 5
                && Boolean.parseBoolean(
                BaseClassProxy.SystemProperties_get("debug.bricks.log.enable",
                        "false"))) {
            PackageManager packageManager = getPackageManager();
            // Any state other than explicitly enabled, including the default from the manifest,
            // counts as hidden and gets enabled. DONT_KILL_APP keeps the running process alive
            // across the change.
            if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                Toast.makeText(getApplicationContext(), "show sample entry success!",
                        Toast.LENGTH_LONG).show();
            } else {
                packageManager.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                Toast.makeText(getApplicationContext(), "hide sample entry success!",
                        Toast.LENGTH_LONG).show();
            }
            // After this reset, another five rapid taps are needed to flip the entry back.
            mClickCount = 0;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.main_setting_background).navigationBarColor(R.color.main_color_bar).fitsSystemWindows(true).statusBarDarkFont(true).init();
        initViews();
    }

    private void initViews() {
        mTitle = findViewById(R.id.title);
        mTitle.setText(AppUtils.getAppName());

        mSubTitle = findViewById(R.id.sub_title);
        // The subtitle reads the localized version label, then " : ", then the version name.
        mSubTitle.setText(getResources().getString(R.string.main_setting_version)
                + " : " + AppUtils.getAppVersionName());

        ImageView icon = findViewById(R.id.icon);
        icon.setBackgroundResource(AppUtils.getAppIconId(
                getPackageName()));
    }
}
