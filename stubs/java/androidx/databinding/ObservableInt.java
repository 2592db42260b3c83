// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime, databinding-common,
// databinding-adapters), not served by the registry: only the members this project calls.
package androidx.databinding;

/** Holds one int; set() with a different value notifies the callbacks (property id 0). */
public class ObservableInt extends BaseObservable {

    private volatile int value;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
