/*
 * Dialog that shows the user license layout and passes a Boolean consumer, given at construction,
 * on to the LicenseView inside it. The single-argument constructor delegates with theme 0 and no
 * callback. onCreate inflates the layout before wiring the callback, so the callback reaches the
 * view only if it is supplied through the constructor.
 */
package com.syvotia.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.syvotia.main.R;
import com.syvotia.main.license.LicenseView;

/**
 * 运行时权限协议弹窗
 */
public class PermissionLicenseDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "RuntPerm-Dlg";

    private Context mContext;
    private Activity mActivity;

    //用户协议
    private Utils.Consumer<Boolean> mCallback;

    private LicenseListener mListener;

    /**
     * Theme 0 selects the default dialog theme, and the license view receives a null callback.
     */
    public PermissionLicenseDialog(@NonNull Context context) {
        this(context, 0, null);
        initContext();
    }

    private void initContext() {
        mContext = getContext();
    }

    /**
     * Runs from onCreate after setContentView, because the view is looked up in the inflated
     * layout. A null mCallback is passed through unchanged.
     */
    private void initLicenseView() {
        LicenseView licenseHint = findViewById(R.id.main_user_license_hint);
        licenseHint.setCallback(mCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_user_license);
        initLicenseView();

        // 点击Dialog外部消失
        setCanceledOnTouchOutside(true);
        //设置不可取消
        setCancelable(false);

    }

    @Override
    public void onClick(View v) {

    }

    public void setListener(LicenseListener listener) {
        mListener = listener;
    }

    public PermissionLicenseDialog(@NonNull Context context, int themeResId, Utils.Consumer<Boolean> callback) {
        super(context, themeResId);
        // mActivity is set only for Activity contexts and stays null for any other context, such
        // as an application context.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }

        mCallback = callback;

        initContext();
    }

    /**
     * This constructor never sets mCallback, so the license view receives null.
     */
    protected PermissionLicenseDialog(@NonNull Context context, boolean cancelable,
                                      @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initContext();
    }

    /**
     * Contract stored through setListener, with one method for agreeing and one for closing.
     */
    interface LicenseListener {
        void onAgree();

        void onClose();
    }
}
