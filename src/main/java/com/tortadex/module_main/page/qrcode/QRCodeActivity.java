/*
 * Hosts a full-screen code scanner. onCreate reads the template tags from the launch extras into
 * the view model, sizes a looping scan-line animation, then builds the scan kit's RemoteView
 * inside scanContainer. The first decoded code goes to QRCodeViewModel.onScanResult, which does
 * the network lookup, while the activity turns on isLoading and stops the scan line. The
 * activity's lifecycle callbacks are forwarded to the RemoteView, and the isLoading flag it shares
 * with the view model drives the loading view.
 */
package com.tortadex.module_main.page.qrcode;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Observable;

import com.melvovan.module_main.databinding.MainActivityQrcodeBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.lib_base.helper.StatusBarHelper;

import me.goldze.mvvmhabit.base.BaseActivity;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

@Route(path = "/main/qr_code")
public class QRCodeActivity extends BaseActivity<MainActivityQrcodeBinding, QRCodeViewModel> {

    /**
     * Built once in initScanAnimation, then started on scanLine by startScanning and cleared by
     * pauseScanning.
     */
    private TranslateAnimation scanAnimation;
    private int screenHeight;
    private RemoteView remoteView;
    /**
     * Kept so initScanner can hand the saved instance state to RemoteView.onCreate.
     */
    private Bundle savedState;

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // RemoteView follows the host's lifecycle only through these forwarded calls; the null
        // check covers onCreate finishing early on missing extras before the view was built.
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still reached after the early finish in onCreate, which is exactly when remoteView is
        // null.
        if (remoteView != null) {
            remoteView.onDestroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (remoteView != null) {
            remoteView.onResume();
        }
    }

    @Override
    public int initContentView(Bundle bundle) {
        return R.layout.main_activity_qrcode;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Without extras there is no template tag list for the preview, so the page closes at
        // once.
        if (b == null) {
            finish();
            return;
        }

        viewModel.firstTemplateTags = b.getParcelableArrayList("template_tag_info");
        savedState = savedInstanceState;
        // The animation must exist first: initScanner ends in startScanning, which starts
        // scanAnimation on the scan line.
        initScanAnimation();
        initScanner();
    }

    private void initScanner() {
        //设置识别区域
        Rect rect = new Rect();
        rect.left = 0;
        // The recognition box spans the whole display, from (0,0) to its width and height in
        // pixels.
        rect.right = getResources().getDisplayMetrics().widthPixels;
        rect.top = 0;
        rect.bottom = getResources().getDisplayMetrics().heightPixels;

        // Only QR and Data Matrix codes are decoded, and continuous scanning is switched off when
        // the view is built.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setContinuouslyScan(false).
                setFormat(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE).build();
        remoteView.onCreate(savedState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        binding.scanContainer.addView(remoteView, params);

        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] results) {
                // Only the first decoded code is used; setting isLoading shows the loading view
                // through the observer in initViewObservable, and pausing stops further results
                // while the lookup runs.
                viewModel.onScanResult(results[0]);
                viewModel.isLoading.set(true);
                pauseScanning();
            }
        });

        startScanning();
    }

    private void initScanAnimation() {
        screenHeight = UiUtil.getScreenHeight(this);
        // For a 2000 px screen the bar gets 220 px of height and a 1636 px top margin, and the
        // line travels 1636 - 220 = 1416 px less the dp_88 dimension.
        float scanLineHeight = screenHeight * 0.11f;
        binding.bottomBar.getLayoutParams().height = (int) scanLineHeight;
        float leastMarginTop = screenHeight * 0.818f;
        ((ConstraintLayout.LayoutParams) binding.bottomBar.getLayoutParams()).topMargin = (int) leastMarginTop;
        float range = leastMarginTop - scanLineHeight - getResources().getDimension(R.dimen.dp_88);
        // Only the end Y uses ABSOLUTE, so the line moves straight down by range pixels from its
        // own position and never sideways.
        scanAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, range);

        scanAnimation.setInterpolator(new LinearInterpolator());
        scanAnimation.setDuration(2000);
        // Linear 2-second sweeps that jump back to the start and repeat until clearAnimation in
        // pauseScanning.
        scanAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        scanAnimation.setRepeatMode(TranslateAnimation.RESTART);
    }

    private void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.loadingView.startAnim();
    }

    private void startScanning() {
        binding.scanLine.setVisibility(View.VISIBLE);
        binding.scanLine.startAnimation(scanAnimation);
        if (remoteView != null) {
            remoteView.resumeContinuouslyScan();
        }
    }

    private void hideLoading() {
        binding.loadingView.setVisibility(View.GONE);
        binding.loadingView.stopAnim();
    }

    private void pauseScanning() {
        binding.scanLine.setVisibility(View.GONE);
        binding.scanLine.clearAnimation();
        if (remoteView != null) {
            remoteView.pauseContinuouslyScan();
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.isLoading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // isLoading is set true here on a scan result and false by the view model once the
                // template list is cached.
                if (viewModel.isLoading.get()) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so every close of this page through finish() uses these two
        // transition animations.
        overridePendingTransition(R.anim.no_change, R.anim.translate_right_out);
    }
}
