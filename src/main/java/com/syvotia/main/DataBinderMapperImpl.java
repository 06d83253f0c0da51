/*
 * Creates data binding objects for six layouts of this module. A layout resource id is first
 * turned into a small internal number. The root view's tag is then checked against the expected
 * "layout/<name>_0" string, and the matching binding class is constructed. Two static tables
 * handle the reverse direction: one maps a tag string to a layout id, the other maps a
 * binding-resource id to a name, and each is filled once when its holder class loads. Layouts not
 * listed here yield null or 0, and three other mappers are returned as dependencies.
 */
package com.syvotia.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syvotia.main.databinding.MainActivityGuideBindingImpl;
import com.syvotia.main.databinding.MainActivitySampleBindingImpl;
import com.syvotia.main.databinding.MainActivitySettingAboutBindingImpl;
import com.syvotia.main.databinding.MainActivitySettingMainBindingImpl;
import com.syvotia.main.databinding.MainActivitySettingPrivacyBindingImpl;
import com.syvotia.main.databinding.MainActivityUserwebBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers start at 1 because the lookup table reports 0 for any unknown layout
   * id, so 0 can never mean a valid layout.
   */
  private static final int LAYOUT_GUIDE = 1;

  private static final int LAYOUT_SAMPLE = 2;

  private static final int LAYOUT_SETTINGABOUT = 3;

  private static final int LAYOUT_SETTINGMAIN = 4;

  private static final int LAYOUT_SETTINGPRIVACY = 5;

  private static final int LAYOUT_USERWEB = 6;

  /**
   * Maps each layout resource id to its internal number and is sized for the six entries put in
   * the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_guide, LAYOUT_GUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_sample, LAYOUT_SAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_setting_about, LAYOUT_SETTINGABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_setting_main, LAYOUT_SETTINGMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_setting_privacy, LAYOUT_SETTINGPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_userweb, LAYOUT_USERWEB);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an id not in the table, so layouts from other modules skip
    // the switch and reach the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root of every known layout must carry its generated tag, and a missing tag throws
      // instead of being treated as an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.main_activity_sample maps to 2, and the tag
      // "layout/main_activity_sample_0" builds MainActivitySampleBindingImpl. Any other tag, such
      // as one ending in _1, throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_GUIDE: {
          if ("layout/main_activity_guide_0".equals(tag)) {
            return new MainActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_SAMPLE: {
          if ("layout/main_activity_sample_0".equals(tag)) {
            return new MainActivitySampleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_sample is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGABOUT: {
          if ("layout/main_activity_setting_about_0".equals(tag)) {
            return new MainActivitySettingAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_setting_about is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGMAIN: {
          if ("layout/main_activity_setting_main_0".equals(tag)) {
            return new MainActivitySettingMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_setting_main is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGPRIVACY: {
          if ("layout/main_activity_setting_privacy_0".equals(tag)) {
            return new MainActivitySettingPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_setting_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_USERWEB: {
          if ("layout/main_activity_userweb_0".equals(tag)) {
            return new MainActivityUserwebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_userweb is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked. The result is null in every case,
    // so no binding is built from several root views here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup from tag to layout resource id, where a null tag or a tag not in the table
    // yields 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, which is the only entry in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds three new mapper instances: the data binding base adapters mapper and the
    // mappers of the base and task modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syvotia.base.DataBinderMapperImpl());
    result.add(new com.syvotia.task.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder whose table is filled by its static block the first time convertBrIdToString
   * touches the class.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the six tag strings and their layout ids, and each tag is the same string getDataBinder
   * compares against for that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/main_activity_guide_0", com.syvotia.main.R.layout.main_activity_guide);
      sKeys.put("layout/main_activity_sample_0", com.syvotia.main.R.layout.main_activity_sample);
      sKeys.put("layout/main_activity_setting_about_0", com.syvotia.main.R.layout.main_activity_setting_about);
      sKeys.put("layout/main_activity_setting_main_0", com.syvotia.main.R.layout.main_activity_setting_main);
      sKeys.put("layout/main_activity_setting_privacy_0", com.syvotia.main.R.layout.main_activity_setting_privacy);
      sKeys.put("layout/main_activity_userweb_0", com.syvotia.main.R.layout.main_activity_userweb);
    }
  }
}
