// Stand-in for com.baidu.mobad.feeds.NativeErrorCode (Baidu mobads SDK, not served).
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
