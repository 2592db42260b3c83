// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper), not served by the registry (3.x is, with another API): only the members this project calls.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

/** Picks a view type for each item, and a layout for each view type. */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** The view type of the item at position. */
    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return getItemType(item);
    }

    /** The layout registered for viewType. */
    public final int getLayoutId(int viewType) {
        int id = layouts.get(viewType, 0);
        if (id == 0) {
            throw new IllegalArgumentException("no layout registered for item type " + viewType);
        }
        return id;
    }
}
