/*
 * Shows a single module's page. It takes a FragmentData from the launching Intent, builds one
 * bottom tab from it, creates the fragment through the ARouter path it carries, and puts that
 * fragment in a ViewPager that cannot be swiped. SampleMainActivity navigates to the route path
 * declared below. Injection in onCreate must happen before initView, because initView reads the
 * injected field.
 */
package com.syvotia.main.sample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvotia.main.R;
import com.syvotia.main.adapter.MainPageAdapter;
import com.syvotia.main.ui2.ThemeColorResolver;
import com.syvotia.main.product.FragmentData;
import com.syvotia.ui.CustomNoTouchViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

@Keep
@Route(path = "/sample/LoaderFragment")
public class FragmentLoaderActivity extends AppCompatActivity{

    private static final String TAG = "FragmentLoaderActivity";

    @Keep
    @Autowired
    public FragmentData fragmentData;

    // 用于底部导航条的切换
    private NavigationController mNavigationController;

    // ViewPager数据源
    private List<Fragment> fragments;
    // ViewPager适配器
    private MainPageAdapter adapter;

    /**
     * This launch adds no "fragmentData" extra, so the injected field stays null and initView adds
     * no tab and no fragment.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, FragmentLoaderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 手动调用注入
        ARouter.getInstance().inject(this);

        //设置状态栏颜色
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.main_color_bar)
                .statusBarDarkFont(true)
                .init();

        // The layout must be set before initView, which looks up bottom_view and cv_content_view
        // in it.
        setContentView(R.layout.main_activity_main);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        fragments = new ArrayList<>();
        //获取布局中的底部导航栏控件
        PageNavigationView pageNavigationView = findViewById(R.id.bottom_view);

        PageNavigationView.CustomBuilder builder = pageNavigationView.custom();
        FragmentData data = fragmentData;
        if (null != data) {
            // A checked icon of 0 means none was set, so the normal icon is used for both states.
            // For example, icon 5 with checkIcon 0 gives 5 for both the default and the checked
            // image.
            int checkIcon = data.getCheckIcon() == 0 ? data.getIcon() : data.getCheckIcon();
            builder.addItem(newItem(data.getIcon(), checkIcon, data.getTitle(), data.getSelectColor()));
            // The path must name a route that yields a Fragment, because ARouter's navigation
            // returns an Object and the cast here assumes that type.
            Fragment fragment = (Fragment) ARouter.getInstance().
                    build(data.getPath()).
                    navigation();
            fragments.add(fragment);
        }

        //mNavigationController：底部导航条
        mNavigationController = builder.build();
        // 适配器
        adapter = new MainPageAdapter(getSupportFragmentManager(), 1);
        //自定义的无法滑动的viewpager
        CustomNoTouchViewPager viewPager = findViewById(R.id.cv_content_view);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        //绑定ViewPager
        mNavigationController.setupWithViewPager(viewPager);
        //为ViewPager填充数据源
        adapter.setData(fragments);
    }

    /**
     * 创建底部Item
     *
     * @param resIdDefault 默认图
     * @param resIdChecked 选中图
     * @param text         item标题
     * @param bottomColor  选中后的文字颜色
     * @return 底部Item
     */
    private BaseTabItem newItem(int resIdDefault, int resIdChecked, String text, int bottomColor) {
        //自定义的item View
        NormalItemView normalItemView = new NormalItemView(this);
        // Both text colors go through ThemeColorResolver.resolveColor in the same way, so
        // bottomColor from FragmentData is treated like R.color.main_bottom_default_color, as a
        // color resource id.
        normalItemView.initialize(resIdDefault, resIdChecked, text);
        //默认导航文字颜色
        normalItemView.setTextDefaultColor(ThemeColorResolver.resolveColor(this, R.color.main_bottom_default_color));
        //选中后的导航文字颜色
        normalItemView.setTextCheckedColor(ThemeColorResolver.resolveColor(this, bottomColor));
        return normalItemView;
    }
}
