/*
 * Forwards the observed lifecycle's resume and pause events to the shared controller's foreground
 * flag, setting it true on resume and false on pause.
 */
package com.dalrira.updatecheck;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class UpdateCheckLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        UpdateCheckController.getInstance().setForeground(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        UpdateCheckController.getInstance().setForeground(false);
    }
}
