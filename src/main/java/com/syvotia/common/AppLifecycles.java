package com.syvotia.common;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/** The Application's lifecycle, handed on to a delegate. */
public interface AppLifecycles {
    void attachBaseContext(@NonNull Context base);

    void onCreate(@NonNull Application application);

    void onTerminate(@NonNull Application application);
}
