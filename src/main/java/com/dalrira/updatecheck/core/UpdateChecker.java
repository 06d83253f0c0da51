package com.dalrira.updatecheck.core;

import com.dalrira.updatecheck.UpdateCheckController;

public class UpdateChecker {

    /**
     * A check started by the user: the update dialog opens and checks.
     */
    public static void checkUpdate() {
        UpdateCheckController.getInstance().openUpdateActivity(null);
    }
}
