/*
 * Lets the user edit the photo behind one scene unit: replace it, rotate it in quarter turns,
 * switch between a fitted frame and a crop view, pick a filter or open text editing, then return
 * the edited unit. onCreate reads the unit and the "WxH" resolution from the intent, and onStart
 * decodes the image on the download pool. The decoded bitmap reaches uiHandler, which applies the
 * stored orientation, rescales the stored crop and redraws. The filter list arrives from the
 * network through the same handler. onWindowFocusChanged measures the preview once, and
 * refreshImage and rotateBitmap depend on those sizes.
 */
package com.pelnemex.tortadex.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.bitmap.BitmapUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.databinding.ActivityEditPhotoBinding;
import com.pelnemex.tortadex.ui.adapter.FilterAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.lib_base.util.UiUtil;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.ui.view.SpacingItemDecoration;
import com.pelnemex.tortadex.viewmodel.livedata.ImageCrop;
import com.pelnemex.tortadex.viewmodel.livedata.PhotoFilterModel;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnitArgs;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is registered with ARouter under this path, so it can be opened by route as well as by
 * explicit intent.
 */
@Route(path = "/tortadex/image_edit")
public class EditPhotoActivity extends CommonActivity {
    /**
     * Holds this activity, for the calls that take a context or a lifecycle owner.
     */
    private CommonActivity activity;
    /**
     * The unit being edited; its args carry orientation, crop and filter id, and the same object
     * is returned in the result intent.
     */
    private ScenesUnit sceneUnit;
    private ActivityEditPhotoBinding binding;
    /**
     * Preview container size, measured once in onWindowFocusChanged; zero until then.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Output size parsed from the resolution extra, e.g. "1080x1920" gives 1080 and 1920.
     */
    private int targetWidth;
    private int targetHeight;
    private String[] resolutionParts;
    private String logTag = "EditTextActivity";
    /**
     * The bitmap on screen, replaced by each rotation; originalBitmap keeps the first decode
     * before any rotation so reset can restore it.
     */
    private Bitmap currentBitmap;
    private Bitmap originalBitmap;
    /**
     * Set on the first window focus; after that, onStart and onWindowFocusChanged skip their
     * one-time setup.
     */
    private boolean windowFocusHandled = false;
    private PopupWindow filterPopup;
    private ScaleAnimation popupAnimation;
    private View popupView;
    private RadioButton allFilterButton;
    /**
     * Message ids for uiHandler: the filter list is ready, or a decoded bitmap is attached in obj.
     */
    private static final int MSG_FILTERS_LOADED = 1;
    private static final int MSG_IMAGE_LOADED = 2;
    private int unitPosition;
    private String resolution = "";
    private boolean advanceStyle = false;
    private boolean quickStyle = false;
    private int textMaxLength = 0;
    private boolean allFilterChecked;
    private List<PhotoFilterModel> filterModels = new ArrayList<>();
    private FilterAdapter filterAdapter;
    /**
     * Quarter turns applied to the current bitmap, kept in 0..3.
     */
    private int rotateStep = 0;
    /**
     * Item spacing in pixels, keyed by side, handed to SpacingItemDecoration.
     */
    private HashMap<String, Integer> decorations = new HashMap<>();
    /**
     * Marks the tapped view selected and puts the filter id into the unit's args.
     */
    private OnFilterSelectListener filterClickListener = new OnFilterSelectListener() {
        @Override
        public void onFilterSelected(View view, PhotoFilterModel model) {
            view.setSelected(true);
            ScenesUnitArgs args = sceneUnit.args;
            args.setFilterId(model.getModelId());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 comes from the photo picker with a replacement unit; a new photo drops the old
        // edits and is decoded again.
        if (requestCode == 1) {
            if (intent == null) {
                return;
            }
            sceneUnit = ScenesUnit.fromBaseUnit(intent.getParcelableExtra("unit"));
            binding.setUnit(sceneUnit);
            if (sceneUnit.args != null && sceneUnit.args.getOrientation() != -999) {
                sceneUnit.args.setOrientation(ExifInterface.ORIENTATION_NORMAL);
            }
            reloadScene();
        } else if (requestCode == 2) {
            if (intent == null) {
                return;
            }
            // Request 2 comes from EditTextActivity, which returns the whole unit with its texts.
            sceneUnit = intent.getParcelableExtra("unit");
        }
    }

    @Override
    public void onBackPressed() {
        finishWithSlide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogRecorder.getInstance().record("expose_editPhotoPage");
        // The rotate entry stays unclickable until uiHandler receives the decoded bitmap.
        setTouchEnabled(false);
        activity = this;

        Intent intent = getIntent();
        sceneUnit = intent.getParcelableExtra("unit");
        unitPosition = intent.getIntExtra("position", 0);
        resolution = intent.getStringExtra("resolution");
        advanceStyle = intent.getBooleanExtra("mIsAdvanceStyle", false);
        quickStyle = intent.getBooleanExtra("mIsQuickStyle", false);
        textMaxLength = intent.getIntExtra("textMaxLength", 0);

        binding = DataBindingUtil.setContentView(activity, R.layout.edit_photo);
        binding.setClickHandler(new MenuClickHandler());
        binding.setUnit(sceneUnit);
        binding.extraMenu.setVisibility(advanceStyle ? View.GONE : View.VISIBLE);

        binding.tvpMenuRotate.setClickable(false);
        showLoading(true);
        // Runs before setupEditor, so args may still be null here and the crop flag is derived
        // from what the caller passed in.
        restoreAdaptState();

        // The resolution extra must be present as "WxH" with integer parts, or parsing throws.
        parseResolution();

        // setupEditor also creates filterAdapter, which initFilterPopup in onStart needs.
        setupEditor();
        loadFilters();
    }

    private void loadFilters() {
        ProductApi.requestFilterList(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Log.i(logTag, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Only status "1" counts as success; the list is cleared and refilled only when a
                // data object is present, and entries that fromJson returns as null are skipped.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);

                        String status = jsonObject.optString("status");
                        if ("1".equals(status)) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                JSONArray listJson = data.optJSONArray("list");
                                filterModels.clear();

                                for (int i = 0; i < listJson.length(); i++) {
                                    JSONObject item = listJson.optJSONObject(i);
                                    PhotoFilterModel model = PhotoFilterModel.fromJson(item);
                                    if (model != null) {
                                        filterModels.add(model);
                                    }
                                }
                            }
                            // The list is shown through uiHandler, which runs on the main looper,
                            // instead of being touched from the callback.
                            uiHandler.sendEmptyMessage(MSG_FILTERS_LOADED);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!NetWorkUtil.isConnectNet(this)) {
            ToastUtil.show(this, R.string.current_no_exception);
            showLoading(false);
        }

        // The file-existence check applies only when the value contains "."; the same test picks
        // the decode path in loadImageTask.
        if (!sceneUnit.value.contains(".")) {
            return;
        }
        // A missing file dims and disables the menu and shows the missing-file hint.
        setControlsLocked(!new File(sceneUnit.getTag()).exists());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart comes before window focus, so the image load and popup setup happen
        // once; later restarts skip them.
        if (windowFocusHandled) {
            return;
        }
        ThreadManager.getDownloadPool().execute(loadImageTask);
        initFilterPopup();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowFocusHandled) {
            return;
        }
        windowFocusHandled = true;

        previewWidth = binding.previewContainer.getMeasuredWidth();
        previewHeight = binding.previewContainer.getMeasuredHeight();

        // Fits the photo frame inside the preview at the target aspect ratio. Example: target
        // 1080x1920 (0.5625) in a 1000x1200 preview (0.833) takes the else branch, giving a
        // 675x1200 frame.
        float targetAspectRatio = (float) targetWidth / (float) targetHeight;
        float previewAspectRatio = (float) previewWidth / (float) previewHeight;
        if (targetAspectRatio >= previewAspectRatio) {
            binding.photoFrame.getLayoutParams().width = previewWidth;
            binding.photoFrame.getLayoutParams().height = (int) ((1.0f * previewWidth) / targetAspectRatio);
        } else {
            binding.photoFrame.getLayoutParams().width = (int) (previewHeight * targetAspectRatio);
            binding.photoFrame.getLayoutParams().height = previewHeight;
        }
        // A bitmap decoded before focus is drawn here; one decoded later is drawn by uiHandler.
        refreshImage();
    }

    private void updateFilterAdapter() {
        // Passes the same list instance that loadFilters refills.
        filterAdapter.setData(filterModels);
    }

    /**
     * The fitted frame is shown and the menu entry switches to offer cropping.
     */
    private void showCropMode() {
        binding.photoFrame.setVisibility(View.VISIBLE);
        binding.cropImageView.setVisibility(View.GONE);

        Drawable top = this.getResources().getDrawable(R.drawable.screencrop);
        top.setBounds(0, 0, binding.tvpMenuAdapt.getTopWidth(), binding.tvpMenuAdapt.getTopHeight());
        binding.tvpMenuAdapt.setCompoundDrawables(null, top, null, null);
        binding.tvpMenuAdapt.setText(R.string.edit_photo_crop);
    }

    /**
     * The crop view is shown, locked to the target aspect ratio, and the menu entry switches to
     * offer fitting.
     */
    private void showAdaptMode() {
        binding.photoFrame.setVisibility(View.GONE);
        binding.cropImageView.setVisibility(View.VISIBLE);

        Drawable top = this.getResources().getDrawable(R.drawable.screenadapt);
        top.setBounds(0, 0, binding.tvpMenuAdapt.getTopWidth(), binding.tvpMenuAdapt.getTopHeight());
        binding.tvpMenuAdapt.setCompoundDrawables(null, top, null, null);
        binding.tvpMenuAdapt.setText(R.string.edit_photo_adapt);

        binding.cropImageView.setFixedAspectRatio(true);
        binding.cropImageView.setAspectRatio(targetWidth, targetHeight);
        binding.cropImageView.setGuidelines(2);
    }

    public interface OnFilterSelectListener {
        void onFilterSelected(View view, PhotoFilterModel model);
    }

    private void initFilterPopup() {
        // The popup row is a horizontal RecyclerView that shares filterAdapter, so filters loaded
        // later appear without rebuilding the popup.
        popupView = View.inflate(this.getApplicationContext(), R.layout.filter_option, null);
        final RecyclerView rv = (RecyclerView) popupView.findViewById(R.id.rv_filter_option);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(filterAdapter);
        Log.d(logTag, "initPopupWindow:" + filterAdapter.getDataSize());
        decorations.put("right_decoration", UiUtil.dip2px(this.getApplicationContext(), 5.0F));
        decorations.put("bottom_decoration", UiUtil.dip2px(this.getApplicationContext(), 5.0F));
        decorations.put("left_decoration", UiUtil.dip2px(this.getApplicationContext(), 5.0F));
        decorations.put("top_decoration", UiUtil.dip2px(this.getApplicationContext(), 5.0F));
        rv.addItemDecoration(new SpacingItemDecoration(decorations));

        allFilterButton = (RadioButton) popupView.findViewById(R.id.rb_all_filter);
        allFilterButton.setSelected(false);
        // Records only the checked state of the "all filters" button.
        allFilterButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allFilterChecked = isChecked;
            }
        });

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int height = binding.menuBar.getHeight();
        int width = size.x;
        Log.d(logTag, "initPopupWindow widgetHeight:" + height + "screenWidth:" + width);
        // Spans the screen width at 350 pixels high and takes focus; the opaque background
        // together with outside touch lets a tap outside dismiss it.
        filterPopup = new PopupWindow(popupView,
                size.x, 350, true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        filterPopup.setOutsideTouchable(true);
        // Scales vertically from 0 to 1 about the top edge over 400 ms.
        popupAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        popupAnimation.setDuration(400);
    }

    private void setupEditor() {
        if (quickStyle) {
            binding.extraMenu.setVisibility(View.GONE);
        }
        // Guarantees args and an image crop exist, so later code can dereference them without null
        // checks.
        if (sceneUnit.args == null) {
            ScenesUnitArgs args = new ScenesUnitArgs();
            sceneUnit.setArgs(args);
        }
        if (sceneUnit.args.getImageCrop() == null) {
            sceneUnit.args.setImageCrop(new ImageCrop());
        }
        // -999 marks an unset crop field; the stored crop reaches the crop view only when all six
        // fields are set.
        if (sceneUnit.args.getImageCrop().getX() != -999 && sceneUnit.args.getImageCrop().getY() != -999 && sceneUnit.args.getImageCrop().getWidth() != -999 && sceneUnit.args.getImageCrop().getHeight() != -999 && sceneUnit.args.getImageCrop().getNaturalWidth() != -999 && sceneUnit.args.getImageCrop().getNaturalHeight() != -999) {
            binding.cropImageView.setImageCrop(sceneUnit.args.getImageCrop());
        }
        binding.setLifecycleOwner(activity);

        // Built once, so reloadScene and resetEdits keep the same adapter and click listener.
        if (filterAdapter == null) {
            filterAdapter  = new FilterAdapter(filterModels, filterClickListener);
        }
    }

    private void parseResolution() {
        resolutionParts = resolution.split("x");
        targetWidth = Integer.parseInt(resolutionParts[0]);
        targetHeight = Integer.parseInt(resolutionParts[1]);
    }

    private void reloadScene() {
        // Replacing the photo drops orientation, crop, filter and texts, then decodes the new file
        // on the download pool.
        sceneUnit.args = new ScenesUnitArgs();
        sceneUnit.hasCustomCrop = false;
        if (!sceneUnit.getTexts().isEmpty()) {
            sceneUnit.getTexts().clear();
        }

        setupEditor();
        ThreadManager.getDownloadPool().execute(loadImageTask);
    }


    private void refreshImage() {
        // Sizes and fills both image views and a blurred background (radius 4, sampling 8, built
        // asynchronously) from the current bitmap.
        if (currentBitmap != null) {
            adjustPreviewSize(currentBitmap);
            binding.cropImageView.setImageBitmap(currentBitmap);
            binding.ivPhoto.setImageBitmap(currentBitmap);
            Blurry.Composer composer = Blurry.with(this);
            composer.radius(4);
            composer.sampling(8);
            composer.async();
            composer.from(currentBitmap).into(binding.ivBlurBackground);
        }

        // Without a custom crop the fitted frame is shown; with one, the crop view.
        if (!sceneUnit.hasCustomCrop) {
            showCropMode();
        } else {

            showAdaptMode();
        }
    }

    /**
     * Restores the first decode and clears args, crop flag and texts; rotateStep returns to 0.
     */
    private void resetEdits() {
        sceneUnit.args = new ScenesUnitArgs();
        sceneUnit.hasCustomCrop = false;
        if (!sceneUnit.getTexts().isEmpty()) {
            sceneUnit.getTexts().clear();
        }
        currentBitmap = originalBitmap;
        rotateStep = 0;
        // setupEditor refills default args, then the first decode is drawn again with no re-read
        // from storage.
        setupEditor();
        refreshImage();
    }

    private void restoreAdaptState() {
        ScenesUnitArgs args = sceneUnit.args;
        if (args == null) {
            sceneUnit.hasCustomCrop = false;
            return;
        }
        // If args exist, its image crop must be non-null here, since setupEditor has not yet
        // supplied a default.
        if (args.getImageCrop().getX() == -999) {
            sceneUnit.hasCustomCrop = false;
            return;
        }
        if (sceneUnit.args.getImageCrop().getX() != -999) {
            sceneUnit.hasCustomCrop = true;
        }
    }

    private void setControlsLocked(boolean locked) {
        if (locked) {
            binding.fileMissingHint.setVisibility(View.VISIBLE);
            binding.fileMissingMask.setVisibility(View.VISIBLE);
            binding.fileMissingIcon.setVisibility(View.VISIBLE);
            binding.tvpMenuTrange.setClickable(false);
            binding.tvpMenuTrange.setAlpha((float) 0.5);
            binding.tvpMenuRotate.setClickable(false);
            binding.tvpMenuRotate.setAlpha((float) 0.5);
            binding.tvpMenuAdapt.setClickable(false);
            binding.tvpMenuAdapt.setAlpha((float) 0.5);
            binding.tvpMenuFilter.setClickable(false);
            binding.tvpMenuFilter.setAlpha((float) 0.5);
            binding.tvpMenuAddtext.setClickable(false);
            binding.tvpMenuAddtext.setAlpha((float) 0.5);
            binding.tvpMenuReset.setClickable(false);
            binding.tvpMenuReset.setAlpha((float) 0.5);
        } else {
            binding.fileMissingHint.setVisibility(View.GONE);
            binding.fileMissingMask.setVisibility(View.GONE);
            binding.fileMissingIcon.setVisibility(View.GONE);
            binding.tvpMenuTrange.setClickable(true);
            binding.tvpMenuTrange.setAlpha((float) 1);
            binding.tvpMenuRotate.setClickable(true);
            binding.tvpMenuRotate.setAlpha((float) 1);
            binding.tvpMenuAdapt.setClickable(true);
            binding.tvpMenuAdapt.setAlpha((float) 1);
            binding.tvpMenuFilter.setClickable(true);
            binding.tvpMenuFilter.setAlpha((float) 1);
            binding.tvpMenuAddtext.setClickable(true);
            binding.tvpMenuAddtext.setAlpha((float) 1);
            binding.tvpMenuReset.setClickable(true);
            binding.tvpMenuReset.setAlpha((float) 1);
        }
    }

    /**
     * Only 90 and 270 degrees change the scale, and it comes from computeScale against the target
     * size, or the preview size when a custom crop is active; 0 and 180 keep scale 1.
     */
    private void rotateBitmap(int degrees) {
        float scale = 1;
        if (degrees == 90 || degrees == 270) {
            if (!sceneUnit.hasCustomCrop) {
                scale = computeScale(currentBitmap.getWidth(), currentBitmap.getHeight(), targetWidth, targetHeight);
            } else {
                scale = computeScale(currentBitmap.getWidth(), currentBitmap.getHeight(), previewWidth, previewHeight);
            }
        }
        Matrix matrix = new Matrix();
        // Rotation and scale both pivot on the bitmap centre; createBitmap sizes the result to the
        // transformed bounds, so a quarter turn swaps width and height.
        matrix.setRotate(degrees, currentBitmap.getWidth() / 2, currentBitmap.getHeight() / 2);
        matrix.postScale(scale, scale, currentBitmap.getWidth() / 2, currentBitmap.getHeight() / 2);
        currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
    }


    private void showLoading(boolean isShow) {
        if (isShow) {
            // Spins the loading icon about its centre, one turn per 600 ms, until cleared.
            RotateAnimation rotate = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(600);
            rotate.setRepeatCount(Animation.INFINITE);
            binding.ivLoading.startAnimation(rotate);
            binding.ivLoading.setVisibility(View.VISIBLE);
            binding.loadingLayout.setVisibility(View.VISIBLE);
        } else {
            binding.ivLoading.clearAnimation();
            binding.ivLoading.setVisibility(View.GONE);
            binding.loadingLayout.setVisibility(View.GONE);
        }
    }

    private void adjustPreviewSize(Bitmap bitmap) {
        final float bitmapAspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        final float previewAspectRatio = (float) previewWidth / (float) previewHeight;

        // A bitmap relatively wider than the preview fills its width and wraps its height,
        // otherwise the reverse. Example: 4:3 (1.33) against a 0.833 preview takes the first
        // branch.
        if (bitmapAspectRatio >= previewAspectRatio) {
            binding.cropImageView.getLayoutParams().width = ActionBar.LayoutParams.MATCH_PARENT;
            binding.cropImageView.getLayoutParams().height = ActionBar.LayoutParams.WRAP_CONTENT;
        } else {
            binding.cropImageView.getLayoutParams().width = ActionBar.LayoutParams.WRAP_CONTENT;
            binding.cropImageView.getLayoutParams().height = ActionBar.LayoutParams.MATCH_PARENT;
        }
    }

    private Bitmap loadScaledBitmap(String path, long maxPixels) {
        BitmapFactory.Options options = null;
        InputStream is = null;
        try {
            is = BitmapUtil.getInputStream(path);
            if (is != null) {
                // The first stream is read for bounds only and closed; the real decode reopens the
                // path.
                options = BitmapUtil.computeSampleSize(is, -1, -1);
                is.close();
                long pixels = options.outWidth * options.outHeight;
                // sample size rounded to the nearest multiple of the pixel budget
                int sample = (int) (pixels / maxPixels + (pixels % maxPixels >= maxPixels / 2 ? 1 : 0));
                // Images below half the budget round to 0 and are lifted to 1, meaning no
                // subsampling.
                sample = Math.max(sample, 1);
                options.outWidth = options.outWidth / sample + options.outHeight % sample;
                options.outHeight /= sample;
                options.inSampleSize = sample;
                is = BitmapUtil.getInputStream(path);
                if (is != null) {
                    return BitmapFactory.decodeStream(is, new Rect(), options);
                }
            }
            return null;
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
        return null;
    }

    /**
     * Returns a ratio derived from the two aspect ratios. Example: 1000x500 (2.0) against
     * 1080x1920 (0.5625): 1/2.0 is under 0.5625, so it returns 1/0.5625 ≈ 1.78. Example: 500x1000
     * (0.5): inverted to 2.0, which is at least 0.5625, so it returns 0.5625.
     */
    private float computeScale(float width, float height, float maxWidth, float maxHeight) {
        float ar = width / height;
        float limitedAr = maxWidth / maxHeight;
        if (ar >= limitedAr) {
            if (!(1f / ar >= limitedAr)) {
                ar = 1f / limitedAr;
            }
        } else {
            ar = 1f / ar;
            if (ar >= limitedAr) {
                ar = limitedAr;
            }
        }
        return ar;
    }

    private Runnable loadImageTask = new Runnable() {

        @Override
        public void run() {
            Bitmap loadBitmap = null;
            // A value without "." is decoded with a 4,194,304-pixel budget through
            // loadScaledBitmap; otherwise a 1,048,576 budget goes to BitmapUtil.getThumbnail.
            // Nothing is posted when decoding returns null.
            if (!sceneUnit.value.contains(".")) {
                loadBitmap = loadScaledBitmap(sceneUnit.tag, 4194304L);
            } else {
                loadBitmap = BitmapUtil.getThumbnail(sceneUnit.tag, 1048576L);
            }
            if (loadBitmap != null) {
                Message msg = new Message();
                msg.what = MSG_IMAGE_LOADED;
                msg.obj = loadBitmap;
                uiHandler.sendMessage(msg);
            }
        }
    };


    public class MenuClickHandler {
        public void handleClick(View v) {
            int i = v.getId();
            if (i == R.id.rl_photoview) {
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
            } else if (i == R.id.tvp_menu_trange) {
                LogRecorder.getInstance().record("click_editPhotoPage_replace");
                Intent pickIntent = new Intent(activity, PhotoActivity.class);
                pickIntent.putExtra("unit", sceneUnit.toBaseUnit());
                pickIntent.putExtra("trange", true);
                // Result code 1 routes the picked unit into the replace branch of
                // onActivityResult.
                startActivityForResultWithSlide(pickIntent, 1);
            } else if (i == R.id.tvp_menu_adapt) {
                LogRecorder.getInstance().record("click_editPhotoPage_fit");
                // Toggles between fitted frame and crop view; the stored crop is cleared either
                // way.
                sceneUnit.hasCustomCrop = !sceneUnit.hasCustomCrop;
                sceneUnit.args.setImageCrop(new ImageCrop());
                refreshImage();
            } else if (i == R.id.tvp_menu_addtext) {
                LogRecorder.getInstance().record("click_editPhotoPage_addSubtitle");
                Intent editTextIntent = new Intent(activity, EditTextActivity.class);
                editTextIntent.putExtra("unit", sceneUnit);
                editTextIntent.putExtra("textMaxLength", textMaxLength);
                // Result code 2 routes the returned unit into the text branch of onActivityResult.
                startActivityForResultWithSlide(editTextIntent, 2);
            } else if (i == R.id.tvp_menu_filter) {
                // An empty list, e.g. after a failed request, triggers a new request before the
                // popup opens.
                if (filterModels.size() == 0) {
                    loadFilters();
                }
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    // filterPopup is set in onStart, so by the time the menu is clickable it
                    // exists; it opens 45 px right of and 100 px above the preview's bottom edge.
                    filterPopup.showAsDropDown(binding.previewContainer, 45, -100);
                }
            } else if (i == R.id.tvp_menu_reset) {
                LogRecorder.getInstance().record("click_editPhotoPage_reset");
                resetEdits();
            } else if (i == R.id.tvp_menu_rotate) {
                LogRecorder.getInstance().record("click_editPhotoPage_rotate");
                if (currentBitmap == null) {
                    return;
                }
                // Each tap adds one quarter turn; e.g. from step 3 the next value is 4, which maps
                // to case 0, ORIENTATION_NORMAL and step 0.
                rotateStep = rotateStep + 1;
                switch (rotateStep % 4) {
                    case 0:
                        sceneUnit.args.setOrientation(ExifInterface.ORIENTATION_NORMAL);
                        rotateStep = 0;
                        break;
                    case 1:
                        sceneUnit.args.setOrientation(ExifInterface.ORIENTATION_ROTATE_90);
                        rotateStep = 1;
                        break;
                    case 2:
                        sceneUnit.args.setOrientation(ExifInterface.ORIENTATION_ROTATE_180);
                        rotateStep = 2;
                        break;
                    case 3:
                        sceneUnit.args.setOrientation(ExifInterface.ORIENTATION_ROTATE_270);
                        rotateStep = 3;
                        break;
                }
                // The crop view's crop is cleared, since a crop from the old orientation would not
                // match the rotated bitmap.
                binding.cropImageView.setImageCrop(new ImageCrop());
                // Turns the current bitmap by a further 90 degrees; turns accumulate on the
                // bitmap, while args record the total orientation.
                rotateBitmap(90);
                refreshImage();
            } else if (i == R.id.ibt_close) {
                Intent intent = new Intent();
                // The crop is taken from the crop view only in custom-crop mode; otherwise a blank
                // ImageCrop is stored.
                if (!sceneUnit.hasCustomCrop) {
                    sceneUnit.args.setImageCrop(new ImageCrop());
                } else {
                    sceneUnit.args.setImageCrop(binding.cropImageView.getCroppedImageParam());
                }

                intent.putExtra("unit", sceneUnit);
                intent.putExtra("position", unitPosition);
                // Both close and confirm return result code 2 with the edited unit and its list
                // position.
                setResult(2, intent);
                finishWithSlide();
                finish();
            } else if (i == R.id.ibt_editT_sure) {
                Intent intent = new Intent();
                if (!sceneUnit.hasCustomCrop) {
                    sceneUnit.args.setImageCrop(new ImageCrop());
                } else {
                    sceneUnit.args.setImageCrop(binding.cropImageView.getCroppedImageParam());
                }
                intent.putExtra("unit", sceneUnit);
                intent.putExtra("position", unitPosition);
                setResult(2, intent);
                finish();
            }
        }
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_IMAGE_LOADED:
                    showLoading(false);
                    binding.tvpMenuRotate.setClickable(true);
                    // originalBitmap keeps the decode before rotation, so a reset returns to the
                    // unrotated image.
                    currentBitmap = (Bitmap) msg.obj;
                    originalBitmap = currentBitmap;
                    // -999 means no stored orientation; rotateBitmap(0) still copies the bitmap at
                    // scale 1.
                    if (sceneUnit.args.getOrientation() == -999) {
                        rotateBitmap(0);
                    } else {
                        int degrees = ScenesUnitArgs.orientationDegrees.get(sceneUnit.args.getOrientation());
                        // Keeps the tap counter in step with the stored orientation, e.g. 270
                        // degrees gives step 3.
                        rotateStep = degrees / 90;
                        rotateBitmap(degrees);
                    }
                    if (sceneUnit.args.getImageCrop() != null) {
                        // rescale the stored crop to the decoded bitmap's size
                        double ratio = currentBitmap.getWidth() / (double) (sceneUnit.args.getImageCrop().getNaturalWidth());
                        // Example: a crop stored against a 4000-pixel-wide image and a
                        // 1000-pixel-wide decode give ratio 0.25, so x 800 becomes 200, and the
                        // natural size becomes the decoded size.
                        sceneUnit.args.getImageCrop().setNaturalWidth(currentBitmap.getWidth());
                        sceneUnit.args.getImageCrop().setNaturalHeight(currentBitmap.getHeight());
                        sceneUnit.args.getImageCrop().setWidth(sceneUnit.args.getImageCrop().getWidth() * ratio);
                        sceneUnit.args.getImageCrop().setHeight(sceneUnit.args.getImageCrop().getHeight() * ratio);
                        sceneUnit.args.getImageCrop().setX(sceneUnit.args.getImageCrop().getX() * ratio);
                        sceneUnit.args.getImageCrop().setY(sceneUnit.args.getImageCrop().getY() * ratio);
                    }
                    refreshImage();
                    // Shuts down the shared download pool after the image is shown.
                    ThreadManager.getDownloadPool().shutdown();
                    break;

                case MSG_FILTERS_LOADED:
                    // Refills the adapter from filterModels, which loadFilters has just rebuilt.
                    updateFilterAdapter();
                    break;
            }
        }
    };


}
