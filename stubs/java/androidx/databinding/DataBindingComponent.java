// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime, databinding-common,
// databinding-adapters), not served by the registry: only the members this project calls.
package androidx.databinding;

/**
 * The component handed to generated bindings. This project has no instance binding adapters, so
 * the component carries nothing and is normally null.
 */
public interface DataBindingComponent {
}
