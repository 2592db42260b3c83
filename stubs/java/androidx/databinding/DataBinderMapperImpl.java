// Stand-in for the AndroidX data-binding runtime (androidx.databinding:databinding-runtime, databinding-common,
// databinding-adapters), not served by the registry: only the members this project calls.
package androidx.databinding;

import android.util.Log;

/**
 * The app-level mapper (a real build generates it): merges the module mappers of the project.
 * Each is looked up by name, so one that is not part of the build is skipped; the mappers they
 * list in collectDependencies() are added with them.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    private static final String[] MODULE_MAPPERS = {
            "com.tortadex.module_edit.DataBinderMapperImpl",
            "com.melvovan.module_main.DataBinderMapperImpl",
            "com.pelnemex.tortadex.DataBinderMapperImpl",
            // Named in the collectDependencies() of the two above.
            "com.tortadex.module_topup.DataBinderMapperImpl",
            "io.github.treech.common.DataBinderMapperImpl",
            "me.goldze.mvvmhabit.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        for (String name : MODULE_MAPPERS) {
            try {
                Class<?> type = Class.forName(name);
                addMapper((DataBinderMapper) type.getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // Not in this build.
            } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
                Log.w("DataBinding", "Cannot use the data binding mapper " + name, e);
            }
        }
    }
}
