package com.syvotia.common.contract;

/**
 * The signed-in user, shared by the modules.
 */
public class UserInfo {

    private static final UserInfo INSTANCE = new UserInfo();

    public static UserInfo getInstance() {
        return INSTANCE;
    }
}
