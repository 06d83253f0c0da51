/*
 * Sample start screen that, once login and module setup are done, lists diagnostic buttons for the
 * app version, channel, update ids and SDK versions, plus one button per module from
 * ProductConfig. onCreate calls initViews, which either opens the login route for a result, starts
 * module initialization, or builds the list at once. onActivityResult continues the login path.
 * Tapping a module button first runs that module's initializer if it has not run yet, then opens
 * the loader route with the module's FragmentData.
 */
package com.syvotia.main.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.base.activity.MvvmBaseActivity;
import com.syvotia.base.util.ModuleLoader;
import com.syvotia.base.viewmodel.BaseViewModel;
import com.syvotia.common.IModuleInit;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.common.utils.BLog;
import com.syvotia.main.R;
import com.syvotia.main.application.ModuleInitDispatch;
import com.syvotia.main.init.ModuleInitializer;
import com.syvotia.main.product.Features;
import com.syvotia.main.product.FragmentData;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.norrinix.reaper.BumpVersion;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Keep
public class SampleMainActivity extends MvvmBaseActivity {
    private ViewGroup mParent;
    private LinearLayout mContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_sample;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.main_setting_background)
                .navigationBarColor(R.color.main_color_bar)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code passed when initViews opens the login route. Any result other
        // than RESULT_OK closes this screen.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                showLoading();
                // The success flag is not read, so the list is built whether or not module setup
                // succeeded.
                ModuleInitializer.getInstance().initModules(getApplicationContext(), (success) -> {
                    initItems();
                });
            } else {
                finish();
            }
        }
    }

    private void initViews() {
        mParent = findViewById(R.id.parent);
        mContainer = findViewById(R.id.container);
        setLoadSir(mParent);
        if (Features.showLoginFirst(this)) {//先进行登陆操作
            ARouter.getInstance().build("/user/Login").withTransition(0, 0).navigation(this, 1000);
        } else {
            // If ModuleInitializer reports an earlier successful run, the list is built at once
            // without showing the loading state.
            if (!ModuleInitializer.getInstance().isSucceeded()) {
                showLoading();
                ModuleInitializer.getInstance().initModules(getApplicationContext(), (success) -> {
                    initItems();
                });
            } else {
                initItems();
            }
        }
    }

    private String getBaseSDKVersion() {
        try {
            // Reads the static VERSION_NAME field of the base module's BuildConfig by reflection,
            // so field.get takes null. A missing class or field, or a non-String value, is printed
            // and gives an empty string.
            Class<?> aClass = Class.forName("com.syvotia.base.BuildConfig");
            Field field = aClass.getField("VERSION_NAME");
            return (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getVersionName(int moduleId) {
        return ModuleLoader.getVersionName(moduleId);
    }

    private String getMainSDKVersion() {
        try {
            // Same lookup as getBaseSDKVersion, against this module's BuildConfig.
            Class<?> aClass = Class.forName("com.syvotia.main.BuildConfig");
            Field field = aClass.getField("VERSION_NAME");
            return (String) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initInvisibleModule(ModuleData data) {
        // Every registered initializer whose id equals the module's id is run, but
        // ModuleInitDispatch records each id so that a module initializes only once. A failure,
        // even an Error, is printed and the id is not recorded, so the next tap tries again.
        List<IModuleInit> moduleInitList = ModuleLoader.getModuleInits(getApplicationContext());
        for (IModuleInit moduleInit : moduleInitList) {
            if (data.getId() == moduleInit.getModuleId()) {
                if (!ModuleInitDispatch.isModuleInit(data.getId())) {
                    try {
                        moduleInit.onInit(getApplication(), null);
                        ModuleInitDispatch.addInitModule(data.getId());
                    } catch (Error | Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The recorded ids are saved on every call, whether or not anything new was initialized.
        ModuleInitDispatch.saveInitModuleIds();
    }

    private void initItems() {
        // Ends the loading state that initViews or onActivityResult started.
        showContent();

        // Each button is created with the application context and appended to mContainer in this
        // order: app version, channel, BumpVersion value, update ids, base SDK version, main SDK
        // version, then the modules.
        Button button = new Button(getApplicationContext());
        button.setAllCaps(false);
        String appCode = "AppCode : " + com.blankj.utilcode.util.AppUtils.getAppVersionName();
        button.setText(appCode);
        mContainer.addView(button);

        Button channelButton = new Button(getApplicationContext());
        channelButton.setAllCaps(false);
        String channel = "AppChannel : " + AppSpec.getAppChannel();
        channelButton.setText(channel);
        mContainer.addView(channelButton);

        Button bumpButton = new Button(getApplicationContext());
        String bump = "WaiHui : " + BumpVersion.value();
        bumpButton.setText(bump);
        mContainer.addView(bumpButton);

        Button upgradeButton = new Button(getApplicationContext());
        upgradeButton.setAllCaps(false);
        upgradeButton.setText("UpdateAppId : " + AppSpec.getUpdateAppId() + "\nAppKey : " + AppSpec.getUpdateAppKey());
        mContainer.addView(upgradeButton);

        Button baseButton = new Button(getApplicationContext());
        String baseSdkVersion = "BaseSDK : " + getBaseSDKVersion();
        baseButton.setText(baseSdkVersion);
        mContainer.addView(baseButton);

        Button mainButton = new Button(getApplicationContext());
        String mainSdkVersion = "MainSDK : " + getMainSDKVersion();
        mainButton.setText(mainSdkVersion);
        mContainer.addView(mainButton);

        ArrayList<ModuleData> modules = ProductConfig.getModules();
        // Reads each module's FragmentData for the log line and the button, so every module given
        // to ProductConfig.setModules is expected to carry one.
        for (ModuleData module: modules) {
            FragmentData fragment = module.getFragment();
            BLog.d("ModuleNavigation", "module:" +fragment.getTitle() + ", "
                    + fragment.getPath() + ", " + fragment.getIndex() + ", " + module.isVisible());
            Button moduleButton = new Button(getApplicationContext());
            // The label is the tab title followed directly by the module's version name from
            // ModuleLoader, with no separator.
            moduleButton.setText(fragment.getTitle() + getVersionName(module.getId()));
            mContainer.addView(moduleButton);

            moduleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the module's initializer before the loader screen builds a fragment
                    // from the module's path. The "fragmentData" key is the one the loader's
                    // injector reads.
                    initInvisibleModule(module);
                    ARouter.getInstance()
                            .build("/sample/LoaderFragment")
                            .withParcelable("fragmentData",  fragment)
                            .navigation();
                }
            });

        }
    }

    @Override
    protected void onRetryBtnClick() {

    }
}
