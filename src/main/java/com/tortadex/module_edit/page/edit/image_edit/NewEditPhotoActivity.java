/*
 * Lets the user fit an image into a 16:9, 9:16 or 1:1 frame, either cropped or auto-filled and
 * optionally rotated, then returns the result to the caller. The caller's intent supplies the
 * image path, preview geometry and any earlier crop. The bitmap is decoded on a background pool
 * while a 30-second countdown watches for a stall. A main-thread handler then gives the bitmap to
 * the clip view and restores the earlier crop. A one-shot layout listener places the controls
 * around the clip rectangle. On completion, the on-screen clip rectangle is converted into
 * original-image pixel coordinates and sent back through setResult.
 */
package com.tortadex.module_edit.page.edit.image_edit;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.bitmap.BitmapUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.ProductImageEditActivityBinding;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * @Desc 图片编辑
 */
@Route(path = "/product/image_edit_new")
public class NewEditPhotoActivity extends BaseActivity<ProductImageEditActivityBinding, BaseViewModel> {
    public static final int TYPE_16_9 = 0;
    public static final int TYPE_9_16 = 1;
    public static final int TYPE_1_1 = 2;
    /**
     * Size budget passed to BitmapUtil.getThumbnail for local files; remote images use their own
     * pixel budget in loadBitmap.
     */
    private static final long IMAGE_MAX_SIZE = 1024 * 1024;//处理后单个图片的内存大小
    /**
     * Message code the background decode uses to hand its bitmap to mHandler.
     */
    private static final int DEAL_BITMAP = 2;

    private String path;
    /**
     * Stays null until mHandler receives a decoded bitmap; the click guards and the layout
     * listener use that null to tell whether loading has finished.
     */
    private Bitmap bitmap;//缩略图
    private int scaleType;
    private boolean autoFill;
    private int originDegree;
    /**
     * Earlier crop origin in original-image pixels, defaulting to -1 when the caller sent none.
     */
    private double startX;
    private double startY;
    /**
     * A clipWidth of 0 means the caller sent no earlier crop, so mHandler skips revert unless
     * autoFill is set.
     */
    private double clipWidth;
    private double clipHeight;
    private int degree;
    /**
     * Starts from the caller's natural size, but the background decode may overwrite it, so read
     * it only after mHandler has run.
     */
    private int mOriginalWidth;
    private int mOriginalHeight;

    /**
     * Geometry of the caller's preview, passed to the clip view so its clip rectangle matches what
     * the caller showed.
     */
    private int previewWidth;
    private int previewHeight;
    private int previewMarginTop;
    /**
     * Shows the failure view if no bitmap arrives within 30 seconds; mHandler cancels it on
     * success.
     */
    private CountDownTimer timer;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.product_image_edit_activity;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initData() {
        super.initData();
        // Every extra is optional; missing numbers fall back to the defaults given here, but a
        // missing path leaves it null and dealWithBitmap will fail on it.
        path = getIntent().getStringExtra("path");
        scaleType = getIntent().getIntExtra("scaleType", TYPE_16_9);
        autoFill = getIntent().getBooleanExtra("autoFill", false);
        originDegree = getIntent().getIntExtra("degree", 0);
        startX = getIntent().getDoubleExtra("startX", -1);
        startY = getIntent().getDoubleExtra("startY", -1);
        clipWidth = getIntent().getDoubleExtra("clipWidth", 0);
        clipHeight = getIntent().getDoubleExtra("clipHeight", 0);
        previewWidth = getIntent().getIntExtra("viewWidth", 0);
        previewHeight = getIntent().getIntExtra("viewHeight", 0);
        previewMarginTop = getIntent().getIntExtra("marginTop", 0);
        mOriginalWidth = getIntent().getIntExtra("naturalWidth", 0);
        mOriginalHeight = getIntent().getIntExtra("naturalHeight", 0);
        Log.e("intent:", "  autoFill:" + autoFill + "  mOriginalWidth:" + mOriginalWidth + "  mOriginalHeight:" + mOriginalHeight + "  startX:" + startX + "  startY:" + startY + "  clipWidth:" + clipWidth + "  clipHeight:" + clipHeight);
        WxBehaviorLog.getInstance().uploadLogRecord("expose_editPhotoPage");
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // These stay hidden until the layout listener has positioned them against the clip
        // rectangle.
        binding.tvTip.setVisibility(View.INVISIBLE);
        binding.llClip.setVisibility(View.INVISIBLE);
        binding.tvLoading.setVisibility(View.INVISIBLE);
        binding.clipImg.setScaleType(scaleType);
        binding.clipImg.setClipLocation(previewWidth, previewHeight, previewMarginTop);
        // The timer starts before the decode is queued, so a decode that never posts a bitmap
        // still ends in the failure view.
        startCountDownTimer();
        ThreadManager.getDownloadPool().execute(dealWithBitmap);
        // The clip rectangle is known only after layout, so all positioning waits for the first
        // global layout and the listener removes itself at the end.
        binding.llClip.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = binding.clipImg.getClipRect();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.llClip.getLayoutParams();
                // The clip button sits dp_54 below the clip rectangle for 16:9 and 1:1 frames and
                // dp_47 below for 9:16.
                switch (scaleType) {
                    case TYPE_16_9:
                        lp.topMargin = rect.bottom + getResources().getDimensionPixelSize(R.dimen.dp_54);
                        break;
                    case TYPE_1_1:
                        lp.topMargin = rect.bottom + getResources().getDimensionPixelSize(R.dimen.dp_54);
                        break;
                    case TYPE_9_16:
                        lp.topMargin = rect.bottom + getResources().getDimensionPixelSize(R.dimen.dp_47);
                        break;
                }
                binding.llClip.setLayoutParams(lp);
                RelativeLayout.LayoutParams lpLoading = (RelativeLayout.LayoutParams) binding.tvLoading.getLayoutParams();
                // Centres the loading text inside the clip rectangle: with top 200, height 400 and
                // text height 40 the margin is 200 + 200 - 20 = 380.
                lpLoading.topMargin = rect.top + rect.height() / 2 - binding.tvLoading.getHeight() / 2;
                binding.tvLoading.setLayoutParams(lpLoading);
                RelativeLayout.LayoutParams lpTip = (RelativeLayout.LayoutParams) binding.tvTip.getLayoutParams();
                lpTip.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_28);
                lpTip.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_40);
                binding.tvTip.setLayoutParams(lpTip);
                if (!autoFill) {
                    binding.tvTip.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams lpFail = (RelativeLayout.LayoutParams) binding.llFail.getLayoutParams();
                // The failure view is offset by a full loading-text height above the rectangle's
                // centre, not half.
                lpFail.topMargin = rect.top + rect.height() / 2 - binding.tvLoading.getHeight();
                binding.llFail.setLayoutParams(lpFail);


                RelativeLayout.LayoutParams lpCover = (RelativeLayout.LayoutParams) binding.vImgCover.getLayoutParams();
                // The cover view is sized and placed to lie exactly over the clip rectangle.
                lpCover.height = rect.bottom - rect.top;
                lpCover.width = rect.right - rect.left;
                lpCover.topMargin = rect.top;
                lpCover.leftMargin = rect.left;
                binding.vImgCover.setLayoutParams(lpCover);

                binding.llClip.setVisibility(View.VISIBLE);
                // A bitmap that arrived before this first layout keeps the page loaded.
                binding.tvLoading.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
                binding.llFail.setVisibility(View.INVISIBLE);
                // Controls stay dimmed and unclickable until a bitmap exists.
                setLoadedStatus(bitmap != null);
                binding.llClip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        binding.llClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while loading, as the clip view has no image to toggle.
                if (bitmap == null) return;
                WxBehaviorLog.getInstance().uploadLogRecord("click_editPhotoPage_fit");
                // Toggles mode: leaving auto-fill switches to cropping and shows the tip, and the
                // button label then offers the opposite mode.
                if (binding.clipImg.isAutoFill()) {
                    binding.clipImg.startClip();
                    binding.tvTip.setVisibility(View.VISIBLE);
                    binding.tvClip.setText(R.string.edit_photo_adapt);
                    binding.ivClip.setImageResource(R.mipmap.adaptive);

                } else {
                    binding.clipImg.autoFill();
                    binding.tvTip.setVisibility(View.GONE);
                    binding.tvClip.setText(R.string.edit_photo_crop);
                    binding.ivClip.setImageResource(R.mipmap.crop);

                }
            }
        });
        // Callers that arrive in auto-fill mode start with the button offering to crop, the
        // opposite of the layout's default label.
        if (autoFill) {
            binding.tvClip.setText(R.string.edit_photo_crop);
            binding.ivClip.setImageResource(R.mipmap.crop);
        }
        binding.ivDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxBehaviorLog.getInstance().uploadLogRecord("click_editPhotoPage_rotate");
                binding.clipImg.rotation();
            }
        });

        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOperate();
            }
        });

        // Retry reuses the same runnable and restarts the countdown.
        binding.llFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.tvLoading.setVisibility(View.VISIBLE);
                binding.llFail.setVisibility(View.INVISIBLE);
                startCountDownTimer();
                ThreadManager.getDownloadPool().execute(dealWithBitmap);
            }
        });
    }

    private void setLoadedStatus(boolean success) {
        // Alpha 0.15 marks a control as disabled; clickability is switched together with it.
        binding.ivDegree.setAlpha((float) (success ? 1.0 : 0.15));
        binding.ivDegree.setClickable(success);
        binding.llClip.setAlpha((float) (success ? 1.0 : 0.15));
        binding.llClip.setClickable(success);
        binding.tvComplete.setAlpha((float) (success ? 1.0 : 0.15));
        binding.tvComplete.setClickable(success);
    }

    private void saveOperate() {
        // Reads the mode from the clip view, as the toggle may have changed it since the caller's
        // autoFill extra.
        boolean autoFill = binding.clipImg.isAutoFill();
        Intent intent = new Intent();
        intent.putExtra("autoFill", autoFill);
        Map<String, String> ext = new HashMap<>();
        ext.put("__isCrop__", autoFill ? "0" : "1");
        WxBehaviorLog.getInstance().uploadLogRecord("click_editPhotoPage_save", ext);
        int degree = binding.clipImg.getDegree();
        // A net quarter turn since the image arrived swaps width and height: originDegree 0 and
        // degree 90 give 90 % 180 = 90, so the values are swapped.
        if ((degree - originDegree) % 180 == 0) {
            intent.putExtra("mOriginalWidth", mOriginalWidth);
            intent.putExtra("mOriginalHeight", mOriginalHeight);
        } else {
            intent.putExtra("mOriginalWidth", mOriginalHeight);
            intent.putExtra("mOriginalHeight", mOriginalWidth);
        }
        intent.putExtra("degree", degree);
        Log.e("intent:", "  autoFill:" + autoFill + "  mOriginalWidth:" + mOriginalWidth + "  mOriginalHeight:" + mOriginalHeight);
        // Crop coordinates are sent only in crop mode; in auto-fill mode the caller gets just the
        // mode, size and degree.
        if (!autoFill) {
            Rect clipRect = binding.clipImg.getClipRect();
            RectF imgRectF = binding.clipImg.getMatrixRectF();
            double scale;
            // Scale is original pixels per displayed pixel; after a net quarter turn the displayed
            // height spans the original width.
            if ((degree - originDegree) % 180 == 0) {
                scale = mOriginalWidth / imgRectF.width();
            } else {
                scale = mOriginalWidth / imgRectF.height();
            }
            Log.e("imgRectF:", "mOriginalWidth " + mOriginalWidth + "imgRectF " + imgRectF.width() + "scale " + scale);
            // A clip edge left of or above the image edge clamps to 0. For example, original width
            // 4000 over a displayed width 1000 gives scale 4.0, and clip left 150 with image left
            // 100 gives startX 200.
            double startX = clipRect.left - imgRectF.left <= 0 ? 0 : (clipRect.left - imgRectF.left) * scale;
            double startY = clipRect.top - imgRectF.top <= 0 ? 0 : (clipRect.top - imgRectF.top) * scale;

            double clipWidth = clipRect.width() * scale;
            double clipHeight = clipRect.height() * scale;
            intent.putExtra("startX", startX);
            intent.putExtra("startY", startY);
            intent.putExtra("clipWidth", clipWidth);
            intent.putExtra("clipHeight", clipHeight);
            Log.e("saveOperate:", "  startX:" + startX + "  startY:" + startY + "  clipWidth:" + clipWidth + "  clipHeight:" + clipHeight + " degree:" + degree);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private Runnable dealWithBitmap = new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap;
            // Any path containing "http" is loaded as a stream with a pixel budget of 4,194,304;
            // other paths go through BitmapUtil.getThumbnail.
            if (path.contains("http")) {
                bitmap = loadBitmap(path, 1024 * 1024 * 4);
            } else {
                bitmap = BitmapUtil.getThumbnail(path, IMAGE_MAX_SIZE);
                if (bitmap != null) {
                    // With a 90 or 270 degree origin, the stored width and height are the decoded
                    // bitmap's height and width.
                    if (originDegree == 90 || originDegree == 270) {
                        mOriginalWidth = bitmap.getHeight();
                        mOriginalHeight = bitmap.getWidth();
                    } else {
                        mOriginalWidth = bitmap.getWidth();
                        mOriginalHeight = bitmap.getHeight();
                    }
                }
            }
            // A failed decode posts nothing, so the countdown's onFinish is what surfaces the
            // failure.
            if (bitmap != null) {
                Message message = new Message();
                message.what = DEAL_BITMAP;
                message.obj = bitmap;
                mHandler.sendMessage(message);
            }

        }
    };

    /**
     * Bound to the main looper so the bitmap reaches the views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DEAL_BITMAP) {
                stopCountDownTimer();
                bitmap = (Bitmap) msg.obj;
                // The origin size is set before the bitmap, and revert runs after it, so the
                // earlier crop is restored against the freshly set image.
                binding.clipImg.setOriginSize(mOriginalWidth, mOriginalHeight);
                binding.clipImg.setImageBitmap(bitmap);
                //还原之前裁剪结果
                if (autoFill || clipWidth != 0) {
                    binding.clipImg.revert(autoFill, originDegree, startX, startY, clipWidth, clipHeight, mOriginalWidth);
                }
                if (autoFill) {
                    binding.clipImg.autoFill();
                }
                binding.tvLoading.setVisibility(View.GONE);
                setLoadedStatus(true);
                // Shuts the download pool down once the image is shown.
                ThreadManager.getDownloadPool().shutdown();
            }
        }
    };

    /**
     * 按 maxBitmapSize 限制像素数采样加载图片
     */
    private Bitmap loadBitmap(String path, long maxBitmapSize) {
        InputStream is = null;
        try {
            is = BitmapUtil.getInputStream(path);
            if (is != null) {
                // The header pass consumes the stream, so it is closed here and reopened before
                // the real decode.
                BitmapFactory.Options options = BitmapUtil.computeSampleSize(is, -1, -1);
                is.close();
                // Natural sizes from the intent take precedence; the header fills only the ones
                // that are zero.
                if (mOriginalWidth == 0) {
                    mOriginalWidth = options.outWidth;
                }
                if (mOriginalHeight == 0) {
                    mOriginalHeight = options.outHeight;
                }
                Log.d("Original", "size1!!!/w:" + mOriginalWidth + "h:" + mOriginalHeight);
                long inputSize = mOriginalHeight * mOriginalWidth;
                // Ratio is the pixel count over the budget, rounded to nearest: 4000×3000 =
                // 12,000,000 over 4,194,304 gives 2 plus a remainder of 3,611,392, which is at
                // least half, so 3.
                int ratio = (int) ((inputSize) / maxBitmapSize + ((inputSize) % maxBitmapSize >= (maxBitmapSize / 2) ? 1 : 0));
                // Images under half the budget round to 0: 1000×1000 gives 0, raised here to 1.
                ratio = Math.max(ratio, 1);
                options.outWidth = mOriginalWidth / ratio + mOriginalHeight % ratio;
                options.outHeight = mOriginalHeight / ratio;
                options.inSampleSize = ratio;
                is = BitmapUtil.getInputStream(path);
                if (is != null) {
                    Rect outPadding = new Rect();
                    return BitmapFactory.decodeStream(is, outPadding, options);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null is returned when no stream opens or any step throws.
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its onFinish cannot touch views after the activity is gone.
        stopCountDownTimer();
        ThreadManager.getDownloadPool().shutdown();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, whether cancel or save, fades out instead of using the default transition.
        overridePendingTransition(R.anim.no_change, R.anim.alpha_out);
    }

    /**
     * 开启倒计时
     */
    public void startCountDownTimer() {

        // Ticks once a second for 30 seconds; when 22 whole seconds remain, about 8 seconds in, it
        // shows a slow-network toast.
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != timer) {
                    if ((millisUntilFinished / 1000) == 22) {
                        ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.net_status_excp);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Shows the failure view, whose click handler restarts loading.
                ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.network_exception);
                binding.llFail.setVisibility(View.VISIBLE);
                binding.tvLoading.setVisibility(View.INVISIBLE);
                stopCountDownTimer();
            }
        }.start();
    }

    /**
     * 取消倒计时
     */
    private void stopCountDownTimer() {
        if (null != timer) {
            timer.cancel();
        }
    }

}
