/*
 * Gives typed access to eight views of R.layout.main_activity_setting_about: the root
 * RelativeLayout, a top bar with its icon and title, and the about block with its icon, title and
 * subtitle. A caller inflates the layout or wraps an existing view through the static factories.
 * The factories without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * ones, which call ViewDataBinding with this layout ID. The constructor only stores the views it
 * receives.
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

public abstract class MainActivitySettingAboutBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout about;

  @NonNull
  public final ImageView icon;

  /**
   * This is the layout's root, the same view that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final ImageView topBarIcon;

  @NonNull
  public final TextView topBarTitle;

  /**
   * Parameters come in alphabetical order of field name, not in layout order.
   * MainActivitySettingAboutBindingImpl passes its array slots in this same order, so both must
   * change together.
   */
  protected MainActivitySettingAboutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout about, ImageView icon, RelativeLayout rootLayout,
      TextView subTitle, TextView title, RelativeLayout topBar, ImageView topBarIcon,
      TextView topBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.about = about;
    this.icon = icon;
    this.rootLayout = rootLayout;
    this.subTitle = subTitle;
    this.title = title;
    this.topBar = topBar;
    this.topBarIcon = topBarIcon;
    this.topBarTitle = topBarTitle;
  }

  @NonNull
  public static MainActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivitySettingAboutBinding>inflateInternal(inflater, R.layout.main_activity_setting_about, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivitySettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned tree is detached.
    return ViewDataBinding.<MainActivitySettingAboutBinding>inflateInternal(inflater, R.layout.main_activity_setting_about, null, false, component);
  }

  public static MainActivitySettingAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivitySettingAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainActivitySettingAboutBinding)bind(component, view, R.layout.main_activity_setting_about);
  }
}
