// Stand-in for binding-collection-adapter (me.tatarka.bindingcollectionadapter2:bindingcollectionadapter[-recyclerview],
// the 3.x API the generated bindings call; 4.0.0 is served but differs and needs the unserved databinding runtime),
// not served in a usable form: only the members this project calls.
package me.tatarka.bindingcollectionadapter2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * RecyclerView adapter over a list: each row is the item's layout inflated with data binding, the
 * item set as its layout variable. An ObservableList is followed, so its changes show in the list.
 */
public class BindingRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Stable ids for the items; with it the adapter reports stable ids. */
    public interface ItemIds<T> {
        long getItemId(int position, T item);
    }

    /** Makes the ViewHolder for a freshly inflated row binding. */
    public interface ViewHolderFactory {
        RecyclerView.ViewHolder createViewHolder(ViewDataBinding binding);
    }

    private ItemBinding<? super T> itemBinding;
    private List<T> items = Collections.emptyList();
    private ItemIds<? super T> itemIds;
    private ViewHolderFactory viewHolderFactory;
    private final Map<RecyclerView.ViewHolder, ViewDataBinding> rowBindings = new WeakHashMap<>();

    void setItemBinding(ItemBinding<? super T> itemBinding) {
        if (this.itemBinding != itemBinding) {
            this.itemBinding = itemBinding;
            notifyDataSetChanged();
        }
    }

    void setItemIds(ItemIds<? super T> itemIds) {
        this.itemIds = itemIds;
        if (!hasObservers()) {
            setHasStableIds(itemIds != null);
        }
    }

    void setViewHolderFactory(ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
    }

    @SuppressWarnings("unchecked")
    void setItems(List<T> newItems) {
        if (newItems == null) {
            newItems = Collections.emptyList();
        }
        if (items == newItems) {
            return;
        }
        items = newItems;
        if (newItems instanceof ObservableList) {
            ((ObservableList<T>) newItems).addOnListChangedCallback(new ListFollower<T>(this));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemBinding.layoutRes();
    }

    @Override
    public long getItemId(int position) {
        return itemIds != null ? itemIds.getItemId(position, items.get(position)) : RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutRes) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutRes, parent, false);
        RecyclerView.ViewHolder holder = viewHolderFactory != null
                ? viewHolderFactory.createViewHolder(binding)
                : new RecyclerView.ViewHolder(binding.getRoot()) { };
        rowBindings.put(holder, binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewDataBinding binding = rowBindings.get(holder);
        if (binding != null) {
            binding.setVariable(itemBinding.variableId(), items.get(position));
            binding.executePendingBindings();
        }
    }

    /**
     * Passes an ObservableList's changes on to the adapter while the adapter still shows that list.
     * Held by the list, it keeps the adapter only weakly, so a list that outlives the page does not
     * keep the page's views. The range callbacks carry the databinding stand-in's names:
     * a = range changed, b = range inserted, c = range removed.
     */
    private static final class ListFollower<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {
        private final WeakReference<BindingRecyclerViewAdapter<T>> adapterRef;

        ListFollower(BindingRecyclerViewAdapter<T> adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        private BindingRecyclerViewAdapter<T> adapterFor(ObservableList<T> sender) {
            BindingRecyclerViewAdapter<T> adapter = adapterRef.get();
            return adapter != null && adapter.items == sender ? adapter : null;
        }

        @Override
        public void onChanged(ObservableList<T> sender) {
            BindingRecyclerViewAdapter<T> adapter = adapterFor(sender);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
            BindingRecyclerViewAdapter<T> adapter = adapterFor(sender);
            if (adapter != null) {
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
            BindingRecyclerViewAdapter<T> adapter = adapterFor(sender);
            if (adapter != null) {
                adapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
            BindingRecyclerViewAdapter<T> adapter = adapterFor(sender);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
            BindingRecyclerViewAdapter<T> adapter = adapterFor(sender);
            if (adapter != null) {
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    }
}
