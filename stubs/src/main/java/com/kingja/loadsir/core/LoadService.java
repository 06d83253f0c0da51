// Stand-in for LoadSir (com.kingja.loadsir, not served): puts a frame where the target view was and shows
// either the target or one state page in it; a tap on a state page calls the reload listener.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadService {
    private final View target;
    private final FrameLayout layout;
    private final List<Class<? extends Callback>> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    LoadService(View target, List<Class<? extends Callback>> callbacks, Class<? extends Callback> defaultCallback,
            Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        layout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(layout, index, params);
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        } else {
            showSuccess();
        }
    }

    public void showSuccess() {
        show(target);
    }

    public void showCallback(Class<? extends Callback> callback) {
        if (!callbacks.contains(callback)) {
            throw new IllegalArgumentException("The Callback (" + callback.getSimpleName() + ") is nonexistent.");
        }
        View page = pages.get(callback);
        if (page == null) {
            try {
                page = callback.newInstance().getRootView(target.getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            pages.put(callback, page);
        }
        show(page);
    }

    private void show(View view) {
        if (layout.getChildAt(0) != view) {
            layout.removeAllViews();
            layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
