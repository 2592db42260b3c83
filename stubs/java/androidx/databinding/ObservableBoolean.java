// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime, databinding-common,
// databinding-adapters), not served by the registry: only the members this project calls.
package androidx.databinding;

/** Holds one boolean; set() with a different value notifies the callbacks (property id 0). */
public class ObservableBoolean extends BaseObservable {

    private volatile boolean value;

    public ObservableBoolean(boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
