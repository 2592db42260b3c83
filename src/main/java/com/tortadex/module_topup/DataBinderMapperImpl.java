/*
 * Lets the data binding runtime create this module's binding objects and resolve layout tags and
 * binding variable names. A layout id is first turned into a local id by
 * INTERNAL_LAYOUT_ID_LOOKUP. The view's tag is then checked against the expected "layout/<name>_0"
 * string before the matching BindingImpl is built. Layouts this module does not know return null,
 * so the runtime can ask the mappers returned by collectDependencies.
 */
package com.tortadex.module_topup;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.databinding.ItemTabCouponBindingImpl;
import com.tortadex.module_topup.databinding.MineCouponListBindingImpl;
import com.tortadex.module_topup.databinding.TopupActivityAccountBindingImpl;
import com.tortadex.module_topup.databinding.TopupActivityResultBindingImpl;
import com.tortadex.module_topup.databinding.TopupActivityTopupBindingImpl;
import com.tortadex.module_topup.databinding.TopupActivityVipBindingImpl;
import com.tortadex.module_topup.databinding.TopupItemProductBindingImpl;
import com.tortadex.module_topup.databinding.TopupItemVipProductBindingImpl;
import com.tortadex.module_topup.databinding.TopupItemVipRightBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resources to their binding classes and resolves layout tags and BR ids
 * back and forth, in the style of module_edit's mapper. Local ids start at 1: 0 means "not a layout
 * of this module".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The nine local ids run from 1 to 9 and are used only as switch labels in getDataBinder.
   */
  private static final int LAYOUT_TOPUPACTIVITYACCOUNT = 1;

  private static final int LAYOUT_TOPUPACTIVITYMINECOUPONLIST = 2;

  private static final int LAYOUT_TOPUPACTIVITYRESULT = 3;

  private static final int LAYOUT_TOPUPACTIVITYTOPUP = 4;

  private static final int LAYOUT_TOPUPACTIVITYVIP = 5;

  private static final int LAYOUT_TOPUPITEMPRODUCT = 6;

  private static final int LAYOUT_TOPUPITEMTABCOUPON = 7;

  private static final int LAYOUT_TOPUPITEMVIPPRODUCT = 8;

  private static final int LAYOUT_TOPUPITEMVIPRIGHT = 9;

  /**
   * Maps R.layout ids to the local ids; SparseIntArray.get returns 0 for any id not put here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    // Each layout must be registered here and in InnerLayoutIdLookup, and must have a case in
    // getDataBinder; a layout missing from this table makes getDataBinder return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topup_activity_account, LAYOUT_TOPUPACTIVITYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topup_activity_mine_coupon_list, LAYOUT_TOPUPACTIVITYMINECOUPONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topup_activity_result, LAYOUT_TOPUPACTIVITYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topup_activity_topup, LAYOUT_TOPUPACTIVITYTOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topup_activity_vip, LAYOUT_TOPUPACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topup_item_product, LAYOUT_TOPUPITEMPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topup_item_tab_coupon, LAYOUT_TOPUPITEMTABCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topup_item_vip_product, LAYOUT_TOPUPITEMVIPPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topup_item_vip_right, LAYOUT_TOPUPITEMVIPRIGHT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A foreign layout id yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The runtime tags the root of a binding layout with its "layout/..._0" string; a missing
      // tag means the view was not inflated from a binding layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_TOPUPACTIVITYACCOUNT: {
          // The tag must match exactly; a view inflated from another layout but passed with this
          // layout id throws instead of being given the wrong binding.
          if ("layout/topup_activity_account_0".equals(tag)) {
            return new TopupActivityAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topup_activity_account is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPUPACTIVITYMINECOUPONLIST: {
          if ("layout/topup_activity_mine_coupon_list_0".equals(tag)) {
            return new MineCouponListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topup_activity_mine_coupon_list is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPUPACTIVITYRESULT: {
          if ("layout/topup_activity_result_0".equals(tag)) {
            return new TopupActivityResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topup_activity_result is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPUPACTIVITYTOPUP: {
          if ("layout/topup_activity_topup_0".equals(tag)) {
            return new TopupActivityTopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topup_activity_topup is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPUPACTIVITYVIP: {
          if ("layout/topup_activity_vip_0".equals(tag)) {
            return new TopupActivityVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topup_activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPUPITEMPRODUCT: {
          if ("layout/topup_item_product_0".equals(tag)) {
            return new TopupItemProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topup_item_product is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPUPITEMTABCOUPON: {
          if ("layout/topup_item_tab_coupon_0".equals(tag)) {
            return new ItemTabCouponBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topup_item_tab_coupon is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPUPITEMVIPPRODUCT: {
          if ("layout/topup_item_vip_product_0".equals(tag)) {
            return new TopupItemVipProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topup_item_vip_product is invalid. Received: " + tag);
        }
        case  LAYOUT_TOPUPITEMVIPRIGHT: {
          if ("layout/topup_item_vip_right_0".equals(tag)) {
            return new TopupItemVipRightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topup_item_vip_right is invalid. Received: " + tag);
        }
      }
    }
    // Returned for layouts outside this module, so the lookup moves on to other mappers.
    return null;
  }

  /**
   * Variant for layouts whose root yields several views; no layout here has one, so after the tag
   * check it always returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty or null array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No cases, because every layout in this module has a single root view.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: turns a tag string back into its R.layout id.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the value that marks a layout as unknown.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags give a null Integer, which is turned into 0 rather than unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for ids that InnerBrLookup does not hold.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The six entries repeat the names and values of this module's BR class.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Mappers of the libraries this module's bindings depend on; the runtime consults them for
   * layouts and variables this class does not know.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class; its table is filled the first time convertBrIdToString reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "data");
      sKeys.put(4, "presenter");
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/topup_activity_account_0", R.layout.topup_activity_account);
      sKeys.put("layout/topup_activity_mine_coupon_list_0", R.layout.topup_activity_mine_coupon_list);
      sKeys.put("layout/topup_activity_result_0", R.layout.topup_activity_result);
      sKeys.put("layout/topup_activity_topup_0", R.layout.topup_activity_topup);
      sKeys.put("layout/topup_activity_vip_0", R.layout.topup_activity_vip);
      sKeys.put("layout/topup_item_product_0", R.layout.topup_item_product);
      sKeys.put("layout/topup_item_tab_coupon_0", R.layout.topup_item_tab_coupon);
      sKeys.put("layout/topup_item_vip_product_0", R.layout.topup_item_vip_product);
      sKeys.put("layout/topup_item_vip_right_0", R.layout.topup_item_vip_right);
    }
  }
}
