// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime, databinding-common,
// databinding-adapters), not served by the registry: only the members this project calls.
package androidx.databinding;

/** An object whose properties report their changes to registered callbacks. */
public interface Observable {

    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    /** Told about a change; propertyId is a BR id, 0 (BR._all) when the whole object changed. */
    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
