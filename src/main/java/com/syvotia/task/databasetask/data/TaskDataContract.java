package com.syvotia.task.databasetask.data;

import android.net.Uri;

/**
 * The tables of WelfareContentProvider; their URIs are made by WelfareContentProvider.buildUri().
 */
public class TaskDataContract {

    /** One row per account that logged in; isLogin = 1 marks the current one. */
    public static class Login {
        public static final String TABLE = "Login";
        public static Uri CONTENT_URI;
        /** Delete here removes the rows of accounts that logged out. */
        public static Uri CONTENT_URI_LOGIN_OUT;
    }

    /** One row per account: nickname, avatar and the other profile fields. */
    public static class Profile {
        public static final String TABLE = "Profile";
        public static Uri CONTENT_URI;
    }
}
