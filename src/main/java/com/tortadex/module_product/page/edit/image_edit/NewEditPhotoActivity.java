/*
 * Loads an image from a remote or local path on a background task, shows it in a clip view where
 * the user can rotate it and switch between fitting and cropping, and returns the resulting
 * geometry to the caller. initData relies on the extras that initParam reads into fields, starts a
 * 30-second timeout and submits loadRunnable. The runnable posts the decoded bitmap to a
 * main-thread handler, which gives it to the clip view, restores any earlier crop and enables the
 * buttons. saveResult converts the on-screen clip rectangle back into source-image pixels.
 * originalWidth, originalHeight and degree are shared by the loader, the handler and the save
 * path.
 */
package com.tortadex.module_product.page.edit.image_edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.common.util.image.ImageFileUtil;
import app.common.util.task.TaskExecutor;
import app.product.res.AnimRes;
import app.product.res.DimenRes;
import app.product.res.DrawableRes;
import app.product.res.LayoutRes;
import app.product.res.StringRes;
import app.product.res.databinding.ProductImageEditBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.ToastUtil;
import com.tortadex.lib_base.GlobalApplication;

import java.io.IOException;
import java.io.InputStream;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

@Route(path = "/product/image_edit_new")
public class NewEditPhotoActivity extends BaseActivity<ProductImageEditBinding, BaseViewModel> {

    private String path; //图片地址
    private Bitmap bitmap; // 编辑图片对象
    private int scaleType = 0;//裁剪比例类型 0、1、2

    private boolean autoFill;//适合还是裁剪
    /**
     * startX, startY, clipWidth and clipHeight hold a crop from an earlier edit, in source-image
     * pixels; their defaults are -1, -1, 0 and 0, and a clipWidth of 0 means no earlier crop.
     */
    private double startX;
    private double startY;
    private double clipWidth;
    private double clipHeight;
    /**
     * viewWidth, viewHeight and marginTop are passed to the clip view to place its clip rectangle.
     */
    private int viewWidth;
    private int viewHeight;
    private int marginTop;
    /**
     * The local loader swaps this value with originalHeight when degree is 90 or 270, and the URL
     * loader sets it only while it is still 0.
     */
    private int originalWidth;//图片原宽
    private int originalHeight;//图片原高
    private int degree;//初始旋转角度

    /**
     * startTimeout replaces this reference on each call, and cancelTimer stops whichever timer it
     * currently holds.
     */
    private CountDownTimer timer;
    private static final int OPER_DOWNLOAD_IMAGE_COMPLETE = 2;

    /**
     * Back, save and every other exit pass through here, so every close uses the fade-out
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimRes.no_change, AnimRes.alpha_out);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from touching views after the activity is gone.
        super.onDestroy();
        cancelTimer();
        TaskExecutor.getInstance().shutdown();
    }

    /**
     * Runs on a TaskExecutor thread. If the path contains "http" it is decoded as a URL with a 4 *
     * 1024 * 1024 pixel budget; otherwise it is loaded through ImageFileUtil. The size fields
     * written here are read on the main thread only after the message below is handled.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            Bitmap tmp;
            if (path.contains("http")) {
                tmp = decodeUrlBitmap(path, 4 * 1024 * 1024);
            } else {
                tmp = ImageFileUtil.loadBitmap(path, 1 * 1024 * 1024);
                if (tmp != null) {
                    // For a rotated local file the width and height swap, so a 4000x3000 bitmap
                    // with degree 90 gives originalWidth 3000 and originalHeight 4000.
                    if (degree == 90 || degree == 270) {
                        originalWidth = tmp.getHeight();
                        originalHeight = tmp.getWidth();
                    } else {
                        originalWidth = tmp.getWidth();
                        originalHeight = tmp.getHeight();
                    }
                }
            }
            // On a null bitmap no message is sent, so the progress spinner stays until the timer
            // finishes and shows the retry control.
            if (tmp != null) {
                Message message = new Message();
                message.what = OPER_DOWNLOAD_IMAGE_COMPLETE;
                message.obj = tmp;
                handler.sendMessage(message);
            }
        }
    };


    /**
     * Bound to the main looper, so view updates from the background load happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPER_DOWNLOAD_IMAGE_COMPLETE:
                    // Stopping the timer keeps the slow-network toast and the retry control from
                    // appearing after a successful load.
                    cancelTimer();
                    bitmap = (Bitmap) msg.obj;
                    binding.clipImageView.setOriginSize(originalWidth, originalHeight);
                    binding.clipImageView.setImageBitmap(bitmap);
                    // An earlier state is restored only when the caller asked for fit mode or
                    // passed a nonzero crop width. Fit mode is then applied on top of it.
                    if (autoFill || clipWidth != 0) {
                        binding.clipImageView.revert(autoFill, degree, startX, startY, clipWidth, clipHeight, originalWidth);
                    }
                    if (autoFill) {
                        binding.clipImageView.autoFill();
                    }
                    binding.loadingProgress.setVisibility(View.GONE);
                    // Re-enables the buttons that the layout listener disabled while the bitmap
                    // was missing.
                    setButtonsEnabled(true);
                    TaskExecutor.getInstance().shutdown();
                    break;
            }
        }
    };

    /**
     * Reports the fit-or-crop choice, the final rotation and the source size in the final
     * orientation. In crop mode it also maps the clip rectangle from screen pixels to source
     * pixels.
     */
    private void saveResult() {
        boolean autoFill = binding.clipImageView.isAutoFill();
        Intent intent = new Intent();
        intent.putExtra("autoFill", autoFill);
        Log log = new Log();
        log.PutContent("__isCrop__", autoFill?"0":"1");
        LogRecorder.getInstance().record("click_editPhotoPage_save", log);
        int degreeEnd = binding.clipImageView.getDegree();
        // 根据旋转角度返回原图的宽和高
        if ((degreeEnd - degree) % 180 == 0) {
            intent.putExtra("mOriginalWidth", originalWidth);
            intent.putExtra("mOriginalHeight", originalHeight);
        } else {
            intent.putExtra("mOriginalWidth", originalHeight);
            intent.putExtra("mOriginalHeight", originalWidth);
        }
        intent.putExtra("degree", degreeEnd);
        android.util.Log.e("intent:", "  autoFill:" + autoFill + "  mOriginalWidth:" + originalWidth + "  mOriginalHeight:" + originalHeight);
        if (!autoFill) { // 裁剪模式下传 startX startY clipWidth clipHeight
            Rect rect = binding.clipImageView.getClipRect();
            int mOriginalWidth = originalWidth;
            RectF imgRectF = binding.clipImageView.getMatrixRectF();
            // The scale is source pixels per screen pixel. It divides originalWidth by the
            // displayed image width, or by the displayed height after an odd quarter turn. For
            // example, 3000 / 750 gives 4, so a clip left of 100 over an image left of 50 yields
            // startX (100 - 50) * 4 = 200.
            double scale = mOriginalWidth / ((degreeEnd - degree) % 180 == 0 ? imgRectF.width() : imgRectF.height());
            // When the clip edge lies on or before the image edge, the offset becomes 0 instead of
            // a negative value.
            double startX = rect.left - imgRectF.left <= 0 ? 0 : (rect.left - imgRectF.left) * scale;
            double startY = rect.top - imgRectF.top <= 0 ? 0 : (rect.top - imgRectF.top) * scale;
            double clipWidth =  rect.width() * scale;
            double clipHeight =  rect.height() * scale;
            android.util.Log.e("imgRectF:", "mOriginalWidth " +  originalWidth +"imgRectF " + imgRectF.width() + "scale " + scale);
            intent.putExtra("startX", startX);
            intent.putExtra("startY", startY);
            intent.putExtra("clipWidth", clipWidth);
            intent.putExtra("clipHeight", clipHeight);
            android.util.Log.e("saveOperate:", "  startX:" + startX + "  startY:" + startY + "  clipWidth:" + clipWidth + "  clipHeight:" + clipHeight + " degree:" + degreeEnd);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Does nothing when no timer was started, and leaves the reference set, so onTick's null check
     * still passes.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // These views stay hidden until the layout listener has placed them around the clip
        // rectangle.
        binding.tipsLayout.setVisibility(View.INVISIBLE);
        binding.fitLayout.setVisibility(View.INVISIBLE);
        binding.loadingProgress.setVisibility(View.INVISIBLE);
        binding.clipImageView.setScaleType(scaleType);
        binding.clipImageView.setClipLocation(viewWidth, viewHeight, marginTop);
        // The timeout starts before the load is submitted, so a stalled load always reaches the
        // retry state.
        startTimeout();
        TaskExecutor.getInstance().execute(loadRunnable);
        // The clip rectangle is known only after layout. The listener removes itself at the end,
        // so this positioning runs once.
        binding.fitLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 布局完成后根据裁剪区域调整各控件位置
                Rect rect = binding.clipImageView.getClipRect();
                RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) binding.fitLayout.getLayoutParams();
                // scaleType 1 leaves a dp_47 gap below the crop area, while 0 and 2 use dp_54. Any
                // other value leaves the margin unchanged.
                switch (scaleType) {
                    case 0:
                        rightLayoutParams.topMargin = rect.bottom + getResources().getDimensionPixelSize(DimenRes.dp_54);
                        break;
                    case 1:
                        rightLayoutParams.topMargin = rect.bottom + getResources().getDimensionPixelSize(DimenRes.dp_47);
                        break;
                    case 2:
                        rightLayoutParams.topMargin = rect.bottom + getResources().getDimensionPixelSize(DimenRes.dp_54);
                        break;
                }
                binding.fitLayout.setLayoutParams(rightLayoutParams);
                RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams) binding.loadingProgress.getLayoutParams();
                // Centres the spinner vertically on the clip rectangle.
                progressLayoutParams.topMargin = rect.top + rect.height()/2 - binding.loadingProgress.getHeight()/2;
                binding.loadingProgress.setLayoutParams(progressLayoutParams);
                RelativeLayout.LayoutParams tipsLayoutParams = (RelativeLayout.LayoutParams) binding.tipsLayout.getLayoutParams();
                tipsLayoutParams.topMargin = getResources().getDimensionPixelSize(DimenRes.dp_28);
                tipsLayoutParams.topMargin = getResources().getDimensionPixelSize(DimenRes.dp_40);

                binding.tipsLayout.setLayoutParams(tipsLayoutParams);
                // The crop tips are shown only when the screen opens in crop mode.
                if (!autoFill) {
                    binding.tipsLayout.setVisibility(View.VISIBLE);
                }

                RelativeLayout.LayoutParams redownloadLayoutParams = (RelativeLayout.LayoutParams) binding.retryLayout.getLayoutParams();
                redownloadLayoutParams.topMargin = rect.top + rect.height()/2 - binding.loadingProgress.getHeight();
                binding.retryLayout.setLayoutParams(redownloadLayoutParams);

                // The gray area is sized and placed to match the clip rectangle exactly.
                RelativeLayout.LayoutParams grayAreaLeftLayoutParams = (RelativeLayout.LayoutParams) binding.grayArea.getLayoutParams();
                grayAreaLeftLayoutParams.height = rect.bottom - rect.top;
                grayAreaLeftLayoutParams.width = rect.right - rect.left;
                grayAreaLeftLayoutParams.topMargin = rect.top;
                grayAreaLeftLayoutParams.leftMargin = rect.left;
                binding.grayArea.setLayoutParams(grayAreaLeftLayoutParams);

                binding.fitLayout.setVisibility(View.VISIBLE);
                // If the handler has already delivered the bitmap, the buttons stay enabled.
                // Otherwise the spinner is shown and the buttons are disabled until the load
                // finishes.
                if (bitmap == null) {
                    binding.loadingProgress.setVisibility(View.VISIBLE);
                    binding.retryLayout.setVisibility(View.INVISIBLE);
                    setButtonsEnabled(false);
                }
                binding.fitLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        binding.fitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until a bitmap has loaded.
                if (bitmap == null) {
                    return;
                }
                LogRecorder.getInstance().record("click_editPhotoPage_fit");
                // The label always names the other mode: in fit mode it offers "crop", and in crop
                // mode it offers "adapt".
                if (binding.clipImageView.isAutoFill()) {
                    binding.clipImageView.startClip();
                    binding.tipsLayout.setVisibility(View.VISIBLE);
                    binding.fitText.setText(StringRes.edit_photo_adapt);
                    binding.fitIcon.setImageResource(DrawableRes.adaptive);
                } else {
                    binding.clipImageView.autoFill();
                    binding.tipsLayout.setVisibility(View.GONE);
                    binding.fitText.setText(StringRes.edit_photo_crop);
                    binding.fitIcon.setImageResource(DrawableRes.crop);
                }
            }
        });
        // Sets the initial label for a screen that opens in fit mode, which matches the toggle's
        // convention.
        if (autoFill) {
            binding.fitText.setText(StringRes.edit_photo_crop);
            binding.fitIcon.setImageResource(DrawableRes.crop);
        }
        binding.rotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogRecorder.getInstance().record("click_editPhotoPage_rotate");
                binding.clipImageView.rotation();
            }
        });
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveResult();
            }
        });
        // A retry restarts the timeout and resubmits the same runnable, which reuses the path and
        // degree from initParam.
        binding.retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.loadingProgress.setVisibility(View.VISIBLE);
                binding.retryLayout.setVisibility(View.INVISIBLE);
                startTimeout();
                TaskExecutor.getInstance().execute(loadRunnable);
            }
        });
    }

    // 超时判断
    public void startTimeout() {
        // Counts down 30 seconds in 1-second ticks. The tick whose remaining time falls in
        // 22000–22999 ms, about 8 seconds in, shows a slow-network toast. On finish it shows a
        // network-error toast and swaps the spinner for the retry control.
        timer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Guards against a tick arriving when the timer field is null.
                if (timer == null) {
                    return;
                }
                if (millisUntilFinished / 1000 == 22) {
                    ToastUtil.show(GlobalApplication.getAppContext(), StringRes.net_status_excp);
                }
            }

            @Override
            public void onFinish() {
                ToastUtil.show(GlobalApplication.getAppContext(), StringRes.network_exception);
                binding.retryLayout.setVisibility(View.VISIBLE);
                binding.loadingProgress.setVisibility(View.INVISIBLE);
                cancelTimer();
            }
        };
        timer.start();
    }

    @Override
    public void initParam() {
        super.initParam();
        // Only path is required. The other extras fall back to defaults: no rotation, no earlier
        // crop, and a source size of 0, meaning unknown.
        path = getIntent().getStringExtra("path");
        scaleType = getIntent().getIntExtra("scaleType", 0);
        autoFill = getIntent().getBooleanExtra("autoFill", false);
        degree = getIntent().getIntExtra("degree", 0);
        startX = getIntent().getDoubleExtra("startX", -1);
        startY = getIntent().getDoubleExtra("startY", -1);
        clipWidth = getIntent().getDoubleExtra("clipWidth", 0);
        clipHeight = getIntent().getDoubleExtra("clipHeight", 0);
        viewWidth = getIntent().getIntExtra("viewWidth", 0);
        viewHeight = getIntent().getIntExtra("viewHeight", 0);
        marginTop = getIntent().getIntExtra("marginTop", 0);
        // A nonzero natural size from the caller is kept by decodeUrlBitmap instead of being
        // replaced by the decoded bounds.
        originalWidth = getIntent().getIntExtra("naturalWidth", 0);
        originalHeight = getIntent().getIntExtra("naturalHeight", 0);

        android.util.Log.e("intent:", "  autoFill:" + autoFill + "  mOriginalWidth:" + originalWidth + "  mOriginalHeight:" + originalHeight + "  startX:" + startX + "  startY:" + startY + "  clipWidth:" + clipWidth + "  clipHeight:" + clipHeight);
        LogRecorder.getInstance().record("expose_editPhotoPage");
    }

    @Override
    public int initContentView(Bundle bundle) {
        return LayoutRes.product_image_edit_activity;
    }

    /**
     * Disabled buttons are dimmed to 15% opacity and made non-clickable.
     */
    private void setButtonsEnabled(boolean isEnabled) {
        binding.rotateLayout.setAlpha(isEnabled ? 1 : 0.15f);
        binding.rotateLayout.setClickable(isEnabled);
        binding.fitLayout.setAlpha(isEnabled ? 1 : 0.15f);
        binding.fitLayout.setClickable(isEnabled);
        binding.saveButton.setAlpha(isEnabled ? 1 : 0.15f);
        binding.saveButton.setClickable(isEnabled);
    }

    /**
     * 根据url地址和最大像素数，获取采样后的bitmap
     */
    private Bitmap decodeUrlBitmap(String uri, long size) {
        InputStream is = null;
        Bitmap bWallpaper = null;
        try {
            is = ImageFileUtil.openStream(uri);
            if (null != is) {
                BitmapFactory.Options option = ImageFileUtil.decodeOptions(is, -1, -1);
                is.close();
                if (originalWidth == 0) {
                    originalWidth = option.outWidth;
                }
                if (originalHeight == 0) {
                    originalHeight = option.outHeight;
                }
                android.util.Log.d("Original", "size1!!!/w:" + originalWidth + "h:" + originalHeight);
                long kb = 0;
                kb = originalHeight * originalWidth;
                // The sample size is the pixel count divided by the budget, rounded to the nearest
                // whole number and at least 1. For example, 4000x3000 = 12,000,000 against
                // 4,194,304 gives 2 with a remainder of 3,611,392. That is at least half the
                // budget, so the result is 3.
                int sampleSize = Math.max((int) (kb / size + (kb % size < size / 2 ? 0 : 1)), 1);
                option.outWidth = originalWidth / sampleSize + originalHeight % sampleSize;
                option.outHeight = originalHeight / sampleSize;
                option.inSampleSize = sampleSize;
                is = ImageFileUtil.openStream(uri);
                if (null != is) {
                    bWallpaper = BitmapFactory.decodeStream(is, new Rect(), option);
                }
                // Returns null if the second stream could not be opened.
                return bWallpaper;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public int initVariableId() {
        return 0;
    }
}
