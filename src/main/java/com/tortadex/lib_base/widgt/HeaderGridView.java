/*
 * A plain GridView subclass with only the two platform constructors; it adds no behaviour of its
 * own.
 */
package com.tortadex.lib_base.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The album's photo grid.
 */
public class HeaderGridView extends GridView {

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
