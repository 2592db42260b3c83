// Stand-in for binding-collection-adapter (me.tatarka.bindingcollectionadapter2:bindingcollectionadapter[-recyclerview],
// the 3.x API the generated bindings call; 4.0.0 is served but differs and needs the unserved databinding runtime),
// not served in a usable form: only the members this project calls.
package me.tatarka.bindingcollectionadapter2;

/** Which layout an item of a bound list is inflated with, and which layout variable gets the item. */
public final class ItemBinding<T> {
    private final int variableId;
    private final int layoutRes;

    private ItemBinding(int variableId, int layoutRes) {
        this.variableId = variableId;
        this.layoutRes = layoutRes;
    }

    /** Every item is inflated with layoutRes and set as the layout variable variableId (a BR id). */
    public static <T> ItemBinding<T> of(int variableId, int layoutRes) {
        return new ItemBinding<>(variableId, layoutRes);
    }

    int variableId() {
        return variableId;
    }

    int layoutRes() {
        return layoutRes;
    }
}
