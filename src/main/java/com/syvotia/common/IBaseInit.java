package com.syvotia.common;

import android.app.Application;

/** What a module needs before any module runs (onInitAhead) and after (onInitLow). */
public interface IBaseInit {
    boolean onInitAhead(Application application);

    boolean onInitLow(Application application);
}
