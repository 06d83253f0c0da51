package com.syvotia.wifi.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syvotia.wifi.R;

/**
 * Screens of the Wi-Fi checks: a title bar with back and a "more" action above the subclass's
 * layout, which initAfterSetContentView then sets up.
 */
public abstract class WifiBaseActivity extends AppCompatActivity implements View.OnClickListener {

    public abstract String getActivityTitle();

    public abstract int getLayoutId();

    protected abstract void initAfterSetContentView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_base_activity);
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.wifi_base_content), true);
        ((TextView) findViewById(R.id.wifi_base_title)).setText(getActivityTitle());
        findViewById(R.id.wifi_base_back).setOnClickListener(this);
        initAfterSetContentView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wifi_base_back) {
            finishActivity();
        }
    }

    protected void enableMoreAction(boolean enable) {
        findViewById(R.id.wifi_base_more).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    protected void finishActivity() {
        finish();
    }
}
