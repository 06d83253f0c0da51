/*
 * Main settings screen routed at "/Setting/Main". initViews binds the fixed rows and hides two of
 * them when their config is missing: the ad-privacy row without an "AdPolicyCn" feature config,
 * and the update row without an update app id. It then fills the user block from the logged-in
 * profile and lists extra rows, found by an intent query, through SettingAdapter. onClick sends
 * taps to the license and privacy pages, the ad and about screens, the update checker, or logout.
 * Logout runs through ILoginServiceImpl and LogoutListener, which on success may restart at the
 * splash route and then finishes this screen.
 */
package com.syvotia.main.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.activity.MvvmBaseActivity;
import com.syvotia.base.viewmodel.BaseViewModel;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.main.R;
import com.syvotia.main.adapter.SettingAdapter;
import com.syvotia.main.bean.SettingBean;
import com.syvotia.main.license.LicenseNavigator;
import com.syvotia.main.product.Features;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.main.ui2.ViewClickHelper;
import com.syvotia.report.BReport;
import com.syvotia.task.common.TaskManager;
import com.syvotia.task.listener.OnLoginListener;
import com.syvotia.task.login.services.ILoginServiceImpl;
import com.syvotia.task.model.dao.ProfileInfoDao;
import com.syvotia.task.model.entity.ProfileInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.dalrira.updatecheck.core.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

@Keep
@Route(path = "/Setting/Main")
public class SettingActivity extends MvvmBaseActivity implements View.OnClickListener {

    /**
     * Root view handed to setLoadSir before initItems calls showContent.
     */
    private ViewGroup mParent;
    private RelativeLayout mUserInfoLayout;
    private RelativeLayout mLicenseLayout;
    private RelativeLayout mPrivacyLayout;
    private RelativeLayout mLoginOutLayout;
    private RelativeLayout mPrivacySetLayout;
    private RelativeLayout mAboutLayout;
    private RelativeLayout mUpdateCheckLayout;
    private TextView mLoginOutTitle;
    private TextView mUserInfoTitle;
    private TextView mUserInfoId;
    private ImageView mUserInfoIcon;

    private RecyclerView mRecyclerView;
    private SettingAdapter mAdapter;

    /**
     * Backing list for the adapter. initItems appends to it, so it holds one row per matching
     * activity only as long as initItems runs once.
     */
    private List<SettingBean> mSettingBeanList = new ArrayList<>();

    /**
     * Every activity in this package matching action "com.syvotia.module.setting" becomes a row
     * with its label, class name and icon. No match gives an empty list, but the content is still
     * shown. Any failure is rethrown, which ends onCreate.
     */
    private void initItems() {
        List<SettingBean> list = new ArrayList<>();
        PackageManager pm = getPackageManager();
        try {

            // Explicit action with no data. setPackage limits matches to activities declared by
            // this app.
            Intent intent = new Intent("com.syvotia.module.setting", null);
            intent.setPackage(this.getPackageName());
            List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);

            for (ResolveInfo info : apps) {
                ActivityInfo activityInfo = info.activityInfo;
                String activityName = activityInfo.loadLabel(pm).toString();//获取name
                String activityCls = activityInfo.name;//获取类名
                Drawable drawable = activityInfo.loadIcon(pm);//获取图标
                SettingBean bean = new SettingBean();
                bean.setClassName(activityCls);
                bean.setLabelName(activityName);
                bean.setIcon(drawable);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("Unable to find metadata", e);
        }
        // Rows are appended, and the adapter is then given this same list instance. mAdapter must
        // already exist, which initViews ensures by creating it first.
        mSettingBeanList.addAll(list);
        mAdapter.setSettings(mSettingBeanList);
        showContent();

    }

    private void initUserInfo() {
        // Profile text and icon depend on the stored profile, but the block's visibility below
        // depends only on login state. For example, a logged-in user with no nickname sees the
        // default round icon, with the title and id text left as the layout defines them.
        ProfileInfo profileInfo = ProfileInfoDao.getCurrentLoginProfileInfo(this);
        if (profileInfo == null || TextUtils.isEmpty(profileInfo.getNickName())) {
            Glide.with(this)
                    .load(getDrawable(R.drawable.main_user_default_icon))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mUserInfoIcon);
        } else {
            mUserInfoTitle.setText(profileInfo.getNickName());
            // Shows, for example, "ID: 12345" for account id 12345.
            mUserInfoId.setText("ID: " + profileInfo.getAccountId());
            Glide.with(this)
                    .load(profileInfo.getHeaderImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mUserInfoIcon);
        }

        // Logout and user info are hidden together when not logged in, whatever the profile lookup
        // returned.
        if (!TaskManager.isLogin(this)) {
            mLoginOutLayout.setVisibility(View.GONE);
            mUserInfoLayout.setVisibility(View.GONE);
        } else {
            mLoginOutLayout.setVisibility(View.VISIBLE);
            mUserInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        mParent = findViewById(R.id.root_layout);
        mUserInfoLayout = findViewById(R.id.user_info);
        mUserInfoIcon = findViewById(R.id.user_info_icon);
        mUserInfoTitle = findViewById(R.id.user_info_title);
        mUserInfoId = findViewById(R.id.user_info_id);
        mLicenseLayout = findViewById(R.id.license);
        mPrivacyLayout = findViewById(R.id.privacy_policy);
        mPrivacySetLayout = findViewById(R.id.privacy_setting);
        mLicenseLayout.setOnClickListener(this::onClick);
        mPrivacyLayout.setOnClickListener(this::onClick);
        mPrivacySetLayout.setOnClickListener(this::onClick);
        // A missing or empty "AdPolicyCn" value hides the row, so it cannot be tapped to open
        // PrivacySetActiviy.
        if (TextUtils.isEmpty(ProductConfig.getFeatureConfig("AdPolicyCn"))) {
            mPrivacySetLayout.setVisibility(View.GONE);
        }

        mAboutLayout = findViewById(R.id.about_setting);
        mAboutLayout.setOnClickListener(this::onClick);
        mLoginOutLayout = findViewById(R.id.out_layout);
        mLoginOutTitle = findViewById(R.id.out_title);
        mLoginOutTitle.setOnClickListener(this::onClick);

        mUpdateCheckLayout = findViewById(R.id.updatecheck);
        mUpdateCheckLayout.setOnClickListener(this::onClick);
        // Same rule for the update row: with no update app id, there is no row.
        if (TextUtils.isEmpty(AppSpec.getUpdateAppId())) {
            mUpdateCheckLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.out_layout).setOnClickListener(this::onClick);
        // Runs after mLoginOutLayout and mUserInfoLayout are looked up, since it sets their
        // visibility.
        initUserInfo();
        mRecyclerView = findViewById(R.id.main_setting_list);
        mAdapter = new SettingAdapter(this);
        // Exceptions and errors thrown while laying out children are printed and swallowed. A
        // failing layout pass then leaves the list incomplete instead of ending the screen.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        setLoadSir(mParent);
        initItems();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_setting_main;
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

    /**
     * Starts logout with a fresh service instance and reports the click right after. The outcome
     * arrives through LogoutListener.
     */
    private void logOut() {
        ILoginServiceImpl loginService = new ILoginServiceImpl(this);
        loginService.logout(new LogoutListener());
        BReport.get().onEvent(this, 0, "main_logout_click");
    }

    private void startAbout() {
        Intent intent = new Intent(this, AboutActiviy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void startAdSet() {
        Intent intent = new Intent(this, PrivacySetActiviy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_bar_icon) {
            finish();
        } else if (id == R.id.license) {
            LicenseNavigator.openLicenseOrPolicy(this, LicenseNavigator.typeUserLicense);
        } else if (id == R.id.license_next) {
            LicenseNavigator.openLicenseOrPolicy(this, LicenseNavigator.typeUserLicense);
        } else if (id == R.id.privacy_policy) {
            LicenseNavigator.openLicenseOrPolicy(this, LicenseNavigator.typePrivacyPolicy);
        } else if (id == R.id.privacy_setting) {
            startAdSet();
        } else if (id == R.id.out_title) {

            // 快速连续点击时不生效
            if (ViewClickHelper.isRapidClick()) {
                return;
            }

            logOut();
        } else if (id == R.id.about_setting) {
            startAbout();
        } else if (id == R.id.updatecheck) {
            UpdateChecker.checkUpdate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarColor(R.color.main_setting_background).navigationBarColor(R.color.main_color_bar).fitsSystemWindows(true).statusBarDarkFont(true).init();
        initViews();
        // Reported after the views are built, on every creation of this screen.
        BReport.get().onEvent(this, 0, "main_setting_click");
    }

    /**
     * Only success has an effect. Failure and token expiry leave the screen open with no feedback.
     */
    class LogoutListener implements OnLoginListener {

        @Override
        public void onSuccess(int statusCode, Object obj) {
            BLog.e(LogoutListener.class.getSimpleName(), "Logout success");
            // When login-first is on, the app restarts at the splash route with no animation.
            // NEW_TASK plus CLEAR_TASK drop the existing task, so nothing is left behind it to go
            // back to.
            if (Features.showLoginFirst(getApplicationContext())) {
                ARouter.getInstance()
                        .build("/app/Splash")
                        .withTransition(0, 0)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .navigation();
            }
            // Runs in both cases, so without login-first this screen closes and whatever is
            // beneath it shows.
            finish();

        }

        @Override
        public void onFailed(int statusCode, Object obj) {

        }

        @Override
        public void onGTokenExpire(int statusCode, Object obj) {
        }
    }
}
