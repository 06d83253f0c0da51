/*
 * Supplies a pager with fragments taken from a list held by this adapter. The list starts absent
 * and grows only by appending through setData, and each append asks the pager to refresh.
 */
package com.syvotia.main.adapter;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MainPageAdapter extends FragmentPagerAdapter {

    /**
     * Stays null until the first setData call; in that state getCount reports 0 and getItem
     * returns null.
     */
    private List<Fragment> fragments;

    /**
     * @param fm       The fragment manager for this adapter.
     * @param behavior The determining the Lifecycle of the FragmentPagerAdapter. Either
     *                 {@link #BEHAVIOR_SET_USER_VISIBLE_HINT} or
     *                 {@link #BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT}
     */
    public MainPageAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        if (fragments != null && fragments.size() > 0) {
            return fragments.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (fragments != null && fragments.size() > 0) {
            // The position must lie within the list, otherwise List.get throws
            // IndexOutOfBoundsException.
            return fragments.get(position);
        }
        return null;
    }

    /**
     * Appends rather than replaces, so two calls with two fragments each leave four items. A null
     * list makes addAll throw NullPointerException.
     */
    public void setData(List<Fragment> list) {
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }
        fragments.addAll(list);
        notifyDataSetChanged();
    }
}
