/*
 * Holds typed references to the views of the main_activity_setting_privacy layout and offers
 * static ways to obtain them. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout id, and every bindView overload ends in ViewDataBinding.bind on a view that is
 * already inflated; the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). MainActivitySettingPrivacyBindingImpl fills the final
 * fields once through the protected constructor.
 */
package com.syvotia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.main.R;
import com.dalrira.androidx.widget.QkSwitch;

public abstract class MainActivitySettingPrivacyBinding extends ViewDataBinding {
  /**
   * Switch with id checkBox_file_setting, passed in from slot 5 of the Impl's bindings array.
   */
  @NonNull
  public final QkSwitch checkBoxFileSetting;

  /**
   * Root view of the layout, slot 0 of the bindings array, which is found as the root rather than
   * through an id lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * View with id privacy, slot 4; the field name does not match the id.
   */
  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final TextView textBottom;

  @NonNull
  public final TextView textTop;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final ImageView topBarIcon;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Parameters are positional: the Impl passes bindings[5], [0], [4], [7], [6], [1], [2] and [3]
   * in this order, so reordering them here without changing the call there would assign the wrong
   * views.
   */
  protected MainActivitySettingPrivacyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QkSwitch checkBoxFileSetting, RelativeLayout rootLayout,
      RelativeLayout privacyLayout, TextView textBottom, TextView textTop, RelativeLayout topBar,
      ImageView topBarIcon, TextView topBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBoxFileSetting = checkBoxFileSetting;
    this.rootLayout = rootLayout;
    this.privacyLayout = privacyLayout;
    this.textBottom = textBottom;
    this.textTop = textTop;
    this.topBar = topBar;
    this.topBarIcon = topBarIcon;
    this.topBarTitle = topBarTitle;
  }

  @NonNull
  public static MainActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivitySettingPrivacyBinding>inflateInternal(inflater, R.layout.main_activity_setting_privacy, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivitySettingPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainActivitySettingPrivacyBinding>inflateInternal(inflater, R.layout.main_activity_setting_privacy, null, false, component);
  }

  public static MainActivitySettingPrivacyBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivitySettingPrivacyBinding bindView(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of main_activity_setting_privacy, because the cast assumes bind
    // returns this layout's binding.
    return (MainActivitySettingPrivacyBinding)bind(component, view, R.layout.main_activity_setting_privacy);
  }
}
