package com.pelnemex.tortadex.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * View model of the works tab, kept by the fragment across configuration changes.
 */
public class WorksViewModel extends AndroidViewModel {

    public WorksViewModel(@NonNull Application application) {
        super(application);
    }
}
