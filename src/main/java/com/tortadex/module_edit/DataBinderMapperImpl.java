/*
 * Resolves Android data binding objects for this module's layouts. Given a layout resource id and
 * an inflated root view, getDataBinder picks the matching binding class and constructs it with the
 * supplied component. A static table first turns the resource id into a local number from 1 to 37.
 * A switch then checks the root view's tag string before building the binding, so a view whose tag
 * names a different layout is rejected with an exception. getLayoutId runs the reverse route, from
 * tag string to resource id, convertBrIdToString names bindable variable ids, and
 * collectDependencies returns mappers for layouts and variables this class does not list.
 */
package com.tortadex.module_edit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.databinding.ActivityPhotoBindingImpl;
import com.tortadex.module_edit.databinding.ActivityPhotoPreviewBindingImpl;
import com.tortadex.module_edit.databinding.FragmentAlbumBindingImpl;
import com.tortadex.module_edit.databinding.FragmentAllBindingImpl;
import com.tortadex.module_edit.databinding.FragmentDirectoryBindingImpl;
import com.tortadex.module_edit.databinding.FragmentPhotoBindingImpl;
import com.tortadex.module_edit.databinding.FragmentResourceBindingImpl;
import com.tortadex.module_edit.databinding.FragmentResourceNewBindingImpl;
import com.tortadex.module_edit.databinding.ItemTabPhotoLocalBindingImpl;
import com.tortadex.module_edit.databinding.LayoutTitlePhotoPreviewBindingImpl;
import com.tortadex.module_edit.databinding.LayoutTitlePhotoResourceBindingImpl;
import com.tortadex.module_edit.databinding.MainActivityPictureBindingImpl;
import com.tortadex.module_edit.databinding.MainFragmentAlbumBindingImpl;
import com.tortadex.module_edit.databinding.MainFragmentPhotoBindingImpl;
import com.tortadex.module_edit.databinding.MainFragmentUserAvatarBindingImpl;
import com.tortadex.module_edit.databinding.MainMusicAlbumActivityBindingImpl;
import com.tortadex.module_edit.databinding.MainMusicAlbumItemBindingImpl;
import com.tortadex.module_edit.databinding.MainMusicDetailItemBindingImpl;
import com.tortadex.module_edit.databinding.MainMusicListActivityBindingImpl;
import com.tortadex.module_edit.databinding.PreviewImgItemBindingImpl;
import com.tortadex.module_edit.databinding.PreviewVideoItemBindingImpl;
import com.tortadex.module_edit.databinding.ProductEditActivityBindingImpl;
import com.tortadex.module_edit.databinding.ProductFreeVideoEditActivityBindingImpl;
import com.tortadex.module_edit.databinding.ProductImageEditActivityBindingImpl;
import com.tortadex.module_edit.databinding.ProductItemBottomLayoutBindingImpl;
import com.tortadex.module_edit.databinding.ProductItemPhotoBindingImpl;
import com.tortadex.module_edit.databinding.ProductItemSortActivityBindingImpl;
import com.tortadex.module_edit.databinding.ProductMgVideoEditActivityBindingImpl;
import com.tortadex.module_edit.databinding.ProductMusicAlbumActivityBindingImpl;
import com.tortadex.module_edit.databinding.ProductMusicAlbumItemBindingImpl;
import com.tortadex.module_edit.databinding.ProductMusicDetailItemBindingImpl;
import com.tortadex.module_edit.databinding.ProductMusicListActivityBindingImpl;
import com.tortadex.module_edit.databinding.ProductRatioItemBindingImpl;
import com.tortadex.module_edit.databinding.ProductTextEditActivityBindingImpl;
import com.tortadex.module_edit.databinding.ProductUnitPlusItemBindingImpl;
import com.tortadex.module_edit.databinding.ProductVideoEditActivityBindingImpl;
import com.tortadex.module_edit.databinding.SelectImgItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method here reads fixed tables that static initializers fill once, so instances hold no
 * state of their own and any number of them behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each LAYOUT_ constant is the local number for one layout, numbered 1 through 37 with no gaps
   * and no repeats. The number 0 is never used, which matters because SparseIntArray.get returns 0
   * for a missing key and getDataBinder reads 0 as "not one of this module's layouts".
   */
  private static final int LAYOUT_ACTIVITYPHOTO = 1;

  private static final int LAYOUT_ACTIVITYPHOTOPREVIEW = 2;

  private static final int LAYOUT_FRAGMENTALBUM = 3;

  private static final int LAYOUT_FRAGMENTALL = 4;

  private static final int LAYOUT_FRAGMENTDIRECTORY = 5;

  private static final int LAYOUT_FRAGMENTPHOTO = 6;

  private static final int LAYOUT_FRAGMENTRESOURCE = 7;

  private static final int LAYOUT_FRAGMENTRESOURCENEW = 8;

  private static final int LAYOUT_ITEMTABPHOTOLOCAL = 9;

  private static final int LAYOUT_LAYOUTTITLEPHOTOPREVIEW = 10;

  private static final int LAYOUT_LAYOUTTITLEPHOTORESOURCE = 11;

  private static final int LAYOUT_MAINACTIVITYPICTURE = 12;

  private static final int LAYOUT_MAINFRAGMENTALBUM = 13;

  private static final int LAYOUT_MAINFRAGMENTPHOTO = 14;

  private static final int LAYOUT_MAINFRAGMENTUSERAVATAR = 15;

  private static final int LAYOUT_MAINMUSICALBUMACTIVITY = 16;

  private static final int LAYOUT_MAINMUSICALBUMITEM = 17;

  private static final int LAYOUT_MAINMUSICDETAILITEM = 18;

  private static final int LAYOUT_MAINMUSICLISTACTIVITY = 19;

  private static final int LAYOUT_PREVIEWIMGITEM = 20;

  private static final int LAYOUT_PREVIEWVIDEOITEM = 21;

  private static final int LAYOUT_PRODUCTEDITACTIVITY = 22;

  private static final int LAYOUT_PRODUCTFREEVIDEOEDITACTIVITY = 23;

  private static final int LAYOUT_PRODUCTIMAGEEDITACTIVITY = 24;

  private static final int LAYOUT_PRODUCTITEMBOTTOMLAYOUT = 25;

  private static final int LAYOUT_PRODUCTITEMPHOTO = 26;

  private static final int LAYOUT_PRODUCTITEMSORTACTIVITY = 27;

  private static final int LAYOUT_PRODUCTMGVIDEOEDITACTIVITY = 28;

  private static final int LAYOUT_PRODUCTMUSICALBUMACTIVITY = 29;

  private static final int LAYOUT_PRODUCTMUSICALBUMITEM = 30;

  private static final int LAYOUT_PRODUCTMUSICDETAILITEM = 31;

  private static final int LAYOUT_PRODUCTMUSICLISTACTIVITY = 32;

  private static final int LAYOUT_PRODUCTRATIOITEM = 33;

  private static final int LAYOUT_PRODUCTTEXTEDITACTIVITY = 34;

  private static final int LAYOUT_PRODUCTUNITPLUSITEM = 35;

  private static final int LAYOUT_PRODUCTVIDEOEDITACTIVITY = 36;

  /**
   * The highest number, 37, equals the layout count and the initial capacity of both lookup tables
   * below. A new layout would take 38 and would need an entry in INTERNAL_LAYOUT_ID_LOOKUP, a case
   * in the single-view getDataBinder and a tag in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_SELECTIMGITEM = 37;

  /**
   * Maps an R.layout resource id to the local number above, so the switch in getDataBinder can use
   * the compile-time constants declared here as case labels.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Filled once when the class loads, before any method can read it. The set of layouts here
    // must match the cases in getDataBinder, or a layout would resolve to a number with no case
    // and fall through to return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo, LAYOUT_ACTIVITYPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_preview, LAYOUT_ACTIVITYPHOTOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album, LAYOUT_FRAGMENTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all, LAYOUT_FRAGMENTALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_directory, LAYOUT_FRAGMENTDIRECTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo, LAYOUT_FRAGMENTPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resource, LAYOUT_FRAGMENTRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resource_new, LAYOUT_FRAGMENTRESOURCENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tab_photo_local, LAYOUT_ITEMTABPHOTOLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_photo_preview, LAYOUT_LAYOUTTITLEPHOTOPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_photo_resource, LAYOUT_LAYOUTTITLEPHOTORESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity_picture, LAYOUT_MAINACTIVITYPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment_album, LAYOUT_MAINFRAGMENTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment_photo, LAYOUT_MAINFRAGMENTPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_fragment_user_avatar, LAYOUT_MAINFRAGMENTUSERAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_music_album_activity, LAYOUT_MAINMUSICALBUMACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_music_album_item, LAYOUT_MAINMUSICALBUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_music_detail_item, LAYOUT_MAINMUSICDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_music_list_activity, LAYOUT_MAINMUSICLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preview_img_item, LAYOUT_PREVIEWIMGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preview_video_item, LAYOUT_PREVIEWVIDEOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_edit_activity, LAYOUT_PRODUCTEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_free_video_edit_activity, LAYOUT_PRODUCTFREEVIDEOEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_image_edit_activity, LAYOUT_PRODUCTIMAGEEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_item_bottom_layout, LAYOUT_PRODUCTITEMBOTTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_item_photo, LAYOUT_PRODUCTITEMPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_item_sort_activity, LAYOUT_PRODUCTITEMSORTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_mg_video_edit_activity, LAYOUT_PRODUCTMGVIDEOEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_music_album_activity, LAYOUT_PRODUCTMUSICALBUMACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_music_album_item, LAYOUT_PRODUCTMUSICALBUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_music_detail_item, LAYOUT_PRODUCTMUSICDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_music_list_activity, LAYOUT_PRODUCTMUSICLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_ratio_item, LAYOUT_PRODUCTRATIOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_text_edit_activity, LAYOUT_PRODUCTTEXTEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_unit_plus_item, LAYOUT_PRODUCTUNITPLUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_video_edit_activity, LAYOUT_PRODUCTVIDEOEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_img_item, LAYOUT_SELECTIMGITEM);
  }

  /**
   * Builds the binding for a single-root layout. It looks up layoutId, demands a tag on view,
   * compares that tag with the one expected for the layout, and constructs the matching binding
   * class from component and view. When layoutId is not one of this module's 37 layouts, it
   * returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId absent from the table yields SparseIntArray's default of 0. For example,
    // R.layout.fragment_all yields 4, while any resource id that was not put above yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results are this module's layouts, and getTag is read only for those, so an
    // unknown layout id never makes an untagged view throw.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be matched to a binding. It fails
      // with a RuntimeException instead of returning null, which would look the same as an unknown
      // layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, compared with String.equals. A tag from a
      // different layout, or a tag that is not a String at all, makes equals false and falls to
      // that case's IllegalArgumentException.
      switch(localizedLayoutId) {
        // Worked example: getDataBinder(c, v, R.layout.activity_photo) looks up 1 and lands here.
        // It returns new ActivityPhotoBindingImpl(c, v) only if v's tag equals the string below; a
        // tag of "layout/fragment_all_0" throws instead.
        case  LAYOUT_ACTIVITYPHOTO: {
          if ("layout/activity_photo_0".equals(tag)) {
            return new ActivityPhotoBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatch between the view and the requested
          // layout id shows in the exception itself.
          throw new IllegalArgumentException("The tag for activity_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOPREVIEW: {
          if ("layout/activity_photo_preview_0".equals(tag)) {
            return new ActivityPhotoPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUM: {
          if ("layout/fragment_album_0".equals(tag)) {
            return new FragmentAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALL: {
          if ("layout/fragment_all_0".equals(tag)) {
            return new FragmentAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIRECTORY: {
          if ("layout/fragment_directory_0".equals(tag)) {
            return new FragmentDirectoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_directory is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHOTO: {
          if ("layout/fragment_photo_0".equals(tag)) {
            return new FragmentPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESOURCE: {
          if ("layout/fragment_resource_0".equals(tag)) {
            return new FragmentResourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource is invalid. Received: " + tag);
        }
        // Matching is by whole-string equality, so this tag and the fragment_resource tag in the
        // previous case cannot be confused, although the two layout names share a prefix.
        case  LAYOUT_FRAGMENTRESOURCENEW: {
          if ("layout/fragment_resource_new_0".equals(tag)) {
            return new FragmentResourceNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resource_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABPHOTOLOCAL: {
          if ("layout/item_tab_photo_local_0".equals(tag)) {
            return new ItemTabPhotoLocalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_photo_local is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEPHOTOPREVIEW: {
          if ("layout/layout_title_photo_preview_0".equals(tag)) {
            return new LayoutTitlePhotoPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_photo_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEPHOTORESOURCE: {
          if ("layout/layout_title_photo_resource_0".equals(tag)) {
            return new LayoutTitlePhotoResourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_photo_resource is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITYPICTURE: {
          if ("layout/main_activity_picture_0".equals(tag)) {
            return new MainActivityPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTALBUM: {
          if ("layout/main_fragment_album_0".equals(tag)) {
            return new MainFragmentAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_album is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTPHOTO: {
          if ("layout/main_fragment_photo_0".equals(tag)) {
            return new MainFragmentPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINFRAGMENTUSERAVATAR: {
          if ("layout/main_fragment_user_avatar_0".equals(tag)) {
            return new MainFragmentUserAvatarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_fragment_user_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMUSICALBUMACTIVITY: {
          if ("layout/main_music_album_activity_0".equals(tag)) {
            return new MainMusicAlbumActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_music_album_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMUSICALBUMITEM: {
          if ("layout/main_music_album_item_0".equals(tag)) {
            return new MainMusicAlbumItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_music_album_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMUSICDETAILITEM: {
          if ("layout/main_music_detail_item_0".equals(tag)) {
            return new MainMusicDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_music_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMUSICLISTACTIVITY: {
          if ("layout/main_music_list_activity_0".equals(tag)) {
            return new MainMusicListActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_music_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PREVIEWIMGITEM: {
          if ("layout/preview_img_item_0".equals(tag)) {
            return new PreviewImgItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preview_img_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PREVIEWVIDEOITEM: {
          if ("layout/preview_video_item_0".equals(tag)) {
            return new PreviewVideoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preview_video_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTEDITACTIVITY: {
          if ("layout/product_edit_activity_0".equals(tag)) {
            return new ProductEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTFREEVIDEOEDITACTIVITY: {
          if ("layout/product_free_video_edit_activity_0".equals(tag)) {
            return new ProductFreeVideoEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_free_video_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTIMAGEEDITACTIVITY: {
          if ("layout/product_image_edit_activity_0".equals(tag)) {
            return new ProductImageEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_image_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTITEMBOTTOMLAYOUT: {
          if ("layout/product_item_bottom_layout_0".equals(tag)) {
            return new ProductItemBottomLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_item_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTITEMPHOTO: {
          if ("layout/product_item_photo_0".equals(tag)) {
            return new ProductItemPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_item_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTITEMSORTACTIVITY: {
          if ("layout/product_item_sort_activity_0".equals(tag)) {
            return new ProductItemSortActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_item_sort_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTMGVIDEOEDITACTIVITY: {
          if ("layout/product_mg_video_edit_activity_0".equals(tag)) {
            return new ProductMgVideoEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_mg_video_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTMUSICALBUMACTIVITY: {
          if ("layout/product_music_album_activity_0".equals(tag)) {
            return new ProductMusicAlbumActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_music_album_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTMUSICALBUMITEM: {
          if ("layout/product_music_album_item_0".equals(tag)) {
            return new ProductMusicAlbumItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_music_album_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTMUSICDETAILITEM: {
          if ("layout/product_music_detail_item_0".equals(tag)) {
            return new ProductMusicDetailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_music_detail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTMUSICLISTACTIVITY: {
          if ("layout/product_music_list_activity_0".equals(tag)) {
            return new ProductMusicListActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_music_list_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTRATIOITEM: {
          if ("layout/product_ratio_item_0".equals(tag)) {
            return new ProductRatioItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_ratio_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTTEXTEDITACTIVITY: {
          if ("layout/product_text_edit_activity_0".equals(tag)) {
            return new ProductTextEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_text_edit_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTUNITPLUSITEM: {
          if ("layout/product_unit_plus_item_0".equals(tag)) {
            return new ProductUnitPlusItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_unit_plus_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTVIDEOEDITACTIVITY: {
          if ("layout/product_video_edit_activity_0".equals(tag)) {
            return new ProductVideoEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_video_edit_activity is invalid. Received: " + tag);
        }
        // Last case, for constant 37. Every constant from 1 to 37 has a case that either returns a
        // binding or throws.
        case  LAYOUT_SELECTIMGITEM: {
          if ("layout/select_img_item_0".equals(tag)) {
            return new SelectImgItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_img_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, for a layoutId outside this module's table;
    // known layouts never get here.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views, where the tag of the first view stands
   * for the whole set.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so a null or empty array returns null instead of throwing
    // NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as in the single-view method, with 0 again meaning an unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // As in the single-view method, a known layout whose first view has no tag throws rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no cases. Any layout in this module whose first view has a tag therefore
      // falls through to the final return null, so none of these layouts gets a binding through
      // this method.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the lookup in getDataBinder: turns a root-view tag string into its R.layout id. It
   * returns 0 for a null or unknown tag; for example, "layout/select_img_item_0" gives
   * R.layout.select_img_item, while "layout/select_img_item_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also return null and so 0. The early return only skips the lookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static initializer, so its
    // table is built on the first call here rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a missing tag becomes 0 first.
    // A found id leads back into getDataBinder: R.layout.select_img_item looks up 37, whose case
    // accepts the same tag string and builds SelectImgItemBindingImpl.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a bindable variable id. Ids 0 through 5 give the six names in InnerBrLookup, and any
   * other id gives null because SparseArray.get returns null for a missing key; for example, 5
   * gives "viewModel" and 6 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // Passed back unchanged, including null for an unknown id.
    return tmpVal;
  }

  /**
   * Lists the mappers that cover layouts and variables this one does not: one from the data
   * binding library's base adapters and three from other packages. Each call builds a new list
   * with new mapper instances, so a caller may keep or change it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four adds below. Adding another dependency only makes the list grow
    // past this size; nothing fails.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tortadex.module_topup.DataBinderMapperImpl());
    result.add(new io.github.treech.common.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the id-to-name table in a nested class, so Java builds it on the first
   * convertBrIdToString call rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the consecutive ids 0 through 5, and the initial capacity of 6 equals the entry
     * count.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // In the data binding library, id 0 stands for a change to all properties at once, which is
      // why it carries the name _all rather than a field name.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "clickListener");
      sKeys.put(3, "data");
      sKeys.put(4, "presenter");
      // The last of six entries. Because the ids are consecutive from 0, any id of 6 or above, or
      // below 0, returns null.
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * The tag-string to R.layout table behind getLayoutId. As a nested class it is filled on first
   * use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A HashMap, because the keys are strings. The requested capacity of 37 rounds up inside
     * HashMap to 64 buckets with a resize threshold of 48, so the 37 puts below cause no resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Each key is the exact literal the matching getDataBinder case checks. Changing one without
      // the other would let getLayoutId resolve a tag that getDataBinder then rejects with
      // IllegalArgumentException.
      sKeys.put("layout/activity_photo_0", R.layout.activity_photo);
      sKeys.put("layout/activity_photo_preview_0", R.layout.activity_photo_preview);
      sKeys.put("layout/fragment_album_0", R.layout.fragment_album);
      sKeys.put("layout/fragment_all_0", R.layout.fragment_all);
      sKeys.put("layout/fragment_directory_0", R.layout.fragment_directory);
      sKeys.put("layout/fragment_photo_0", R.layout.fragment_photo);
      sKeys.put("layout/fragment_resource_0", R.layout.fragment_resource);
      sKeys.put("layout/fragment_resource_new_0", R.layout.fragment_resource_new);
      sKeys.put("layout/item_tab_photo_local_0", R.layout.item_tab_photo_local);
      sKeys.put("layout/layout_title_photo_preview_0", R.layout.layout_title_photo_preview);
      sKeys.put("layout/layout_title_photo_resource_0", R.layout.layout_title_photo_resource);
      sKeys.put("layout/main_activity_picture_0", R.layout.main_activity_picture);
      sKeys.put("layout/main_fragment_album_0", R.layout.main_fragment_album);
      sKeys.put("layout/main_fragment_photo_0", R.layout.main_fragment_photo);
      sKeys.put("layout/main_fragment_user_avatar_0", R.layout.main_fragment_user_avatar);
      sKeys.put("layout/main_music_album_activity_0", R.layout.main_music_album_activity);
      sKeys.put("layout/main_music_album_item_0", R.layout.main_music_album_item);
      sKeys.put("layout/main_music_detail_item_0", R.layout.main_music_detail_item);
      sKeys.put("layout/main_music_list_activity_0", R.layout.main_music_list_activity);
      sKeys.put("layout/preview_img_item_0", R.layout.preview_img_item);
      sKeys.put("layout/preview_video_item_0", R.layout.preview_video_item);
      sKeys.put("layout/product_edit_activity_0", R.layout.product_edit_activity);
      sKeys.put("layout/product_free_video_edit_activity_0", R.layout.product_free_video_edit_activity);
      sKeys.put("layout/product_image_edit_activity_0", R.layout.product_image_edit_activity);
      sKeys.put("layout/product_item_bottom_layout_0", R.layout.product_item_bottom_layout);
      sKeys.put("layout/product_item_photo_0", R.layout.product_item_photo);
      sKeys.put("layout/product_item_sort_activity_0", R.layout.product_item_sort_activity);
      sKeys.put("layout/product_mg_video_edit_activity_0", R.layout.product_mg_video_edit_activity);
      sKeys.put("layout/product_music_album_activity_0", R.layout.product_music_album_activity);
      sKeys.put("layout/product_music_album_item_0", R.layout.product_music_album_item);
      sKeys.put("layout/product_music_detail_item_0", R.layout.product_music_detail_item);
      sKeys.put("layout/product_music_list_activity_0", R.layout.product_music_list_activity);
      sKeys.put("layout/product_ratio_item_0", R.layout.product_ratio_item);
      sKeys.put("layout/product_text_edit_activity_0", R.layout.product_text_edit_activity);
      sKeys.put("layout/product_unit_plus_item_0", R.layout.product_unit_plus_item);
      sKeys.put("layout/product_video_edit_activity_0", R.layout.product_video_edit_activity);
      sKeys.put("layout/select_img_item_0", R.layout.select_img_item);
    }
  }
}
