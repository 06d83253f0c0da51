package com.syvotia.task;

import android.app.Application;

/**
 * Holds the Application for the task module's background work.
 */
public class WelfareApp {

    private static final WelfareApp INSTANCE = new WelfareApp();
    private static Application sApplication;

    public static WelfareApp getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
