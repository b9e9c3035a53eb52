/*
 * Maps this module's data-binding layout to its binding classes. The layout resource is registered
 * in LAYOUT_IDS with local index 1. getDataBinder uses that index and the root view's tag to
 * choose between the default and the sw600dp binding, and getLayoutId maps either tag back to the
 * resource id. Layouts from other modules are left to the two mappers returned by
 * collectDependencies.
 */
package com.draletro.drawcm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.draletro.drawcm.databinding.LayoutListPopupWindowBindingImpl;
import com.draletro.drawcm.databinding.LayoutListPopupWindowBindingSw600dpImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a missing key, so local indices start at 1 and 0 means the
   * layout is not handled here.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

  static {
    LAYOUT_IDS.put(draw.dkqoir.qiao.R.layout.layout_list_popup_window, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table yields 0, so the method skips the checks and returns null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag identifies which resource qualifier inflated the view; without it the variant
      // cannot be chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/layout_list_popup_window_0".equals(tag)) {
            return new LayoutListPopupWindowBindingImpl(component, view);
          }
          if ("layout-sw600dp/layout_list_popup_window_0".equals(tag)) {
            return new LayoutListPopupWindowBindingSw600dpImpl(component, view);
          }
          // A known layout with an unrecognized tag is an error rather than a null result.
          throw new IllegalArgumentException("The tag for layout_list_popup_window is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the no-layout value.
    if (tag == null) {
      return 0;
    }
    if ("layout/layout_list_popup_window_0".equals(tag)
        || "layout-sw600dp/layout_list_popup_window_0".equals(tag)) {
      return draw.dkqoir.qiao.R.layout.layout_list_popup_window;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding variable names are listed here; the other mappers are consulted for them.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Returns null in every case, but a known layout whose first view has no tag still throws.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
