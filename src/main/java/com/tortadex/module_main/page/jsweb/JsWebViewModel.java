/*
 * Holds the observable state the web screen binds to: the link the activity builds and loads, the
 * bHasNav flag (true by default), the title, and a back command.
 */
package com.tortadex.module_main.page.jsweb;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import me.goldze.mvvmhabit.base.BaseModel;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class JsWebViewModel extends BaseViewModel {
    public ObservableField<String> linkUrl = new ObservableField("");
    public ObservableBoolean bHasNav = new ObservableBoolean(true);
    public ObservableField<String> titleStr = new ObservableField("");

    public JsWebViewModel(@NonNull Application application) {
        super(application);
    }

    public JsWebViewModel(@NonNull Application application, BaseModel model) {
        super(application, model);
    }

    /**
     * The back button's command calls the base view model's finish(), which closes the screen the
     * same way a backToApp call from the page does.
     */
    public BindingCommand backOnClickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            finish();
        }
    });
}
