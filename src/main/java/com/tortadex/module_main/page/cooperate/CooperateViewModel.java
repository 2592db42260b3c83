package com.tortadex.module_main.page.cooperate;

import android.app.Application;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class CooperateViewModel extends BaseViewModel {
    /**
     * Public field so the data-binding layout can reference it.
     */
    public f.a.a.i.a.b_2 submitCommand = new f.a.a.i.a.b_2<>(this::e);

    public CooperateViewModel(Application application) {
        super(application);
    }
}
