/*
 * Full-screen exit dialog that hosts an ExitConsoleView and turns its yes/no callback into one of
 * two exits, each reported as an analytics event. The constructor sizes the window to fill the
 * parent before onCreate inflates the layout and binds the callback. show reports the display
 * event only after the dialog is visible. A true answer dismisses and passes action 3 to
 * AppExitHelper, keeping the activity. A false answer dismisses and finishes the owning activity.
 */
package com.syvotia.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.syvotia.base.exit.AppExitHelper;
import com.syvotia.main.R;
import com.syvotia.main.views.ExitConsoleView;
import com.syvotia.report.BReport;

public class BackHandlerDialog extends Dialog {

    private static final String TAG = "BackHandlerDialog";

    private Activity activity;

    public BackHandlerDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BackHandlerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity because the false branch finishes it. Any other Context
        // fails this cast with a ClassCastException.
        this.activity = (Activity) context;
        setFullScreenLayout();
    }


    private void setFullScreenLayout() {
        Window win = this.getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_exit_console_layout);
        bindExitCallback();
        // Touching outside the content cancels the dialog without running either branch of the
        // console callback.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        BReport.get().onEvent(getContext(), 0,
                "main_exit_dlg_show");
    }

    private void bindExitCallback() {
        ExitConsoleView mExitConsoleView = findViewById(R.id.parent);
        mExitConsoleView.setCallback(new Utils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean confirm) {
                // In the true branch, dismissal comes before the handoff. In the false branch, the
                // event is reported before the dialog closes and the activity finishes.
                if (confirm.booleanValue()) {
                    dismiss();
                    AppExitHelper.getInstance().handleAction(3);
                    BReport.get().onEvent(getContext(), 0,
                            "main_exit_dlg_next");
                } else {
                    BReport.get().onEvent(getContext(), 0,
                            "main_exit_dlg_clk");
                    dismiss();
                    activity.finish();
                }
            }
        });
    }
}
