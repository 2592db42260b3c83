/*
 * Resolves data-binding lookups for this package's layouts. getDataBinder turns a layout resource
 * id into a small local constant, uses it to pick a binding class, and checks the root view's tag
 * against that layout's tag before building the binding. getLayoutId goes the other way, from tag
 * string to resource id, and convertBrIdToString gives the name of a binding variable id. Ids and
 * tags not listed answer null or 0, and collectDependencies adds the base adapters mapper so its
 * lookups are consulted as well.
 */
package com.pelnemex.tortadex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.databinding.ActivityFeedbackBindingImpl;
import com.pelnemex.tortadex.databinding.ItemTabCreativeBindingImpl;
import com.pelnemex.tortadex.databinding.FragmentCreativeBindingImpl;
import com.pelnemex.tortadex.databinding.EditTextBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityPriorityTimesBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityTopupResultBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityTemplatePreviewBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityMyPrivilegeBindingImpl;
import com.pelnemex.tortadex.databinding.ActivitySettingBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityTemplateSearchBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityTemplateSearchResultBindingImpl;
import com.pelnemex.tortadex.databinding.FragmentTemplateListBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityMakeTemplateBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityInputResourceBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityChangeTemplateBindingImpl;
import com.pelnemex.tortadex.databinding.FragmentTemplateBindingImpl;
import com.pelnemex.tortadex.databinding.ActivityEditPhotoBindingImpl;
import com.pelnemex.tortadex.databinding.EditVideoBindingImpl;
import com.pelnemex.tortadex.databinding.FragmentUserBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app package's layout resources to their binding classes and resolves layout tags and BR
 * ids back and forth, like the module mappers (see com.tortadex.module_edit.DataBinderMapperImpl).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These constants only serve as switch labels. Each must be distinct and above 0, because
   * SparseIntArray.get returns 0 for an unknown key and getDataBinder reads 0 as a layout this
   * mapper does not own.
   */
  private static final int LAYOUT_ACTIVITYFEEDBACK = 1;

  private static final int LAYOUT_ACTIVITYMYPRIVILEGE = 3;

  private static final int LAYOUT_ACTIVITYSETTING = 4;

  private static final int LAYOUT_ACTIVITYTEMPLATESEARCH = 5;

  private static final int LAYOUT_ACTIVITYTEMPLATESEARCHRESULT = 6;

  private static final int LAYOUT_FRAGMENTTEMPLATELIST = 7;

  private static final int LAYOUT_ACTIVITYTEMPLATEPREVIEW = 9;

  private static final int LAYOUT_ACTIVITYTOPUPRESULT = 10;

  private static final int LAYOUT_ACTIVITYPRIORITYTIMES = 11;

  private static final int LAYOUT_EDITTEXT = 12;

  private static final int LAYOUT_ITEMTABCREATIVE = 13;

  /**
   * The values need not be contiguous or ordered: 61 to 64, 71, 101, 102, 31, 14 and 21 are simply
   * further distinct labels.
   */
  private static final int LAYOUT_ACTIVITYMAKETEMPLATE = 61;

  private static final int LAYOUT_ACTIVITYTEMPLATE = 71;

  private static final int LAYOUT_ACTIVITYINPUTRESOURCE = 62;

  private static final int LAYOUT_ACTIVITYCHANGETEMPLATE = 63;

  private static final int LAYOUT_FRAGMENTTEMPLATE = 64;

  private static final int LAYOUT_EDITPHOTO = 101;

  private static final int LAYOUT_ACTIVITYEDITVIDEO = 102;
  private static final int LAYOUT_FRAGMENTWORKS = 31;
  private static final int LAYOUT_FRAGMENTCREATIVE = 14;

  private static final int LAYOUT_FRAGMENTUSER = 21;

  /**
   * Maps R.layout ids to the constants above; 8 is only the starting capacity, and the array grows
   * to hold all 21 entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    // Each layout is listed in three places: here, in InnerLayoutIdLookup and in the switch of
    // getDataBinder. A layout left out of one of them gets null or 0 from the matching lookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_privilege, LAYOUT_ACTIVITYMYPRIVILEGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template_search, LAYOUT_ACTIVITYTEMPLATESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template_search_result, LAYOUT_ACTIVITYTEMPLATESEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_list, LAYOUT_FRAGMENTTEMPLATELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template_preview, LAYOUT_ACTIVITYTEMPLATEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topup_result, LAYOUT_ACTIVITYTOPUPRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_priority_times, LAYOUT_ACTIVITYPRIORITYTIMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_text, LAYOUT_EDITTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tab_creative, LAYOUT_ITEMTABCREATIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_make_template, LAYOUT_ACTIVITYMAKETEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template, LAYOUT_ACTIVITYTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_input_resource, LAYOUT_ACTIVITYINPUTRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_template, LAYOUT_ACTIVITYCHANGETEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template, LAYOUT_FRAGMENTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_photo, LAYOUT_EDITPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_video, LAYOUT_ACTIVITYEDITVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_works, LAYOUT_FRAGMENTWORKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_creative, LAYOUT_FRAGMENTCREATIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user, LAYOUT_FRAGMENTUSER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_user gives 21 and reaches the FragmentUserBindingImpl case, while
    // a layout id from another module gives 0 and goes straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper owns; a known layout whose root view has no
      // tag fails here with a RuntimeException before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's tag, ending in _0. Any other tag, such as one
      // belonging to a different layout, throws IllegalArgumentException naming the value
      // received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFEEDBACK: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYPRIVILEGE: {
          if ("layout/activity_my_privilege_0".equals(tag)) {
            return new ActivityMyPrivilegeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_privilege is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATESEARCH: {
          if ("layout/activity_template_search_0".equals(tag)) {
            return new ActivityTemplateSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATESEARCHRESULT: {
          if ("layout/activity_template_search_result_0".equals(tag)) {
            return new ActivityTemplateSearchResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPLATELIST: {
          if ("layout/fragment_template_list_0".equals(tag)) {
            return new FragmentTemplateListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_template_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATEPREVIEW: {
          if ("layout/activity_template_preview_0".equals(tag)) {
            return new ActivityTemplatePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPUPRESULT: {
          if ("layout/activity_topup_result_0".equals(tag)) {
            return new ActivityTopupResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topup_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRIORITYTIMES: {
          if ("layout/activity_priority_times_0".equals(tag)) {
            return new ActivityPriorityTimesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_priority_times is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITTEXT: {
          if ("layout/edit_text_0".equals(tag)) {
            return new EditTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_text is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORKS: {
          if ("layout/fragment_works_0".equals(tag)) {
            // FragmentWorksBindingImpl and ActivityTemplateBindingImpl are named by full path
            // because they are not among the imports.
            return new com.pelnemex.tortadex.databinding.FragmentWorksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_works is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABCREATIVE: {
          if ("layout/item_tab_creative_0".equals(tag)) {
            return new ItemTabCreativeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_creative is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATE: {
          if ("layout/activity_template_0".equals(tag)) {
            return new com.pelnemex.tortadex.databinding.ActivityTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAKETEMPLATE: {
          if ("layout/activity_make_template_0".equals(tag)) {
            return new ActivityMakeTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_make_template is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUTRESOURCE: {
          if ("layout/activity_input_resource_0".equals(tag)) {
            return new ActivityInputResourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGETEMPLATE: {
          if ("layout/activity_change_template_0".equals(tag)) {
            return new ActivityChangeTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_template is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPLATE: {
          if ("layout/fragment_template_0".equals(tag)) {
            return new FragmentTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_template is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITPHOTO: {
          if ("layout/edit_photo_0".equals(tag)) {
            return new ActivityEditPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for edit_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITVIDEO: {
          if ("layout/activity_edit_video_0".equals(tag)) {
            return new EditVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATIVE: {
          if ("layout/fragment_creative_0".equals(tag)) {
            return new FragmentCreativeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_creative is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSER: {
          if ("layout/fragment_user_0".equals(tag)) {
            return new FragmentUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given layout id.
    return null;
  }

  /**
   * Overload for a layout whose root is several views rather than one; the tag is taken from the
   * first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag on the first view throws, as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag answers 0, the same as a tag that isn't listed.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/fragment_user_0" gives R.layout.fragment_user, while
    // "layout/fragment_user_1" is not a key and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry; for example, 4 gives "viewModel".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Listed so that the base adapters' bindings are found alongside this package's own.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names for binding variable ids 0 to 5, read by convertBrIdToString; the numbers and names
   * match the BR constants of the same values.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickHandler");
      sKeys.put(2, "handler");
      sKeys.put(3, "listViewModel");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "unit");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder: each tag string maps to the R.layout id of the
   * layout it names, and HashMap(8) grows to hold the 21 entries.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      // Tags take the form layout/<layout name>_0, the same strings the switch in getDataBinder
      // compares against, so a changed tag must be changed in both places.
      sKeys.put("layout/activity_feedback_0", com.pelnemex.tortadex.R.layout.activity_feedback);
      sKeys.put("layout/activity_my_privilege_0", com.pelnemex.tortadex.R.layout.activity_my_privilege);
      sKeys.put("layout/activity_setting_0", com.pelnemex.tortadex.R.layout.activity_setting);
      sKeys.put("layout/activity_template_search_0", com.pelnemex.tortadex.R.layout.activity_template_search);
      sKeys.put("layout/activity_template_search_result_0", com.pelnemex.tortadex.R.layout.activity_template_search_result);
      sKeys.put("layout/fragment_template_list_0", com.pelnemex.tortadex.R.layout.fragment_template_list);
      sKeys.put("layout/activity_template_preview_0", com.pelnemex.tortadex.R.layout.activity_template_preview);
      sKeys.put("layout/activity_topup_result_0", com.pelnemex.tortadex.R.layout.activity_topup_result);
      sKeys.put("layout/activity_priority_times_0", com.pelnemex.tortadex.R.layout.activity_priority_times);
      sKeys.put("layout/edit_text_0", com.pelnemex.tortadex.R.layout.edit_text);
      sKeys.put("layout/item_tab_creative_0", com.pelnemex.tortadex.R.layout.item_tab_creative);
      sKeys.put("layout/activity_make_template_0", com.pelnemex.tortadex.R.layout.activity_make_template);
      sKeys.put("layout/activity_template_0", com.pelnemex.tortadex.R.layout.activity_template);
      sKeys.put("layout/activity_input_resource_0", com.pelnemex.tortadex.R.layout.activity_input_resource);
      sKeys.put("layout/activity_change_template_0", com.pelnemex.tortadex.R.layout.activity_change_template);
      sKeys.put("layout/fragment_template_0", com.pelnemex.tortadex.R.layout.fragment_template);
      sKeys.put("layout/edit_photo_0", com.pelnemex.tortadex.R.layout.edit_photo);
      sKeys.put("layout/activity_edit_video_0", com.pelnemex.tortadex.R.layout.activity_edit_video);
      sKeys.put("layout/fragment_works_0", com.pelnemex.tortadex.R.layout.fragment_works);
      sKeys.put("layout/fragment_creative_0", com.pelnemex.tortadex.R.layout.fragment_creative);
      sKeys.put("layout/fragment_user_0", com.pelnemex.tortadex.R.layout.fragment_user);
    }
  }
}
