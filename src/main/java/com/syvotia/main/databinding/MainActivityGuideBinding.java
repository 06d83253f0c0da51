/*
 * Gives typed access to the views of R.layout.main_activity_guide: a caller either inflates the
 * layout through one of the inflate overloads or wraps an already inflated view with bind, then
 * reads the four final view fields. Overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads that take one.
 * Those hand the layout ID to ViewDataBinding, so every inflate path ends in one library call and
 * every bind path in another.
 */
package com.syvotia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.main.R;
import com.zhpan.bannerview.BannerViewPager;

/**
 * MainActivityGuideBindingImpl in this document extends this class and supplies the four views
 * from the inflated tree.
 */
public abstract class MainActivityGuideBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnStart;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final BannerViewPager viewpager;

  /**
   * The fields are final and assigned only here, so the view references stay fixed for the life of
   * the binding.
   */
  protected MainActivityGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnStart, View topView, TextView tvDescribe, BannerViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStart = btnStart;
    this.topView = topView;
    this.tvDescribe = tvDescribe;
    this.viewpager = viewpager;
  }

  @NonNull
  public static MainActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivityGuideBinding>inflateInternal(inflater, R.layout.main_activity_guide, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<MainActivityGuideBinding>inflateInternal(inflater, R.layout.main_activity_guide, null, false, component);
  }

  public static MainActivityGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityGuideBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainActivityGuideBinding)bind(component, view, R.layout.main_activity_guide);
  }
}
