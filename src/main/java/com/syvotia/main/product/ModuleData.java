/*
 * Describes one configured module: its numeric id, whether it is visible or selected by default,
 * and the FragmentData for its tab. SampleMainActivity matches the id against module initializers
 * and reads the fragment for the button label and route.
 */
package com.syvotia.main.product;

import androidx.annotation.Keep;

@Keep
public class ModuleData {
    private int id;
    private boolean defaultSelect;
    private boolean visible;
    private FragmentData fragment;

    public ModuleData(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public FragmentData getFragment() {
        return fragment;
    }

    public boolean isDefaultSelect() {
        return defaultSelect;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDefaultSelect(boolean defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public void setFragment(FragmentData fragment) {
        this.fragment = fragment;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
