/*
 * Holds typed references to the views of the main_activity_userweb layout: a back image, a title,
 * the title bar holding them and a LinearLayout container. The inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id, and the bindView overloads end in
 * ViewDataBinding.bind; the overloads without a component use
 * DataBindingUtil.getDefaultComponent(). MainActivityUserwebBindingImpl supplies the views through
 * the protected constructor, and the root is kept only in that subclass, not as a field here.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syvotia.main.R;

public abstract class MainActivityUserwebBinding extends ViewDataBinding {
  /**
   * Image with id go_back, slot 2 of the Impl's bindings array.
   */
  @NonNull
  public final ImageView goBack;

  @NonNull
  public final TextView title;

  /**
   * View with id title_parent_view, slot 1.
   */
  @NonNull
  public final RelativeLayout titleParentView;

  /**
   * Container with id webview_layout, slot 4.
   */
  @NonNull
  public final LinearLayout webviewLayout;

  /**
   * Parameters are positional and must follow the Impl's order of bindings[2], [3], [1] and [4].
   */
  protected MainActivityUserwebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView goBack, TextView title, RelativeLayout titleParentView,
      LinearLayout webviewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goBack = goBack;
    this.title = title;
    this.titleParentView = titleParentView;
    this.webviewLayout = webviewLayout;
  }

  @NonNull
  public static MainActivityUserwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityUserwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivityUserwebBinding>inflateInternal(inflater, R.layout.main_activity_userweb, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityUserwebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityUserwebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainActivityUserwebBinding>inflateInternal(inflater, R.layout.main_activity_userweb, null, false, component);
  }

  public static MainActivityUserwebBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityUserwebBinding bindView(@NonNull View view, @Nullable Object component) {
    // The view must be the root of main_activity_userweb, or the cast of bind's result does not
    // hold.
    return (MainActivityUserwebBinding)bind(component, view, R.layout.main_activity_userweb);
  }
}
