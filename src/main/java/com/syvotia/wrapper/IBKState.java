package com.syvotia.wrapper;

import androidx.annotation.Keep;

/**
 * Operating state of bricks' inner modules, set through BKManagerSdk.setIBKState.
 */
@Keep
public enum IBKState {
    NULL_STATE,
    OUTER_STATE
}
