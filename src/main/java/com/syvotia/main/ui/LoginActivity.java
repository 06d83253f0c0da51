/*
 * Login screen routed at "/user/Login". onCreate reports a show event, fills in the app logo and
 * name, and creates the login service that the button uses later. A tap that comes too soon after
 * the last one is ignored. Otherwise the tap reports a click event tagged with the app channel and
 * stops with a toast if the required messaging app is missing. If the app is present, it disables
 * and relabels the button and starts login with a LoginResultListener.
 */
package com.syvotia.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.syvotia.common.utils.AppSpec;
import com.syvotia.main.R;
import com.syvotia.main.ui2.ViewClickHelper;
import com.syvotia.report.BReport;
import com.syvotia.task.login.services.ILoginServiceImpl;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

@Route(path = "/user/Login")
public class LoginActivity extends AppCompatActivity {

    ILoginServiceImpl mLoginService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_login);
        ImmersionBar.with(this).navigationBarColor(R.color.main_color_bar).statusBarDarkFont(true).init();
        // Reported on every onCreate, so recreating the activity counts another show.
        BReport.get().onEvent(this, 0, "main_flash_withdraw_show");
        initView();
        initData();
    }

    private void initData() {
        // Created after initView has attached the click handler, but the handler only reads it on
        // a tap, so it is set by then.
        mLoginService = new ILoginServiceImpl(this);
    }

    private void initView() {
        Button loginBtn = findViewById(R.id.login);
        ImageView logo = findViewById(R.id.logo);
        TextView title = findViewById(R.id.title);

        logo.setImageResource(AppUtils.getAppIconId(
                getPackageName()));
        title.setText(AppUtils.getAppName());

        loginBtn.setOnClickListener(v -> {
            if (v.getId() == R.id.login) {
                // 快速连续点击时不生效
                if (ViewClickHelper.isRapidClick()) {
                    return;
                }

                HashMap<String, String> eventMap = new HashMap<>();
                eventMap.put("putCh", AppSpec.getAppChannel());
                BReport.get().onEvent(this, 0, "main_flash_withdraw_click", eventMap);

                // Checked after the click event is reported, so taps without the app installed
                // still count as clicks.
                if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.main_login_no_wechat_toast), Toast.LENGTH_LONG).show();
                    return;
                }

                // Disabled before login starts so a second tap cannot start another login.
                // LoginResultListener also receives the button.
                ViewClickHelper.setEnabledWithAlpha(loginBtn, false);
                loginBtn.setText(getString(R.string.main_login_button_logining));
                mLoginService.login(new LoginResultListener(this, loginBtn));
            }
        });
    }
}
