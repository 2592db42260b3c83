/*
 * Restyles the platform SearchView. Its internal child views are found by framework id names, and
 * the icons, text and plate are then adjusted. The plate background is cleared, the search and
 * close icons are resized and replaced, and the text is set to 14 sp, 50 characters, one line. It
 * also sets the search IME action, the expanded state and the hint. Only the two-argument
 * constructor, used when inflating from XML, applies this styling.
 */
package com.pelnemex.tortadex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.pelnemex.tortadex.R;

public class MySearchView extends SearchView {
    private Paint mPaint;


    public MySearchView(Context context) {
        // Created from code, the view keeps the platform's default look.
        super(context);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The framework ids of SearchView's inner views are not public R constants, so they are
        // resolved by name at runtime.
        int searchIconId = getContext().getResources().
                getIdentifier("android:id/search_mag_icon", null, null);
        int closeButtonId = getContext().getResources().
                getIdentifier("android:id/search_close_btn", null, null);
        int searchTextId = getContext().getResources().
                getIdentifier("android:id/search_src_text", null, null);
        int searchPlateId = getContext().getResources().
                getIdentifier("android:id/search_plate", null, null);
        int editFrameId = getContext().getResources().
                getIdentifier("android:id/search_edit_frame", null, null);
        final ImageView searchIcon = findViewById(searchIconId);
        final ImageView closeButton = findViewById(closeButtonId);
        final EditText searchText = findViewById(searchTextId);
        final View searchPlate = findViewById(searchPlateId);
        final LinearLayout editFrame = findViewById(editFrameId);
        if (searchPlate != null) {
            //清除SearchView底部分割线
            searchPlate.setBackgroundColor(Color.TRANSPARENT);

        }
        // The search icon's layout params are cast to LinearLayout params before being resized to
        // 20 dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchIcon.getLayoutParams();
        layoutParams.width = (int) getContext().getResources().getDimension(R.dimen.dp_20);
        layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_20);
        searchIcon.setPadding(0, 0, 0, 0);
        searchIcon.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        layoutParams1.width = (int) getContext().getResources().getDimension(R.dimen.dp_15);
        layoutParams1.height = (int) getContext().getResources().getDimension(R.dimen.dp_15);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setLayoutParams(layoutParams1);
        searchIcon.setImageResource(R.mipmap.searchicon);
        closeButton.setImageResource(R.mipmap.searchcancle);
        // getDimension already returns pixels, so the size is applied in pixels to avoid scaling
        // the sp value twice.
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
        // Caps input at 50 characters; setFilters replaces any filters the text field already had.
        searchText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        searchText.setSingleLine(true);
        editFrame.getLayoutParams();


        setImeOptions(EditorInfo.IME_ACTION_SEARCH);//搜索按钮
        // Keeps the query field expanded instead of collapsing to an icon.
        setIconifiedByDefault(false);
        setQueryHint(getResources().getString(R.string.search_box_hint));//默认提示语
        setPadding(0, 0, 0, 0);
    }
}
