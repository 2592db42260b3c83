/*
 * Supplies the page's view model, whose only addition is submitCommand, a binding command that
 * finishes the page when it is executed.
 */
package com.tortadex.module_main.page.cooperate;

import android.app.Application;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class CooperateViewModel extends BaseViewModel {
    public me.goldze.mvvmhabit.binding.command.BindingCommand submitCommand = new me.goldze.mvvmhabit.binding.command.BindingCommand<>(this::finish);

    public CooperateViewModel(Application application) {
        super(application);
    }
}
