// Stand-in for com.norrinix.loader.NativeViewBinder (norrinix "Reaper" ad loader, not served): the app's layout
// for a native ad.
package com.norrinix.loader;

public class NativeViewBinder {
    public final int layoutId;

    public NativeViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }
}
