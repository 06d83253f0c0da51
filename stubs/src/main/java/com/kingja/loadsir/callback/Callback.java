// Stand-in for LoadSir (com.kingja.loadsir, not served): a state page given by its layout.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public abstract class Callback {
    protected abstract int onCreateView();

    public View getRootView(Context context) {
        return View.inflate(context, onCreateView(), null);
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
