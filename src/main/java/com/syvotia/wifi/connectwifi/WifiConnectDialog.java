package com.syvotia.wifi.connectwifi;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.syvotia.base.util.ToastUtils;
import com.syvotia.common.utils.BLog;
import com.syvotia.wifi.R;
import com.syvotia.wifi.connect.WifiAdmin;

/**
 * Password prompt for one scan result. It hands the entered key to WifiAdmin and reports
 * TYPE_CONNECTING through WifiConnectState.
 */
public class WifiConnectDialog extends DialogFragment {
    private static final String TAG = "WifiConnectDialog";

    private View mRootView;
    private Context mContext;
    private TextView tvtitle;
    private TextView wifi_btn_pos;
    private EditText wifi_pwd_string;
    private ImageView wifi_connect_title_close;

    private View.OnClickListener mPosLis;
    private View.OnClickListener mNegLis;
    private ScanResult result;
    private WifiAdmin mWifiAdmin;
    private int mDialogWidth = 320;
    private ImageView wifi_pwd_visible;
    private boolean pswdVisible = false;
    private WifiConnectState connectState;

    /**
     * The views are inflated and wired here, so onCreateDialog only fills them and wraps this same
     * root view. A null ScanResult is rejected because the title and the connect calls read its
     * SSID and capabilities.
     */
    public WifiConnectDialog(Context context, ScanResult result, WifiAdmin wifiAdmin, WifiConnectState connectState) {
        if (result == null) {
            throw new IllegalArgumentException("ScanResult is Null");
        }
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.wifi_connect_dialog, null);
        tvtitle = mRootView.findViewById(R.id.tv_title);
        wifi_btn_pos = mRootView.findViewById(R.id.wifi_btn_pos);
        wifi_pwd_string = mRootView.findViewById(R.id.wifi_pwd_string);
        wifi_connect_title_close = mRootView.findViewById(R.id.wifi_connect_title_close);
        wifi_pwd_visible = mRootView.findViewById(R.id.wifi_pwd_visible);
        wifi_connect_title_close.setOnClickListener(onClickListener);
        wifi_btn_pos.setOnClickListener(onClickListener);
        wifi_pwd_visible.setOnClickListener(onClickListener);

        this.result = result;
        this.mWifiAdmin = wifiAdmin;

        wifi_pwd_string.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The connect button is enabled only from 8 characters up. A 7-character key
                // leaves it disabled, and 8 enables it. getResources() needs the fragment
                // attached, which holds while the user is typing.
                if (editable.length() < 8) {
                    wifi_btn_pos.setBackground(getResources().getDrawable(R.drawable.wifi_connect_pos_btn_disable));
                    wifi_btn_pos.setEnabled(false);
                } else {
                    wifi_btn_pos.setBackground(getResources().getDrawable(R.drawable.wifi_connect_pos_btn));
                    wifi_btn_pos.setEnabled(true);
                }
            }
        });
        this.connectState = connectState;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Changing the transformation method moves the cursor, so the selection is put back at
            // the end of the text. The flag is flipped only after the icon is swapped. While the
            // text is hidden, the "visible" icon is shown.
            if (v.getId() == R.id.wifi_pwd_visible) {
                if (pswdVisible) {
                    wifi_pwd_string.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    wifi_pwd_visible.setImageResource(R.drawable.wifi_connect_pwd_visible);
                } else {
                    wifi_pwd_string.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    wifi_pwd_visible.setImageResource(R.drawable.wifi_connect_pwd_invisible);
                }
                wifi_pwd_string.setSelection((wifi_pwd_string.getText().toString().length()));
                pswdVisible = !pswdVisible;
            } else if (v.getId() == R.id.wifi_btn_pos) {
                String pwdString = wifi_pwd_string.getText().toString();
                // An empty password skips the connect attempt, and the dialog still closes below.
                if (!pwdString.isEmpty()) {
                    // The security argument comes from the scan capabilities: 2 if they contain
                    // "WEP", and 3 for everything else. A -1 network id from connectWifi is shown
                    // as an error toast.
                    if (result.capabilities.contains("WEP")) {
                        int netId = mWifiAdmin.connectWifi(result.SSID, pwdString, 2);
                        BLog.d(TAG, "WEP connecting: " + netId);
                        if (netId == -1) {
                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.wifi_connect_error));
                        }
                    } else {
                        int netId = mWifiAdmin.connectWifi(result.SSID, pwdString, 3);
                        BLog.d(TAG, "WAP connecting: " + netId);
                        if (netId == -1) {
                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.wifi_connect_error));
                        }
                    }
                    // TYPE_CONNECTING is reported whatever netId came back, including -1.
                    connectState.onItemClick(WifiConnectState.TYPE_CONNECTING);
                }
                dismiss();
            } else if (v.getId() == R.id.wifi_connect_title_close) {
                dismiss();
            }
        }
    };


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every time the dialog is created, the field starts masked and shows the matching icon.
        tvtitle.setText(result.SSID);
        wifi_pwd_string.setTransformationMethod(PasswordTransformationMethod.getInstance());
        wifi_pwd_visible.setImageResource(R.drawable.wifi_connect_pwd_visible);
        return new AlertDialog.Builder(mContext)
                .setView(mRootView)
                .create();
    }

    /**
     * The transparent window background lets the layout's own background show. Zeroing the decor
     * padding removes the default inset around the view.
     */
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
}
