/*
 * Holds the download screen's observable state: the product being shown and the download progress
 * as text.
 */
package com.tortadex.module_product.page.download;

import android.app.Application;

import androidx.databinding.ObservableField;

import app.common.data.manager.ProgressManager;

import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * 视频下载
 */
public class DownloadVideoViewModel extends BaseViewModel {
    public ObservableField<String> progress = new ObservableField<>("0");
    public ObservableField<ProductInfo> productInfo = new ObservableField<>();

    public DownloadVideoViewModel(Application application) {
        super(application);
        // Progress is read only once at construction, so later changes in ProgressManager do not
        // reach this field.
        progress.set(String.valueOf(ProgressManager.getInstance().getProgress()));
    }
}
