/*
 * Base fragment that gives subclasses do-nothing defaults for back presses, selection changes and
 * message dispatch, and keeps the latest top inset height. Subclasses get that height applied to
 * their root view whether it arrives before or after the view exists. setSelected first reports
 * the selection state, then passes along a bundle only when the fragment is being selected.
 */
package com.syvotia.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import main.callback.BackPressHandler;
import main.callback.InsetsListener;
import main.callback.SelectionListener;

public class BaseFragment extends Fragment implements BackPressHandler, SelectionListener, InsetsListener {

    protected boolean mFullScreen = true;
    private int paddingTop;

    @Override
    public final void fitSystemWindowTop(int height) {
        // The height is stored so that onViewCreated can apply it later if the view has not been
        // created yet.
        paddingTop = height;
        if (getView() != null) {
            fitSystemWindowTop(getView(), height);
        }
    }

    protected void fitSystemWindowTop(View rootView, int height) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This replays the stored height, which is 0 if fitSystemWindowTop was never called.
        fitSystemWindowTop(view, paddingTop);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onSelectedChanged(boolean selected) {

    }

    public final void setSelected(boolean selected, Bundle bundle) {
        onSelectedChanged(selected);
        // A null or empty bundle, or any deselection, calls onSelectedChanged only and dispatches
        // nothing.
        if (selected && bundle != null && !bundle.isEmpty()) {
            dispatchMessage(bundle);
        }
    }

    /**
     * 分发消息
     */
    protected void dispatchMessage(Bundle bundle) {

    }
}
