/*
 * Resolves this module's layouts to their generated data-binding classes. getDataBinder turns a
 * layout resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the root
 * view's tag, and constructs the matching binding. getLayoutId does the reverse lookup from tag to
 * resource id through InnerLayoutIdLookup. convertBrIdToString names variable ids through
 * InnerBrLookup, and collectDependencies returns mappers from four other packages.
 */
package com.melvovan.module_main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melvovan.module_main.databinding.MainActivityJsWebBindingImpl;
import com.melvovan.module_main.databinding.MainDownloadVideoActivityBindingImpl;
import com.melvovan.module_main.databinding.MainBindingImpl;
import com.melvovan.module_main.databinding.WebViewBindingImpl;
import com.melvovan.module_main.databinding.ActivityUnregisterBindingImpl;
import com.melvovan.module_main.databinding.MainActivityCooperateBindingImpl;
import com.melvovan.module_main.databinding.MainActivityCustomerServiceBindingImpl;
import com.melvovan.module_main.databinding.MainActivityQrcodeBindingImpl;
import com.melvovan.module_main.databinding.SelectedThemeBindingImpl;
import com.melvovan.module_main.databinding.ActivityUserPerferenceBindingImpl;
import com.melvovan.module_main.databinding.SubjectDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run from 1 to 11 with no 0, so a 0 from the lookup can only mean an
   * unknown layout.
   */
  private static final int LAYOUT_MAINACTIVITYJSWEB = 1;
  private static final int LAYOUT_MAINDOWNLOADVIDEOACTIVITY = 11;
  private static final int LAYOUT_MAINACTIVITYMAIN = 10;
  private static final int LAYOUT_MAINACTIVITYWEBVIEW = 2;
  private static final int LAYOUT_MAINACTIVITYUNREGISTER = 3;
  private static final int LAYOUT_MAINACTIVITYCOOPERATE = 4;
  private static final int LAYOUT_MAINACTIVITYCUSTOMERSERVICE = 5;
  private static final int LAYOUT_MAINACTIVITYQRCODE = 6;
  private static final int LAYOUT_MAINACTIVITYSELECTEDTHEME = 7;
  private static final int LAYOUT_MAINACTIVITYUSERPERFERENCE = 8;
  private static final int LAYOUT_MAINACTIVITYSUBJECTDETAIL = 9;

  /**
   * Maps each R.layout id to its local constant; the initial capacity matches the 11 layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // This static block runs once when the class loads, before any getDataBinder call can read the
    // table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_js_web, LAYOUT_MAINACTIVITYJSWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_download_video_activity, LAYOUT_MAINDOWNLOADVIDEOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_main, LAYOUT_MAINACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_web_view, LAYOUT_MAINACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_unregister, LAYOUT_MAINACTIVITYUNREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_cooperate, LAYOUT_MAINACTIVITYCOOPERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_customer_service, LAYOUT_MAINACTIVITYCUSTOMERSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_qrcode, LAYOUT_MAINACTIVITYQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_selected_theme, LAYOUT_MAINACTIVITYSELECTEDTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_user_perference, LAYOUT_MAINACTIVITYUSERPERFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_subject_detail, LAYOUT_MAINACTIVITYSUBJECTDETAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for absent keys, so layouts from other modules skip the switch
    // and return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Generated layouts carry a tag of the form "layout/<name>_0". A null tag fails with
      // RuntimeException, and a tag naming a different layout fails with IllegalArgumentException,
      // for example main_activity_qrcode's id paired with a view tagged for main_activity_main.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case compares against a literal tag, so a layout's tag string, resource id and
        // binding class must stay in step across this switch and both lookup tables.
        case  LAYOUT_MAINACTIVITYJSWEB: {
          if ("layout/main_activity_js_web_0".equals(tag)) {
            return new MainActivityJsWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_js_web is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINDOWNLOADVIDEOACTIVITY: {
          if ("layout/main_download_video_activity_0".equals(tag)) {
            return new MainDownloadVideoActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_download_video_activity is invalid. Received: " + tag);
        }
        // Layout main_activity_main is bound by MainBindingImpl; several other layouts here also
        // use binding class names that differ from the layout name.
        case  LAYOUT_MAINACTIVITYMAIN: {
          if ("layout/main_activity_main_0".equals(tag)) {
            return new MainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYWEBVIEW: {
          if ("layout/main_activity_web_view_0".equals(tag)) {
            return new WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYUNREGISTER: {
          if ("layout/main_activity_unregister_0".equals(tag)) {
            return new ActivityUnregisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_unregister is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYCOOPERATE: {
          if ("layout/main_activity_cooperate_0".equals(tag)) {
            return new MainActivityCooperateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_cooperate is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYCUSTOMERSERVICE: {
          if ("layout/main_activity_customer_service_0".equals(tag)) {
            return new MainActivityCustomerServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_customer_service is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYQRCODE: {
          if ("layout/main_activity_qrcode_0".equals(tag)) {
            return new MainActivityQrcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYSELECTEDTHEME: {
          if ("layout/main_activity_selected_theme_0".equals(tag)) {
            return new SelectedThemeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_selected_theme is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYUSERPERFERENCE: {
          if ("layout/main_activity_user_perference_0".equals(tag)) {
            return new ActivityUserPerferenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_user_perference is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYSUBJECTDETAIL: {
          if ("layout/main_activity_subject_detail_0".equals(tag)) {
            return new SubjectDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_subject_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout with a tagged first view still returns null
      // here, while an untagged first view still throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags give 0 rather than throwing.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get defaults to null, so ids with no entry in the four-entry table return null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added: the base adapters library and three other
    // packages.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Fully qualified names keep these classes apart from this one, since every one of them is
    // named DataBinderMapperImpl.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tortadex.module_topup.DataBinderMapperImpl());
    result.add(new io.github.treech.common.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Holds its own id-to-name pairs rather than reading BR, so convertBrIdToString answers from
     * these four entries only.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "presenter");
      sKeys.put(3, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Tag-to-resource table used by getLayoutId; each tag is the same string getDataBinder accepts
     * for that layout, so the two lookups agree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/main_activity_js_web_0", R.layout.main_activity_js_web);
      sKeys.put("layout/main_download_video_activity_0", R.layout.main_download_video_activity);
      sKeys.put("layout/main_activity_main_0", R.layout.main_activity_main);
      sKeys.put("layout/main_activity_web_view_0", R.layout.main_activity_web_view);
      sKeys.put("layout/main_activity_unregister_0", R.layout.main_activity_unregister);
      sKeys.put("layout/main_activity_cooperate_0", R.layout.main_activity_cooperate);
      sKeys.put("layout/main_activity_customer_service_0", R.layout.main_activity_customer_service);
      sKeys.put("layout/main_activity_qrcode_0", R.layout.main_activity_qrcode);
      sKeys.put("layout/main_activity_selected_theme_0", R.layout.main_activity_selected_theme);
      sKeys.put("layout/main_activity_user_perference_0", R.layout.main_activity_user_perference);
      sKeys.put("layout/main_activity_subject_detail_0", R.layout.main_activity_subject_detail);
    }
  }
}
