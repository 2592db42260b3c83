// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.binding.command;

/** A no-argument action that a {@link BindingCommand} runs. */
public interface BindingAction {
    void call();
}
