/*
 * Shows an image in a crop view and returns crop settings for it. The image is decoded,
 * downsampled, on a TaskExecutor thread, and the bitmap is passed to a main-thread Handler, which
 * displays it and can restore an earlier crop taken from the intent extras. A one-time layout
 * listener places the tip, the mode switch and the loading view around the crop rectangle. On
 * save, the on-screen crop rectangle is mapped back to pixels of the original image and returned
 * with the rotation. mOriginalWidth and mOriginalHeight are written by the background load and
 * read by the handler and by returnResult.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.module.common.thread.TaskExecutor;
import app.module.common.image.ImageFileUtil;
import com.pelnemex.tortadex.R;
import app.module.editor.databinding.NewEditPhotoBinding;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.IOException;
import java.io.InputStream;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

@Route(path = "/tortadex/image_edit_new")
public class NewEditPhotoActivity extends BaseActivity<NewEditPhotoBinding, BaseViewModel> {
    /**
     * Settings passed in by the caller through intent extras in initData; scaleType goes to the
     * crop view, and autoFill, together with the fields below, decides whether an earlier state is
     * restored.
     */
    private boolean autoFill;
    private int scaleType;
    private String path;
    /**
     * Runs on the TaskExecutor thread, so it touches no views and hands its result to
     * imageHandler.
     */
    private Runnable loadImageRunnable = new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap;
            // Paths containing "http" go through loadScaledBitmap, which also records
            // mOriginalWidth and mOriginalHeight. Other paths record them from a bounds-only
            // decode and use ImageFileUtil.decodeBitmap.
            if (path.contains("http")) {
                // 4194304 is the pixel limit passed to loadScaledBitmap, which compares it with
                // width times height to pick a sample size.
                bitmap = loadScaledBitmap(path, 4194304);
            } else {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                mOriginalWidth = bounds.outWidth;
                mOriginalHeight = bounds.outHeight;
                bitmap = ImageFileUtil.decodeBitmap(path, 1048576L);
            }
            // A failed decode sends nothing, so the loading view stays visible and the mode switch
            // ignores taps.
            if (bitmap != null) {
                Message message = new Message();
                // 2 is the only message code that imageHandler acts on.
                message.what = 2;
                message.obj = bitmap;
                imageHandler.sendMessage(message);
            }
        }
    };
    private Bitmap bitmap;
    /**
     * Bound to the main looper so the view updates below run on the UI thread, whichever thread
     * sent the message.
     */
    private Handler imageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    bitmap = (Bitmap) msg.obj;
                    binding.clipImageView.setImageBitmap(bitmap);
                    // clipWidth keeps its default 0 when no earlier crop was passed in, so
                    // restoring happens only for auto-fill or a real saved crop.
                    if (autoFill || clipWidth != 0) {
                        binding.clipImageView.revert(autoFill, degree, startX, startY, clipWidth, clipHeight,
                                degree == 90 || degree == 270 ? mOriginalHeight : mOriginalWidth);
                    }
                    binding.loadingView.setVisibility(View.GONE);
                    // The image load is the only task this screen submits, so the executor is shut
                    // down once its result arrives.
                    TaskExecutor.getInstance().shutdown();
                    break;
                default:
                    break;
            }
        }
    };
    private int degree;
    private float startX;
    private float startY;
    private float clipWidth;
    private float clipHeight;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_new_edit_photo;
    }

    @Override
    public void initData() {
        super.initData();
        path = getIntent().getStringExtra("path");
        scaleType = getIntent().getIntExtra("scaleType", 0);
        autoFill = getIntent().getBooleanExtra("autoFill", false);
        degree = getIntent().getIntExtra("degree", 0);
        startX = getIntent().getFloatExtra("startX", -1);
        startY = getIntent().getFloatExtra("startY", -1);
        clipWidth = getIntent().getFloatExtra("clipWidth", 0);
        clipHeight = getIntent().getFloatExtra("clipHeight", 0);
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // These views stay hidden until the layout listener has placed them relative to the crop
        // rectangle.
        binding.clipTipView.setVisibility(View.INVISIBLE);
        binding.modeSwitchLayout.setVisibility(View.INVISIBLE);
        binding.loadingView.setVisibility(View.INVISIBLE);
        binding.clipImageView.setScaleType(scaleType);
        TaskExecutor.getInstance().execute(loadImageRunnable);
        // Runs after layout, once the crop view can report its crop rectangle, and removes itself
        // at the end so it runs only once.
        binding.modeSwitchLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = binding.clipImageView.getClipRect();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.modeSwitchLayout.getLayoutParams();
                lp.topMargin = rect.bottom + getResources().getDimensionPixelSize(R.dimen.dp_54);
                binding.modeSwitchLayout.setLayoutParams(lp);
                lp = (RelativeLayout.LayoutParams) binding.loadingView.getLayoutParams();
                // Centres the loading view on the crop rectangle: with top 200, height 600 and a
                // loading view 80 high, the margin is 200 + 300 - 40 = 460.
                lp.topMargin = rect.top + rect.height() / 2 - binding.loadingView.getHeight() / 2;
                binding.loadingView.setLayoutParams(lp);
                lp = (RelativeLayout.LayoutParams) binding.clipTipView.getLayoutParams();
                // Places the tip above the rectangle with a 28dp gap.
                lp.topMargin = rect.top - binding.clipTipView.getHeight() - getResources().getDimensionPixelSize(R.dimen.dp_28);
                binding.clipTipView.setLayoutParams(lp);
                binding.clipTipView.setVisibility(View.VISIBLE);
                binding.modeSwitchLayout.setVisibility(View.VISIBLE);
                binding.loadingView.setVisibility(bitmap == null ? View.VISIBLE : View.GONE);
                binding.modeSwitchLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        binding.modeSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the image has loaded do nothing.
                if (bitmap == null) return;
                // Toggles between auto-fill and crop mode. In crop mode the tip is shown, and the
                // label is set to the other mode's text.
                if (binding.clipImageView.isAutoFill()) {
                    binding.clipImageView.startClip();
                    binding.clipTipView.setVisibility(View.VISIBLE);
                    binding.modeSwitchText.setText("自适应");
                } else {
                    binding.clipImageView.autoFill();
                    binding.clipTipView.setVisibility(View.GONE);
                    binding.modeSwitchText.setText("裁剪");
                }
            }
        });
        binding.rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.clipImageView.rotation();
            }
        });
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewEditPhotoActivity.this.finish();
            }
        });
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
    }

    private int mOriginalWidth;
    private int mOriginalHeight;

    private void returnResult() {
        // The mode is read from the view, since the user may have switched it after the intent
        // values were applied.
        boolean autoFill = binding.clipImageView.isAutoFill();
        Intent intent = new Intent();
        intent.putExtra("autoFill", autoFill);
        int degree = binding.clipImageView.getDegree();
        // Width and height are swapped for 90 and 270 so the caller gets the size of the rotated
        // image.
        if (degree == 90 || degree == 270) {
            intent.putExtra("mOriginalWidth", mOriginalHeight);
            intent.putExtra("mOriginalHeight", mOriginalWidth);
        } else {
            intent.putExtra("mOriginalWidth", mOriginalWidth);
            intent.putExtra("mOriginalHeight", mOriginalHeight);
        }
        intent.putExtra("degree", degree);
        Log.e("intent:", "  autoFill:" + autoFill + "  mOriginalWidth:" + mOriginalWidth + "  mOriginalHeight:" + mOriginalHeight);
        // Crop coordinates are sent only in crop mode; auto-fill returns just the mode, the size
        // and the rotation.
        if (!autoFill) {
            Rect rect = binding.clipImageView.getClipRect();
            RectF bitmapRect = binding.clipImageView.getMatrixRectF();
            float maxWidth = mOriginalWidth;
            // Converts screen pixels to original pixels. When the image is on its side, its
            // original width lies along the height it shows. For example, an original 4000 pixels
            // wide shown 1000 wide gives a scale of 4.
            float scale = maxWidth / (degree == 0 || degree == 180 ? bitmapRect.width() : bitmapRect.height());
            // Offset of the crop edge from the image edge, clamped to 0 when the crop starts at or
            // beyond it; left 150 against image left 100 at scale 4 gives 200.
            float startX = (rect.left - bitmapRect.left) <= 0 ? 0 : (rect.left - bitmapRect.left) * scale;
            float startY = (rect.top - bitmapRect.top) <= 0 ? 0 : (rect.top - bitmapRect.top) * scale;
            float clipWidth = rect.width() * scale;
            float clipHeight = rect.height() * scale;
            intent.putExtra("startX", startX);
            intent.putExtra("startY", startY);
            intent.putExtra("clipWidth", clipWidth);
            intent.putExtra("clipHeight", clipHeight);
            Log.e("saveOperate:", "  startX:" +
                    startX + "  startY:" + startY + "  clipWidth:" + clipWidth + "  clipHeight:" + clipHeight + " degree:" + degree);
        }
        // Hands the extras to the caller and closes the screen.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the file twice, once to read the dimensions and once to decode. It returns null when
     * either stream is null or when an exception is caught.
     */
    private Bitmap loadScaledBitmap(String filePath, long pixelLimit) {
        InputStream is = null;
        try {
            try {
                is = ImageFileUtil.openStream(filePath);
                if (is != null) {
                    BitmapFactory.Options options = null;
                    try {
                        // Reads the dimensions from the first stream, which is then closed; a
                        // fresh stream is opened for the actual decode.
                        options = ImageFileUtil.decodeOptions(is, -1, -1);
                        is.close();
                        mOriginalWidth = options.outWidth;
                        mOriginalHeight = options.outHeight;
                        long pixels = (long) mOriginalWidth * mOriginalHeight;
                        //计算新的缩放比例
                        int sample = (int) Math.round(Math.sqrt((double) pixels / pixelLimit));
                        // Images under a quarter of the limit round to 0, so the value is raised
                        // to 1 to mean no subsampling.
                        sample = Math.max(sample, 1);
                        options.outWidth = mOriginalWidth / sample + mOriginalHeight % sample;
                        options.outHeight = mOriginalHeight / sample;
                        // The decoder reads every sample-th pixel along each axis, so a sample of
                        // 2 gives about a quarter of the pixels.
                        options.inSampleSize = sample;
                        is = ImageFileUtil.openStream(filePath);
                        if (is != null) {
                            Rect rect = new Rect();
                            Bitmap bitmap = BitmapFactory.decodeStream(is, rect, options);
                            return bitmap;
                        } else {
                            return null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception has been caught and printed.
        return null;
    }
}
