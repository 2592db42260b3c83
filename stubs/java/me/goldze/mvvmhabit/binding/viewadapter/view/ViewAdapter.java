// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.binding.viewadapter.view;

import android.os.SystemClock;
import android.view.View;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

/** Binding adapters for plain views, called from the generated *BindingImpl classes. */
public class ViewAdapter {
    /** Clicks closer together than this are dropped when throttling is asked for. */
    private static final long CLICK_INTERVAL_MS = 1000;

    /**
     * Makes a click on the view run the command. With isThrottleFirst, only the first click of a
     * burst runs it (later clicks within one second of the last accepted click are dropped).
     */
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst) {
        if (clickCommand == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private long lastAccepted = -CLICK_INTERVAL_MS;

            @Override
            public void onClick(View v) {
                if (isThrottleFirst) {
                    long now = SystemClock.uptimeMillis();
                    if (now - lastAccepted < CLICK_INTERVAL_MS) {
                        return;
                    }
                    lastAccepted = now;
                }
                clickCommand.execute();
            }
        });
    }
}
