package com.dalrira.updatecheck.listener;

/**
 * Lets the app decide when to show the update; it then calls showUpdateByApp.
 */
public interface ShowTimingListener {
    void onShowTiming();
}
