package com.syvotia.wifi.connectwifi;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.syvotia.wifi.R;
import com.syvotia.wifi.connect.WifiAdmin;

/**
 * Shows a running animation for one network, then switches to a fixed failure result. It never
 * calls WifiAdmin.
 */
public class WifiCrackDialog extends DialogFragment {
    private static final String TAG = "WifiCrackDialog";

    private View mRootView;
    private Context mContext;
    private TextView wifi_cracking_title;
    private TextView wifi_cracking_cancel;
    private LottieAnimationView wifi_cracking_lottie;
    private LinearLayout wifi_cracking_lly;

    private ScanResult result;
    private WifiAdmin mWifiAdmin;
    private int mDialogWidth = 320;
    private TextView wifi_crack_result_btn;
    private TextView wifi_crack_result_title;
    private TextView wifi_crack_result_subtitle;
    private ImageView wifi_crack_result_img;
    private LinearLayout wifi_crack_result_lly;

    public WifiCrackDialog(Context context, ScanResult result, WifiAdmin wifiAdmin) {
        if (result == null) {
            throw new IllegalArgumentException("ScanResult is Null");
        }
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.wifi_crack_dialog, null);
        wifi_cracking_lly = mRootView.findViewById(R.id.wifi_cracking_lly);
        wifi_crack_result_lly = mRootView.findViewById(R.id.wifi_crack_result_lly);

        // The dialog starts in the "in progress" panel. The result panel stays hidden until
        // onCrackFail.
        wifi_cracking_lly.setVisibility(View.VISIBLE);
        wifi_crack_result_lly.setVisibility(View.GONE);
        wifi_cracking_title = mRootView.findViewById(R.id.wifi_cracking_title);
        wifi_cracking_lottie = mRootView.findViewById(R.id.wifi_cracking_lottie);
        wifi_cracking_cancel = mRootView.findViewById(R.id.wifi_cracking_cancel);

        wifi_cracking_cancel.setOnClickListener(onClickListener);
        // The animation starts at construction, before the dialog is shown.
        wifi_cracking_lottie.playAnimation();

        wifi_crack_result_img = mRootView.findViewById(R.id.wifi_crack_result_img);
        wifi_crack_result_title = mRootView.findViewById(R.id.wifi_crack_result_title);
        wifi_crack_result_subtitle = mRootView.findViewById(R.id.wifi_crack_result_subtitle);
        wifi_crack_result_btn = mRootView.findViewById(R.id.wifi_crack_result_btn);
        wifi_crack_result_btn.setOnClickListener(onClickListener);

        this.result = result;
        this.mWifiAdmin = wifiAdmin;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.wifi_cracking_cancel) {
                dismiss();
            } else if (v.getId() == R.id.wifi_crack_result_btn) {
                dismiss();
            }
        }
    };


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getString(R.string.wifi_crack_title) + result.SSID;
        wifi_cracking_title.setText(title);
        // After the animation has run for a while, always show the failure result
        Handler handler = new Handler(Looper.getMainLooper());
        // The callback is never removed when the dialog is dismissed, so it can fire after
        // dismissal. onCrackFail guards against that.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onCrackFail();
            }
        }, 5 * 1000);
        return new AlertDialog.Builder(mContext)
                .setView(mRootView)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    mDialogWidth, getResources().getDisplayMetrics());

            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.getWindow().setAttributes(lp);
        }
    }

    public void show(FragmentManager manager) {
        super.show(manager, null);
    }

    /**
     * This runs 5000 ms after onCreateDialog. It returns early if the fragment is detached, has no
     * context, or is not added, because getResources() needs an attached fragment. Only then does
     * it stop the animation and swap the panels.
     */
    private void onCrackFail() {
        if (isDetached()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (isAdded()) {
            wifi_cracking_lottie.cancelAnimation();
            wifi_cracking_lly.setVisibility(View.GONE);
            wifi_crack_result_lly.setVisibility(View.VISIBLE);
            wifi_crack_result_img.setImageResource(R.drawable.wifi_crack_fail);
            // wifi_crack_fail is a format string that takes the SSID as its argument.
            String titleString = getResources().getString(R.string.wifi_crack_fail, result.SSID);
            wifi_crack_result_title.setText(titleString);
            wifi_crack_result_subtitle.setText(R.string.wifi_crack_try_other);
        }
    }
}
