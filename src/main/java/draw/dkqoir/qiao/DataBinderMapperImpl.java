/*
 * Data-binding mapper for a module with no binding layouts of its own. Its binder lookups return
 * null, tag lookups return 0 and it can name only BR id 0, so real bindings come from the two
 * dependency mappers it lists.
 */
package draw.dkqoir.qiao;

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
  private static final SparseIntArray emptyTagIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below, which the data-binding runtime
    // consults alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The table is empty, so get returns its default of 0 for every layoutId, the tag check is
    // skipped and null is returned.
    int localizedLayoutId = emptyTagIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    // A null or empty array has no root view to inspect, so null is returned before the lookup.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = emptyTagIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int id) {
    return BrIdNames.brIds.get(id);
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map starts empty, so any non-null tag also gives 0.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds;
    static {
      layoutIds = new HashMap<String, Integer>(0);
    }
  }

  private static class BrIdNames {
    static final SparseArray<String> brIds;
    static {
      brIds = new SparseArray<String>(1);
      // Id 0 is the catch-all "_all" entry, and convertBrIdToString returns null for any other id.
      brIds.put(0, "_all");
    }
  }
}
