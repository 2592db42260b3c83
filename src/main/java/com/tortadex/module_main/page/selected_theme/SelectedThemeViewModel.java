package com.tortadex.module_main.page.selected_theme;

import android.app.Application;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class SelectedThemeViewModel extends BaseViewModel {

    public BindingCommand<Void> onClickCommand;

    public SelectedThemeViewModel(Application application) {
        super(application);
        // Each click on this command invokes finish on this view model.
        onClickCommand = new BindingCommand<>(this::finish);
    }
}
