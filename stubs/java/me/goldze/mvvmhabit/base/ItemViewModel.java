// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.base;

import androidx.annotation.NonNull;

/** View model of one list item; it keeps the page's view model that owns the list. */
public class ItemViewModel<VM extends BaseViewModel> {
    protected VM viewModel;

    public ItemViewModel(@NonNull VM viewModel) {
        this.viewModel = viewModel;
    }
}
