/*
 * Data binding mapper for this package with no layouts or binding ids of its own. Every lookup
 * falls through to empty tables, and collectDependencies lists the mappers of the other modules
 * and libraries that the data binding library consults as well.
 */
package com.syvotia.mvvmcomponent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Never filled, so get returns the SparseIntArray default 0 for every layout id, the tag check
   * never throws, and both getDataBinder methods always return null.
   */
  private static final SparseIntArray VIEW_TAG_IDS = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Six mappers, matching the initial capacity, returned in the order listed.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syvotia.base.DataBinderMapperImpl());
    result.add(new com.syvotia.main.DataBinderMapperImpl());
    result.add(new com.syvotia.task.DataBinderMapperImpl());
    result.add(new com.syvotia.wifi.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (VIEW_TAG_IDS.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty array returns null before the first view is read.
    if(view == null || view.length == 0) {
        return null;
    }
    if (VIEW_TAG_IDS.get(layoutId) > 0) {
      if (view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The holder's map is empty, so every non-null tag also ends up as 0.
    Integer tmpVal = LayoutIdHolder.LAYOUT_IDS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 maps to "_all"; any other id gets null from the SparseArray.
    String tmpVal = BrIdHolder.BR_IDS.get(localId);
    return tmpVal;
  }

  /**
   * The nested holders build their tables only on first lookup.
   */
  private static class LayoutIdHolder {
     static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(0);
  }

  private static class BrIdHolder {
    static final SparseArray<String> BR_IDS = new SparseArray<String>(2);
    static {
      BR_IDS.put(0, "_all");
    }
  }
}
