// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.binding.command;

/**
 * A command a layout binds to a view event (see binding.viewadapter.view.ViewAdapter.onClickCommand).
 * Running it runs the action it was made with.
 */
public class BindingCommand<T> {
    private final BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    /** Runs the action, if there is one. */
    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
