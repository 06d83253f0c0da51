/*
 * Builds the app's bottom-tab configuration from the module names in AppConfig.MODULES and pushes
 * it into ProductConfig. Along with the tabs it sends permission descriptions, module flags and
 * six legal-document URL entries. A single instance is reached through getInstance, whose holder
 * class creates it on first use. configure is the entry point: it calls buildTabs, which walks the
 * names in array order and appends one ModuleData, with its FragmentData, for each matching tab,
 * so tab order follows the configured name order. Names that match no branch add nothing.
 */
package main.tabs;

import com.syvotia.config.constant.ConfigData;
import com.syvotia.main.R;
import com.syvotia.main.product.FragmentData;
import com.syvotia.main.product.ModuleData;
import com.syvotia.main.product.ProductConfig;
import com.syvotia.mvvmcomponent.AppConfig;

import java.util.ArrayList;

public class MainTabConfig {

    private ArrayList<ModuleData> modules = new ArrayList<>();

    /**
     * Returns the one shared instance; the JVM runs InstanceHolder's static initializer only when
     * this first touches INSTANCE, so creation waits until the first call and happens once.
     */
    public static MainTabConfig getInstance() {
        return MainTabConfig.InstanceHolder.INSTANCE;
    }

    /**
     * Private so that InstanceHolder holds the only instance; nothing is set up here because
     * configure does all the work.
     */
    private MainTabConfig() {

    }

    /**
     * Publishes all configuration to ProductConfig in a fixed order: tabs, then permission
     * descriptions, then module flags, then six extra feature keys. The six addFeatureConfig calls
     * run after setFeatureConfig, so they land on whatever that call installs; moving them earlier
     * would make their survival depend on how setFeatureConfig treats existing entries. Each call
     * rebuilds the tab list from AppConfig.MODULES.
     */
    public void configure() {
        String [] moduleNames = AppConfig.MODULES;
        // getInstance() is this same object, since the constructor is private and only the holder
        // creates one; buildTabs returns a new list each time.
        ProductConfig.setModules(getInstance().buildTabs(moduleNames));
        ProductConfig.setPermissionInfo(AppConfig.PERMISSION_DESCRIPTIONS);
        ProductConfig.setFeatureConfig(AppConfig.MODULE_FLAGS);

        // Each legal document is stored under a Cn and an En key pair, covering the user
        // agreement, the privacy policy and the ad policy.
        ProductConfig.addFeatureConfig("UserLicenseCn", "http://legal.example/fast-wifi/user-agreement.html");
        ProductConfig.addFeatureConfig("UserLicenseEn", "http://legal.example/fast-wifi/user-agreement-en.html");
        ProductConfig.addFeatureConfig("PrivacyPolicyCn", "http://legal.example/fast-wifi/privacy-policy.html");
        ProductConfig.addFeatureConfig("PrivacyPolicyEn", "http://legal.example/fast-wifi/privacy-policy-en.html");
        ProductConfig.addFeatureConfig("AdPolicyCn", "http://legal.example/wifi-helper-ad/personalized-ad.html");
        ProductConfig.addFeatureConfig("AdPolicyEn", "http://legal.example/wifi-helper-ad/personalized-ad-en.html");

    }

    /**
     * Turns tab names into ModuleData entries. Every name is tested against every branch with no
     * else, so one name can yield several tabs ("news" gives two, "callshow" gives four), a
     * repeated name repeats its tabs, and an unknown name is skipped. Example: {"wifi", "news"}
     * yields WIFI, SEARCH, IMAGE_TEXT in that order. An empty array yields an empty list; a null
     * element throws NullPointerException at name.equals, and a null array throws it at
     * tabNames.length.
     */
    private ArrayList<ModuleData> buildTabs(final String[] tabNames) {
        ArrayList<ModuleData> list = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            String name = tabNames[i];

            // The weather tab takes its icon from com.syvotia.main.R rather than the fast.wifi R.
            // It also sets no dark or check icon, unlike most other tabs.
            if (name.equals("weather")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.WEATHER);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("天气");
                fragment.setIcon(R.drawable.main_user);
                // Every tab built here uses this same select color resource.
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/weather/Weather");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);
            }

            // This branch and the next both match "news", so that one name adds the SEARCH tab
            // followed by the IMAGE_TEXT tab; swapping the two blocks swaps their tab order.
            if (name.equals("news")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.SEARCH);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("搜索");
                fragment.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_search_normal);
                fragment.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_search_dark);
                fragment.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_search_focused);
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/search/Search");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);
            }

            if (name.equals("news")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.IMAGE_TEXT);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("新闻");
                fragment.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_news_normal);
                fragment.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_news_dark);
                fragment.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_news_focused);
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/news/News");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);
            }

            // The video feed tab sets no dark icon, only normal and check icons.
            if (name.equals("videofeed")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.VIDEO);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("视频流");
                fragment.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_shortvideo_normal);
                fragment.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_shortvideo_focused);
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/video_feed/main");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);
            }

            if (name.equals("scratch")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.SCRATCH);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("刮刮卡");
                fragment.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_scratchcard_normal);
                fragment.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_scratchcard_dark);
                fragment.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_scratchcard_focused);
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/scratch/Scratch");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);
            }

            // The task tab uses one drawable for its normal, dark and check states, so its icon
            // does not change when selected.
            if (name.equals("task")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.TASK);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("赚钱");
                fragment.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_makemoney_middle);
                fragment.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_makemoney_middle);
                fragment.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_makemoney_middle);
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/welfare/welfare");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);
            }

            if (name.equals("game")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.GAME);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("游戏");
                fragment.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_game_normal);
                fragment.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_game_dark);
                fragment.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_game_focused);
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/game/game");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);
            }

            if (name.equals("novel")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.NOVEL);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("小说");
                fragment.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_read_normal);
                fragment.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_read_dark);
                fragment.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_read_focused);
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/novel/novel");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);
            }

            // "callshow" adds four tabs in this fixed order, all built with the same ModuleData
            // id CALLSHOW (12), so that value alone does not tell them apart; the paths do.
            if (name.equals("callshow")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.CALLSHOW);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("来电视频");
                fragment.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_callvideo_normal);
                // Each of the four callshow tabs reuses its normal drawable as the dark icon; only
                // the check icon differs from the normal one.
                fragment.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_callvideo_normal);
                fragment.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_callvideo_focused);
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/callvideo/Video");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);

                ModuleData module2 = new ModuleData(ConfigData.ModuleId.CALLSHOW);
                FragmentData fragment2 = new FragmentData();
                fragment2.setTitle("铃声");
                fragment2.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_callring_normal);
                fragment2.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_callring_normal);
                fragment2.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_callring_focused);
                fragment2.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment2.setPath("/callring/Ring");
                module2.setFragment(fragment2);
                module2.setVisible(true);
                list.add(module2);

                ModuleData module3 = new ModuleData(ConfigData.ModuleId.CALLSHOW);
                FragmentData fragment3 = new FragmentData();
                fragment3.setTitle("视频创作");
                fragment3.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_videofeed_normal);
                fragment3.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_videofeed_normal);
                fragment3.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_videofeed_focused);
                fragment3.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment3.setPath("/videocreation/Main");
                module3.setFragment(fragment3);
                module3.setVisible(true);
                list.add(module3);

                ModuleData module4 = new ModuleData(ConfigData.ModuleId.CALLSHOW);
                FragmentData fragment4 = new FragmentData();
                fragment4.setTitle("我的");
                fragment4.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_calluser_normal);
                fragment4.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_calluser_normal);
                fragment4.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_calluser_focused);
                fragment4.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment4.setPath("/calluser/User");
                module4.setFragment(fragment4);
                module4.setVisible(true);
                list.add(module4);
            }


            // Like the callshow tabs, the wifi tab reuses its normal drawable as the dark icon.
            if (name.equals("wifi")) {
                ModuleData module = new ModuleData(ConfigData.ModuleId.WIFI);
                FragmentData fragment = new FragmentData();
                fragment.setTitle("Wifi");
                fragment.setIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_wifi_normal);
                fragment.setDarkIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_wifi_normal);
                fragment.setCheckIcon(com.syvotia.fast.wifi.R.drawable.main_tabbar_wifi_focused);
                fragment.setSelectColor(com.syvotia.fast.wifi.R.color.app_main_bottom_check_color);
                fragment.setPath("/wifi/wifimain");
                module.setFragment(fragment);
                module.setVisible(true);
                list.add(module);
            }
        }
        // The list is new on each call and holds the tabs in the order the loop appended them.
        return list;
    }

    /**
     * Holder class: INSTANCE is created when this class is first initialized, which the first
     * getInstance call triggers.
     */
    private static final class InstanceHolder {
        private static final MainTabConfig INSTANCE = new MainTabConfig();
    }

}
