/*
 * Shows the video download screen, reached by its route path and bound to DownloadVideoViewModel
 * through the viewModel binding variable. When data loads, it copies the product passed in the
 * intent into the view model and closes the screen if no extras arrived. After a delay, it blurs
 * the download view onto itself.
 */
package com.tortadex.module_product.page.download;

import android.os.Bundle;

import app.common.handler.HandlerHolder;
import app.module.product.BR;
import app.module.product.Layouts;
import app.module.product.databinding.ProductDownloadVideoActivityBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;

import lib.view.blur.ViewBlur;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * 视频下载界面
 */
@Route(path = "/product/download")
public class DownloadVideoActivity extends BaseActivity<ProductDownloadVideoActivityBinding, DownloadVideoViewModel> {

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return Layouts.product_download_video_activity;
    }

    @Override
    public DownloadVideoViewModel initViewModel() {
        // The view model is built directly from the Application rather than through a factory.
        return new DownloadVideoViewModel(getApplication());
    }

    @Override
    public void initData() {
        super.initData();
        //解析页面传递的参数，没有参数则关闭页面
        Bundle bundle = this.getIntent().getExtras();
        // Without extras there is no product to show, so the screen closes before the view model
        // is touched.
        if (bundle == null) {
            finish();
            return;
        }
        // If the "product_info" key is absent, getParcelable returns null and null is stored.
        ProductInfo productInfo = bundle.getParcelable("product_info");
        viewModel.productInfo.set(productInfo);

        //延迟执行视图效果
        HandlerHolder.getHandler().postDelayed(this::setupDownloadView, 1500);
    }

    /**
     * 对下载视图应用效果
     */
    private void setupDownloadView() {
        // Captures the download view with sampling 8 and radius 4 in async mode, then writes the
        // blurred result back into that same view.
        ViewBlur.Composer composer = ViewBlur.with(this);
        composer.radius(4);
        composer.sampling(8);
        composer.async();
        composer.capture(binding.downloadView).into(binding.downloadView);
    }

}
