/*
 * A view model for search results that adds nothing to BaseViewModel beyond its Application-taking
 * constructor.
 */
package com.pelnemex.tortadex.viewmodel;

import android.app.Application;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class TemplateSearchResultViewModel extends BaseViewModel {


    public TemplateSearchResultViewModel(Application application) {
        super(application);
    }


}
