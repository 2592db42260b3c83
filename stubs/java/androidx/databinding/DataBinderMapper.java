// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime, databinding-common,
// databinding-adapters), not served by the registry: only the members this project calls.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps the layouts of one module to their generated binding classes. Each module of the project
 * has a generated subclass named DataBinderMapperImpl.
 */
public abstract class DataBinderMapper {

    /** The binding for a layout inflated as a single root view, or null if not this module's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** The binding for a layout inflated as several root views (a merge), or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId);

    /** The layout id for a root tag such as "layout/name_0", 0 if unknown. */
    public abstract int getLayoutId(String tag);

    /** The property name of a BR id, null if unknown. */
    public abstract String convertBrIdToString(int id);

    /** The mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
