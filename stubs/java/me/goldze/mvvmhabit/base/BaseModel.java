// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.base;

/** Base type of the data layer (repository) a {@link BaseViewModel} may hold. */
public class BaseModel {
    public BaseModel() {
    }
}
