// Stand-in for binding-collection-adapter (me.tatarka.bindingcollectionadapter2:bindingcollectionadapter[-recyclerview],
// the 3.x API the generated bindings call; 4.0.0 is served but differs and needs the unserved databinding runtime),
// not served in a usable form: only the members this project calls.
package me.tatarka.bindingcollectionadapter2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Binding adapters for RecyclerView, called from the generated *BindingImpl classes. */
public class BindingRecyclerViewAdapters {
    /**
     * Shows items in the RecyclerView, each bound through itemBinding. The given adapter is used if
     * there is one, else the RecyclerView's current BindingRecyclerViewAdapter, else a new one.
     * Without an itemBinding (e.g. before the view model is set) the RecyclerView is left as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> void setAdapter(RecyclerView recyclerView, ItemBinding<? super T> itemBinding, List<T> items,
                                      BindingRecyclerViewAdapter<T> adapter,
                                      BindingRecyclerViewAdapter.ItemIds<? super T> itemIds,
                                      BindingRecyclerViewAdapter.ViewHolderFactory viewHolderFactory) {
        if (itemBinding == null) {
            return;
        }
        BindingRecyclerViewAdapter<T> current = recyclerView.getAdapter() instanceof BindingRecyclerViewAdapter
                ? (BindingRecyclerViewAdapter<T>) recyclerView.getAdapter() : null;
        if (adapter == null) {
            adapter = current != null ? current : new BindingRecyclerViewAdapter<T>();
        }
        adapter.setItemBinding(itemBinding);
        adapter.setItemIds(itemIds);
        adapter.setViewHolderFactory(viewHolderFactory);
        adapter.setItems(items);
        if (current != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    /** Gives the RecyclerView the layout manager the factory makes. */
    public static void setLayoutManager(RecyclerView recyclerView, LayoutManagers.LayoutManagerFactory factory) {
        recyclerView.setLayoutManager(factory.create(recyclerView));
    }
}
