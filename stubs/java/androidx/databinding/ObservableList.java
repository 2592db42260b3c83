// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime, databinding-common,
// databinding-adapters), not served by the registry: only the members this project calls.
package androidx.databinding;

import java.util.List;

/** A list that reports its changes to registered callbacks. */
public interface ObservableList<T> extends List<T> {

    /**
     * The bound is the raw ObservableList so that a callback typed for another element type (as
     * one caller of this project writes) is accepted too.
     */
    @SuppressWarnings("rawtypes")
    void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList> callback);

    @SuppressWarnings("rawtypes")
    void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList> callback);

    /** Told about list changes. */
    @SuppressWarnings("rawtypes")
    abstract class OnListChangedCallback<T extends ObservableList> {

        /** The list changed in a way not described by the range callbacks. */
        public abstract void onChanged(T sender);

        /** itemCount items starting at positionStart were replaced. */
        public abstract void onItemRangeChanged(T sender, int positionStart, int itemCount);

        /** itemCount items were inserted at positionStart. */
        public abstract void onItemRangeInserted(T sender, int positionStart, int itemCount);

        /** itemCount items starting at positionStart were removed. */
        public abstract void onItemRangeRemoved(T sender, int positionStart, int itemCount);

        /** itemCount items moved from fromPosition to toPosition. */
        public abstract void onItemRangeMoved(T sender, int fromPosition, int toPosition, int itemCount);
    }
}
