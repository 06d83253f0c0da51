/*
 * Gives typed access to the two views of R.layout.main_activity_sample, the root ConstraintLayout
 * and the LinearLayout named container, obtained by inflating the layout or by wrapping an
 * existing view. Each inflate and bind overload without a component fills in
 * DataBindingUtil.getDefaultComponent() and delegates to its deprecated counterpart, which calls
 * ViewDataBinding with the sample layout ID.
 */
package com.syvotia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.main.R;

public abstract class MainActivitySampleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  /**
   * This is the layout's root view itself (slot 0 in MainActivitySampleBindingImpl), so it is the
   * same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  protected MainActivitySampleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static MainActivitySampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivitySampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivitySampleBinding>inflateInternal(inflater, R.layout.main_activity_sample, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivitySampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivitySampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with a null parent, so the view gets no parent layout params until the
    // caller adds it somewhere.
    return ViewDataBinding.<MainActivitySampleBinding>inflateInternal(inflater, R.layout.main_activity_sample, null, false, component);
  }

  public static MainActivitySampleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivitySampleBinding bind(@NonNull View view, @Nullable Object component) {
    return (MainActivitySampleBinding)bind(component, view, R.layout.main_activity_sample);
  }
}
