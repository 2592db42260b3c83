// Stand-in for binding-collection-adapter (me.tatarka.bindingcollectionadapter2:bindingcollectionadapter[-recyclerview],
// the 3.x API the generated bindings call; 4.0.0 is served but differs and needs the unserved databinding runtime),
// not served in a usable form: only the members this project calls.
package me.tatarka.bindingcollectionadapter2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Layout managers a layout can give a RecyclerView through BindingRecyclerViewAdapters. */
public class LayoutManagers {
    /** Makes a layout manager for the given RecyclerView. */
    public interface LayoutManagerFactory {
        RecyclerView.LayoutManager create(RecyclerView recyclerView);
    }

    /** A vertical grid with the given number of columns. */
    public static LayoutManagerFactory grid(final int spanCount) {
        return new LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                return new GridLayoutManager(recyclerView.getContext(), spanCount);
            }
        };
    }
}
