// Stand-in for com.norrinix.loader.view.NativeAdViewHolder (norrinix "Reaper" ad loader, not served): inflates
// the binder's layout for a native ad.
package com.norrinix.loader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norrinix.ad.AdInfo;
import com.norrinix.loader.NativeViewBinder;
import com.norrinix.loader.listener.NativeAdListener;
import com.norrinix.loader.listener.NativeAdRenderListener;
import com.norrinix.loader.listener.SimpleNativeAdCallBack;

public class NativeAdViewHolder {
    private final Context context;
    private final NativeViewBinder binder;

    public NativeAdViewHolder(Context context, NativeViewBinder binder, NativeAdListener listener,
                              SimpleNativeAdCallBack callBack, NativeAdRenderListener renderListener) {
        this.context = context;
        this.binder = binder;
    }

    public boolean isInflateLayout() {
        return binder.layoutId != 0;
    }

    public View inflate(AdInfo adInfo) {
        return LayoutInflater.from(context).inflate(binder.layoutId, null);
    }
}
