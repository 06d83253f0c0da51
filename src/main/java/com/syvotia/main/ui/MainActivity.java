package com.syvotia.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalrira.updatecheck.api.UpdateChecker;
import com.norrinix.loader.listener.InteractionExpressAdCallBack;
import com.syvotia.base.navigation.ModuleNavigator;
import com.syvotia.common.utils.BLog;
import com.syvotia.main.R;
import com.syvotia.main.ad.AdCacheRequest;
import com.syvotia.main.ad.InteractionAdManager;
import com.syvotia.main.adapter.MainPageAdapter;
import com.syvotia.main.product.Features;
import com.syvotia.main.product.FragmentData;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.main.ui2.ThemeColorResolver;
import com.syvotia.ui.CustomNoTouchViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import main.callback.BackPressHandler;
import main.callback.InsetsListener;
import main.callback.SelectionListener;
import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

/**
 * The main screen: one bottom tab per visible module of ProductConfig, each showing the module's
 * fragment in a pager that does not swipe. Route "/main/Main" selects a tab by the moduleId or
 * modulePath extra of ModuleNavigator.
 */
@Keep
@Route(path = "/main/Main")
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    // 底部导航条对应的模块
    private final List<ModuleData> modules = new ArrayList<>();
    // ViewPager数据源
    private final List<Fragment> fragments = new ArrayList<>();

    private CustomNoTouchViewPager viewPager;

    private final AdCacheRequest.AdCallback<InteractionExpressAdCallBack> showAd = ad -> ad.showInteractionExpressAd(this);

    /**
     * Opens the main screen with the extras of the intent that started the app, so a deep link's
     * moduleId or modulePath selects its tab.
     */
    public static void start(Activity activity, Intent startIntent) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (startIntent != null && startIntent.getExtras() != null) {
            intent.putExtras(startIntent.getExtras());
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.main_color_bar)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.main_activity_main);
        initView();
        selectModule(getIntent());
        if (Features.showLoginAfterInit(this)) {
            ARouter.getInstance().build("/user/Login").navigation(this);
        }
        InteractionAdManager.getInstance().showMainInterAd(this, showAd);
        UpdateChecker.setReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InteractionAdManager.getInstance().destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectModule(intent);
    }

    private void initView() {
        PageNavigationView pageNavigationView = findViewById(R.id.bottom_view);
        PageNavigationView.CustomBuilder builder = pageNavigationView.custom();
        int topInset = ImmersionBar.getStatusBarHeight(this);
        for (ModuleData module : ProductConfig.getModules()) {
            FragmentData data = module.getFragment();
            if (!module.isVisible() || data == null) {
                continue;
            }
            Object fragment = ARouter.getInstance().build(data.getPath()).navigation();
            // A module whose page is not in this build gets no tab.
            if (!(fragment instanceof Fragment)) {
                BLog.e(TAG, "no fragment for " + data.getPath());
                continue;
            }
            if (fragment instanceof InsetsListener) {
                ((InsetsListener) fragment).fitSystemWindowTop(topInset);
            }
            int checkIcon = data.getCheckIcon() == 0 ? data.getIcon() : data.getCheckIcon();
            builder.addItem(newItem(data.getIcon(), checkIcon, data.getTitle(), data.getSelectColor()));
            modules.add(module);
            fragments.add((Fragment) fragment);
        }
        NavigationController navigationController = builder.build();
        MainPageAdapter adapter = new MainPageAdapter(getSupportFragmentManager(), 1);
        viewPager = findViewById(R.id.cv_content_view);
        viewPager.setOffscreenPageLimit(Features.getOffScreenPageLimit(fragments.size()));
        viewPager.setAdapter(adapter);
        navigationController.setupWithViewPager(viewPager);
        adapter.setData(fragments);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                InteractionAdManager.getInstance().showTabInterAd(MainActivity.this, showAd);
                for (int i = 0; i < fragments.size(); i++) {
                    if (fragments.get(i) instanceof SelectionListener) {
                        ((SelectionListener) fragments.get(i)).onSelectedChanged(i == position);
                    }
                }
            }
        });
    }

    /**
     * Selects the tab of the moduleId extra, else of the modulePath extra, else of the default
     * module path, else the first one.
     */
    private void selectModule(Intent intent) {
        int moduleId = intent.getIntExtra(ModuleNavigator.MODULE_ID, -1);
        String path = intent.getStringExtra(ModuleNavigator.MODULE_PATH);
        if (TextUtils.isEmpty(path)) {
            path = Features.getDefaultSelectedModulePath(this);
        }
        BLog.d(TAG, "selectModule, from=" + intent.getStringExtra("from"));
        int index = 0;
        for (int i = 0; i < modules.size(); i++) {
            if (modules.get(i).getId() == moduleId) {
                index = i;
                break;
            }
            if (moduleId < 0 && TextUtils.equals(modules.get(i).getFragment().getPath(), path)) {
                index = i;
            }
        }
        if (index < fragments.size() && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        } else if (index < fragments.size()) {
            // The page shown already gets no page-change event.
            if (fragments.get(index) instanceof SelectionListener) {
                ((SelectionListener) fragments.get(index)).onSelectedChanged(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        int current = viewPager.getCurrentItem();
        if (current < fragments.size() && fragments.get(current) instanceof BackPressHandler
                && ((BackPressHandler) fragments.get(current)).onBackPressed()) {
            return;
        }
        new BackHandlerDialog(this, R.style.BaseDialogTheme).show();
    }

    /**
     * 创建底部Item
     */
    private BaseTabItem newItem(int resIdDefault, int resIdChecked, String text, int bottomColor) {
        NormalItemView normalItemView = new NormalItemView(this);
        normalItemView.initialize(resIdDefault, resIdChecked, text);
        normalItemView.setTextDefaultColor(ThemeColorResolver.resolveColor(this, R.color.main_bottom_default_color));
        normalItemView.setTextCheckedColor(ThemeColorResolver.resolveColor(this, bottomColor));
        return normalItemView;
    }
}
