/*
 * Declares the activity lifecycle, back-key and activity-result callbacks that a delegate such as
 * SplashActivityDelegate implements on behalf of its host activity.
 */
package com.syvotia.main.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public interface ActivityLifecycleHooks {
    void onCreate(Bundle savedInstanceState);
    
    void onDestroy();
    
    void onPause();
    
    void onResume();
    
    void onStop();
    
    void onBackPressed();
    
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
