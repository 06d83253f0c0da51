/*
 * Settings screen for personalized ads. onCreate reads the stored switch state from MMKV under
 * "base_ad_suggest_switch", defaulting to on. initViews then shows that state on a switch, fills
 * in the description text, and builds a license text with tappable links. Each later toggle writes
 * the new state back under the same key and reports an event when the switch is turned off. The
 * top bar icon closes the screen.
 */
package com.syvotia.main.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvotia.base.activity.MvvmBaseActivity;
import com.syvotia.base.storage.KeyValueStore;
import com.syvotia.base.viewmodel.BaseViewModel;
import com.syvotia.main.R;
import com.syvotia.main.license.UserLicenseManager;
import com.syvotia.report.BReport;
import com.gyf.immersionbar.ImmersionBar;
import com.dalrira.androidx.widget.QkSwitch;

public class PrivacySetActiviy extends MvvmBaseActivity implements View.OnClickListener {

    private static final String TAG = PrivacySetActiviy.class.getSimpleName();

    private RelativeLayout mRootLayout;

    private TextView mTopText;
    private TextView mBottomText;
    private QkSwitch mAdSwitch;
    /**
     * Read once in onCreate and used only to set the switch's starting position.
     */
    private volatile boolean mAdSuggestEnabled;

    /**
     * Fires on each change after the listener is attached. Turning the switch on writes the key
     * but reports nothing.
     */
    CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            KeyValueStore.getInstance().getMmkv().encode("base_ad_suggest_switch", isChecked);
            if (!isChecked)
                BReport.get().onEvent(PrivacySetActiviy.this, 0, "main_close_personalized");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_setting_privacy;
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
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarColor(R.color.main_setting_background).navigationBarColor(R.color.main_color_bar).fitsSystemWindows(true).statusBarDarkFont(true).init();
        // A missing key yields true, so personalized ads count as enabled until the user turns
        // them off.
        mAdSuggestEnabled = KeyValueStore.getInstance().getMmkv().decodeBool("base_ad_suggest_switch", true);

        initViews();
    }

    /**
     * Turns underlining off on the paint for whatever range the span covers.
     */
    private class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    private void initViews() {
        mRootLayout = findViewById(R.id.parent);

        mAdSwitch = findViewById(R.id.checkBox_file_setting);
        // Set before the listener is attached, so restoring the stored state neither rewrites the
        // key nor reports a close event.
        mAdSwitch.setCheckedImmediately(mAdSuggestEnabled);

        mAdSwitch.setOnCheckedChangeListener(mCheckedListener);

        mTopText = findViewById(R.id.text_top);
        mTopText.setText(getResources().getString(R.string.main_user_license_setting_persionalied_ad_content_priv));

        mBottomText = findViewById(R.id.text_bottom);
        // Set before setText so the TextView stores the text as Spannable and its link spans
        // respond to taps. This is also what lets the instanceof Spannable check below pass.
        mBottomText.setMovementMethod(LinkMovementMethod.getInstance());
        UserLicenseManager licenseManager = new UserLicenseManager();
        mBottomText.setText(licenseManager.buildLicenseSpannable(
                PrivacySetActiviy.this, getString(R.string.main_user_license_setting_persionalied_ad_describe),
                getString(R.string.main_user_license_setting_persionalied_ad_content_priva), null));

        try {
            NoUnderlineSpan underlineSpan = new NoUnderlineSpan();
            if (mBottomText.getText() != null && mBottomText.getText() instanceof Spannable) {
                Spannable sp = (Spannable) mBottomText.getText();
                // Covers the full text from 0 to its length. A failure here is only printed,
                // leaving the text as built.
                sp.setSpan(underlineSpan, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
