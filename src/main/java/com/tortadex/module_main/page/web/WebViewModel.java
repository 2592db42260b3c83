/*
 * View model for the web screen; it adds nothing to BaseViewModel.
 */
package com.tortadex.module_main.page.web;

import android.app.Application;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class WebViewModel extends BaseViewModel {

    public WebViewModel(Application application) {
        super(application);
    }
}
