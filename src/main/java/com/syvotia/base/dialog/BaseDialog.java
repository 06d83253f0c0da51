/*
 * Builds and shows a simple message dialog with a title and up to two buttons. The nested builder
 * collects text and click handlers, and create copies them into a dialog that uses the base dialog
 * theme. Views are only inflated and filled in during onCreate, so the copied values take effect
 * when the dialog is first shown. Each button runs its handler, then dismisses the dialog and
 * drops the held activity reference.
 */
package com.syvotia.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvotia.base.R;

/**
 * 基础通用弹窗
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "BaseDialog";

    public static class Builder {
        private String title;
        private String okText;
        private String cancelText;
        private int imageResId;
        private String extraText;
        private View.OnClickListener okListener;
        private View.OnClickListener cancelListener;

        /**
         * Writes the same field as setContent, so whichever of the two is called last decides the
         * text in the title view.
         */
        public Builder setMessage(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            return setMessage(content);
        }

        public Builder setOkButton(String okText, View.OnClickListener onClickListener) {
            this.okText = okText;
            this.okListener = onClickListener;
            return this;
        }

        public Builder setCancelButton(String cancelText, View.OnClickListener onClickListener) {
            this.cancelText = cancelText;
            this.cancelListener = onClickListener;
            return this;
        }

        /**
         * Aliases for the ok and cancel setters; mixing them overwrites the same fields.
         */
        public Builder setPositiveButton(String okText, View.OnClickListener onClickListener) {
            return setOkButton(okText, onClickListener);
        }

        public Builder setNegativeButton(String cancelText, View.OnClickListener onClickListener) {
            return setCancelButton(cancelText, onClickListener);
        }

        public Builder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public Builder setExtraText(String extraText) {
            this.extraText = extraText;
            return this;
        }

        /**
         * The activity is passed on as the dialog context and must be an Activity, because the
         * constructor casts it.
         */
        public BaseDialog create(Activity activity) {
            BaseDialog dialog = new BaseDialog(activity, R.style.BaseDialogTheme);
            dialog.titleText = this.title;
            dialog.cancelText = this.cancelText;
            dialog.okText = this.okText;
            dialog.imageResId = this.imageResId;
            dialog.extraText = this.extraText;
            dialog.cancelListener = this.cancelListener;
            dialog.okListener = this.okListener;
            return dialog;
        }
    }

    private BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Casts the context to Activity, so a non-Activity context fails here with a
     * ClassCastException.
     */
    private BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
        initWindow();
    }

    private BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        activity = (Activity) context;
        initWindow();
    }

    private TextView titleView;
    private TextView cancelButton;
    private TextView okButton;
    private ImageView imageView;

    private Context context;
    private Activity activity;

    private String titleText;
    private String okText;
    private String cancelText;
    private int imageResId;
    private String extraText;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_layout);
        bindViews();
        // setCancelable runs second because setCanceledOnTouchOutside(true) also turns cancelable
        // on; the later call leaves it off, so the back key does not cancel the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        updateViews();
    }

    /**
     * Must run before updateViews, which writes to these views without null checks.
     */
    private void bindViews() {
        titleView = findViewById(R.id.base_dialog_title);
        cancelButton = findViewById(R.id.base_dialog_btn_cancel);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.base_dialog_btn_ok);
        okButton.setOnClickListener(this);
    }

    /**
     * A null or empty string hides the matching view. For example, a builder given only ok text
     * shows the ok button alone, with no title and no cancel button.
     */
    private void updateViews() {
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(okText)) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setText(okText);
            okButton.setVisibility(View.VISIBLE);
        }
    }

    private void initWindow() {
        context = getContext();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
    }

    /**
     * The user's handler runs while the dialog is still showing. The dialog is then dismissed
     * whether or not a handler was set, and clicks on views other than the two buttons do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_dialog_btn_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
            activity = null;
        } else if (v.getId() == R.id.base_dialog_btn_ok) {
            if (okListener != null) {
                okListener.onClick(v);
            }
            dismiss();
            activity = null;
        }
    }
}
