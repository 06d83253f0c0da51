/*
 * Builds the settings-screen binding from an inflated view. The public constructor has mapBindings
 * walk the tree and place each view whose ID appears in sViewsWithIds into a 31-slot array. The
 * private constructor casts every slot into the matching field of MainActivitySettingMainBinding
 * before tagging the root and calling invalidateAll. No expressions or variables are bound, so the
 * only mutable state is mDirtyFlags, guarded by synchronized(this): invalidateAll sets it,
 * executeBindings resets it to zero, and hasPendingBindings tests it.
 */
package com.syvotia.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.main.R;
import com.dalrira.androidx.widget.QkSwitch;

public class MainActivitySettingMainBindingImpl extends MainActivitySettingMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so the IDs start at 1, and the largest slot, 30, fixes the
        // array size used below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 1);
        sViewsWithIds.put(R.id.top_bar_icon, 2);
        sViewsWithIds.put(R.id.top_bar_title, 3);
        sViewsWithIds.put(R.id.user_info, 4);
        sViewsWithIds.put(R.id.user_info_icon, 5);
        sViewsWithIds.put(R.id.user_info_title, 6);
        sViewsWithIds.put(R.id.user_info_id, 7);
        sViewsWithIds.put(R.id.main_setting_list, 8);
        sViewsWithIds.put(R.id.license_privacy, 9);
        sViewsWithIds.put(R.id.privacy_setting, 10);
        sViewsWithIds.put(R.id.privacy_setting_title, 11);
        sViewsWithIds.put(R.id.privacy_setting_next, 12);
        sViewsWithIds.put(R.id.privacy, 13);
        // checkBox_file_setting lands in slot 14, which the private constructor casts to QkSwitch.
        sViewsWithIds.put(R.id.checkBox_file_setting, 14);
        sViewsWithIds.put(R.id.text_top, 15);
        sViewsWithIds.put(R.id.text_bottom, 16);
        sViewsWithIds.put(R.id.license, 17);
        sViewsWithIds.put(R.id.license_title, 18);
        sViewsWithIds.put(R.id.license_next, 19);
        sViewsWithIds.put(R.id.privacy_policy, 20);
        sViewsWithIds.put(R.id.privacy_policy_title, 21);
        sViewsWithIds.put(R.id.privacy_policy_next, 22);
        sViewsWithIds.put(R.id.updatecheck, 23);
        sViewsWithIds.put(R.id.updatecheck_title, 24);
        sViewsWithIds.put(R.id.updatecheck_next, 25);
        sViewsWithIds.put(R.id.about_setting, 26);
        sViewsWithIds.put(R.id.about_setting_title, 27);
        sViewsWithIds.put(R.id.about_setting_next, 28);
        sViewsWithIds.put(R.id.out_layout, 29);
        sViewsWithIds.put(R.id.out_title, 30);
    }

    public MainActivitySettingMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is slot 0 for the root plus the 30 IDs registered above. Adding an ID to the table
        // needs this count raised to match, or the new slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private MainActivitySettingMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in the base constructor's parameter order: for example, bindings[26]
        // (about_setting) goes to aboutSetting, bindings[14] (checkBox_file_setting) to
        // checkBoxFileSetting, and bindings[0] (root) to rootLayout. A view of another class under
        // one of these IDs raises ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (com.dalrira.androidx.widget.QkSwitch) bindings[14]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // rootLayout is bindings[0], the root itself. Its tag is cleared after mapBindings has
        // read it and before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks the library to schedule executeBindings.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to bind, executing only marks the binding clean, so hasPendingBindings
            // becomes false.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, so any earlier value, including the initial all-ones
                // value, becomes exactly 1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were passed to the base constructor, so no field change can request
        // a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
