/*
 * Gives typed access to the views of R.layout.main_activity_setting_main: a top bar, a user-info
 * block, a RecyclerView, and several rows that each pair a RelativeLayout container with a title
 * TextView and usually a trailing ImageView, plus a row holding a QkSwitch. Instances come from
 * the inflate overloads or from bind on an inflated view. Overloads without a component supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which call
 * ViewDataBinding with this layout ID. All 31 fields are final and set once in the constructor.
 */
package com.syvotia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.main.R;
import com.dalrira.androidx.widget.QkSwitch;

public abstract class MainActivitySettingMainBinding extends ViewDataBinding {
  /**
   * aboutSetting, aboutSettingTitle and aboutSettingNext are the container, label and trailing
   * image of one row. license, privacyPolicy, privacySetting and updatecheck follow the same
   * three-field pattern.
   */
  @NonNull
  public final RelativeLayout aboutSetting;

  @NonNull
  public final ImageView aboutSettingNext;

  @NonNull
  public final TextView aboutSettingTitle;

  /**
   * QkSwitch comes from com.dalrira.androidx.widget, not the platform. The layout must declare this
   * class, or the cast in MainActivitySettingMainBindingImpl fails.
   */
  @NonNull
  public final QkSwitch checkBoxFileSetting;

  @NonNull
  public final RelativeLayout license;

  @NonNull
  public final ImageView licenseNext;

  @NonNull
  public final LinearLayout licensePrivacy;

  @NonNull
  public final TextView licenseTitle;

  /**
   * Only the view is held here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView mainSettingList;

  /**
   * Unlike the other rows, this one has a title field but no trailing ImageView field.
   */
  @NonNull
  public final RelativeLayout outLayout;

  @NonNull
  public final TextView outTitle;

  /**
   * This is the root of the layout (slot 0 in the Impl), the same view that getRoot() returns. It
   * is declared as a ConstraintLayout, so the layout's root must be one for the cast to succeed.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RelativeLayout privacy;

  @NonNull
  public final RelativeLayout privacyPolicy;

  @NonNull
  public final ImageView privacyPolicyNext;

  @NonNull
  public final TextView privacyPolicyTitle;

  @NonNull
  public final RelativeLayout privacySetting;

  @NonNull
  public final ImageView privacySettingNext;

  @NonNull
  public final TextView privacySettingTitle;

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

  @NonNull
  public final RelativeLayout updatecheck;

  @NonNull
  public final ImageView updatecheckNext;

  @NonNull
  public final TextView updatecheckTitle;

  @NonNull
  public final RelativeLayout userInfo;

  @NonNull
  public final ImageView userInfoIcon;

  @NonNull
  public final TextView userInfoId;

  @NonNull
  public final TextView userInfoTitle;

  /**
   * Parameter order is not layout order and must match, position for position, the casts that
   * MainActivitySettingMainBindingImpl passes. A mismatched pair either fails a cast or, when both
   * views share a type, assigns the wrong view without any error.
   */
  protected MainActivitySettingMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout aboutSetting, ImageView aboutSettingNext,
      TextView aboutSettingTitle, QkSwitch checkBoxFileSetting, RelativeLayout license,
      ImageView licenseNext, LinearLayout licensePrivacy, TextView licenseTitle,
      RecyclerView mainSettingList, RelativeLayout outLayout, TextView outTitle,
      ConstraintLayout rootLayout, RelativeLayout privacy, RelativeLayout privacyPolicy,
      ImageView privacyPolicyNext, TextView privacyPolicyTitle, RelativeLayout privacySetting,
      ImageView privacySettingNext, TextView privacySettingTitle, TextView textBottom,
      TextView textTop, RelativeLayout topBar, ImageView topBarIcon, TextView topBarTitle,
      RelativeLayout updatecheck, ImageView updatecheckNext, TextView updatecheckTitle,
      RelativeLayout userInfo, ImageView userInfoIcon, TextView userInfoId,
      TextView userInfoTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutSetting = aboutSetting;
    this.aboutSettingNext = aboutSettingNext;
    this.aboutSettingTitle = aboutSettingTitle;
    this.checkBoxFileSetting = checkBoxFileSetting;
    this.license = license;
    this.licenseNext = licenseNext;
    this.licensePrivacy = licensePrivacy;
    this.licenseTitle = licenseTitle;
    this.mainSettingList = mainSettingList;
    this.outLayout = outLayout;
    this.outTitle = outTitle;
    this.rootLayout = rootLayout;
    this.privacy = privacy;
    this.privacyPolicy = privacyPolicy;
    this.privacyPolicyNext = privacyPolicyNext;
    this.privacyPolicyTitle = privacyPolicyTitle;
    this.privacySetting = privacySetting;
    this.privacySettingNext = privacySettingNext;
    this.privacySettingTitle = privacySettingTitle;
    // For example, textBottom receives bindings[16] and textTop receives bindings[15]. Swapping
    // them would compile and run but put each text view in the other's field.
    this.textBottom = textBottom;
    this.textTop = textTop;
    this.topBar = topBar;
    this.topBarIcon = topBarIcon;
    this.topBarTitle = topBarTitle;
    this.updatecheck = updatecheck;
    this.updatecheckNext = updatecheckNext;
    this.updatecheckTitle = updatecheckTitle;
    this.userInfo = userInfo;
    this.userInfoIcon = userInfoIcon;
    this.userInfoId = userInfoId;
    this.userInfoTitle = userInfoTitle;
  }

  @NonNull
  public static MainActivitySettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivitySettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning: when attachToRoot is true, the tree
    // is added to root.
    return ViewDataBinding.<MainActivitySettingMainBinding>inflateInternal(inflater, R.layout.main_activity_setting_main, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivitySettingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivitySettingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching.
    return ViewDataBinding.<MainActivitySettingMainBinding>inflateInternal(inflater, R.layout.main_activity_setting_main, null, false, component);
  }

  public static MainActivitySettingMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivitySettingMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainActivitySettingMainBinding)bind(component, view, R.layout.main_activity_setting_main);
  }
}
