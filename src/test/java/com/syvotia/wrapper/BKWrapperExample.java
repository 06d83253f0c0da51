package com.syvotia.wrapper;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syvotia.base.R;
import com.syvotia.wrapper.listener.BKTaskListener;
import com.syvotia.wrapper.listener.IBKCallback;
import com.syvotia.wrapper.ui.BKWrapperFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * An outer app that shows the Wi-Fi module (id 13, route /wifi/wifimain) through the BK wrapper SDK: it inits the
 * SDK, hands it the minutes the user has spent in the module and a listener for the module's tasks, and puts the
 * module's fragment on its screen.
 */
public class BKWrapperExample extends FragmentActivity {
    public static final int WIFI_MODULE_ID = 13;

    /** The host's wrapper of the Wi-Fi module; IBKCreatorImp creates it through this constructor. */
    public static class WifiWrapperFragment extends BKWrapperFragment {
        public WifiWrapperFragment(IBKCreatorImp imp) {
            super(imp);
        }
    }

    /** The module's tasks that the host lets through ("scan", "connect"); what it was told goes to triggered. */
    public static class HostTasks implements BKTaskListener<String> {
        public final List<String> triggered = new ArrayList<>();

        @Override
        public boolean canTrigger(String task) {
            return task.equals("scan") || task.equals("connect");
        }

        @Override
        public void onTrigger(String task, Bundle bundle) {
            triggered.add(task + (bundle == null ? "" : " " + bundle.getString("ssid")));
        }
    }

    public final HostTasks tasks = new HostTasks();
    public IBKCallback wifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        BKManagerSdk.init(this, "1001", "host-app-key");
        BKManagerSdk.setUsedTimes(WIFI_MODULE_ID, 25);
        BKManagerSdk.setTaskListeners(WIFI_MODULE_ID, tasks);

        IBKCreatorImp creator = new IBKCreatorImp.Builder(WIFI_MODULE_ID)
                .setModuleName("wifi")
                .setModulePath("/wifi/wifimain")
                .setTargetClass(WifiWrapperFragment.class)
                .build();
        creator.init(this);
        wifi = creator.create();

        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        Fragment fragment = wifi.getFragment();
        getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commitNow();
    }
}
