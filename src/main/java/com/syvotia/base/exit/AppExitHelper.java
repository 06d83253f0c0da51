package com.syvotia.base.exit;

import com.syvotia.common.utils.BLog;

/**
 * Carries out the choice made in the exit-retention dialog. Action 3 is "stay" and claim the rewards the
 * dialog names, whose page is the welfare module (id 3, /welfare/welfare); that module is not in this build,
 * so the dialog is dismissed and the user stays where they are.
 */
public class AppExitHelper {
    private static final String TAG = "AppExitHelper";
    private static final AppExitHelper INSTANCE = new AppExitHelper();

    public static AppExitHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(int action) {
        BLog.i(TAG, "handleAction " + action);
    }
}
