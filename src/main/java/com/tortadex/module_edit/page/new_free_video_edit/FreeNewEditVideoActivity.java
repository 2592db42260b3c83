/*
 * Lets the user trim, rotate, set the volume of, replace, delete or split off one video clip from
 * the view model's clip list, and step to the previous or next clip, then hands the edited list
 * back to the caller. initData loads the data and builds the preview, frame strip and range bar
 * through initUI. The mDownloadStatus callback then binds the shared MyListPlayer and asks for
 * frame thumbnails, which arrive through videoBackgroundLiveData. The range bar writes start and
 * end times in milliseconds into viewModel.currentModel, and while playing a 20 ms Timer moves the
 * progress marker and stops at the end time. Every exit goes through onFinish, which puts an
 * index, the whole list as JSON and an action string into the result intent.
 */
package com.tortadex.module_edit.page.new_free_video_edit;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.Observable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.storage.MicrosdUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.bumptech.glide.Glide;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.tortadex.lib_base.bean.AudioInfoBean;
import com.tortadex.lib_base.dialog.ConfirmDialog2;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.lib_base.widgt.player.MyListPlayer;
import com.tortadex.lib_base.widgt.seekbar.CustomRangeSeekBar;
import com.tortadex.lib_base.widgt.seekbar.OnCustomRangeChangedListener;
import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.VideoFrameAdapter;
import com.tortadex.module_edit.databinding.ProductFreeVideoEditActivityBinding;
import com.tortadex.module_edit.fragment.EditVideoVolumeFragment;
import com.tortadex.module_edit.model.FreeNewEditVideoModel;
import com.tortadex.module_edit.model.bean.BitmapWrapper;

import io.github.treech.common.ext.util.StringExtKt;
import io.github.treech.ui.utils.BeanUtils;
import io.github.treech.ui.utils.DensityUtils;
import io.github.treech.ui.utils.ResUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * 新的视频编辑页
 */
@Route(path = "/product/free_video_edit_new")
public class FreeNewEditVideoActivity extends BaseActivity<ProductFreeVideoEditActivityBinding, FreeNewEditVideoViewModel> implements View.OnClickListener {

    /**
     * Log tag used by every Log call in this activity.
     */
    private static final String TAG = "FreeNewEditVideoActivity";
    /**
     * Action strings written into the "type" extra by onFinish, so the result says which of save,
     * cancel, delete, replace or split-off ended the page.
     */
    private static final String COMPLETE = "complete";
    private static final String CANCEL = "cancel";
    private static final String DELETE = "delete";
    private static final String EXCHANGE = "exchange";
    private static final String INDEPENDENT_SCENE = "independenceScene";

    /**
     * Layout manager for the frame strip. Horizontal scrolling is blocked so the thumbnails stay
     * fixed under the range bar, and a percentage on the bar always lines up with the same spot on
     * the strip.
     */
    LinearLayoutManager cantScrollLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
        @Override
        public boolean canScrollHorizontally() {
            // 直接禁止水平滑动
            return false;
        }
    };
    /**
     * Screen width less 32dp of side margin, set in initUI. It is the full width of the timeline
     * area that the cover views are measured against.
     */
    private int screenWidth;
    /**
     * Pixel width of one range-bar thumb (dp_18). The track starts this far in from the left edge,
     * so it is added to every computed offset.
     */
    private int thumbW;
    /**
     * Usable track width, screenWidth minus two thumbs. A 0..1 fraction times this value gives a
     * pixel offset from the track start.
     */
    private int sbWidth;
    private int screenHeight;
    /**
     * Set by initPlayer. The first matching player event pauses playback and clears it, so a
     * freshly loaded clip waits on its start frame until the user presses play.
     */
    private boolean initPlayer = true;
    /**
     * Unrotated background frame from the view model. The 90/180/270 fields are rotated copies
     * built lazily by setDegreeBg and reset to null whenever a new frame arrives.
     */
    private Bitmap bgBitmap;
    private Bitmap bgBitmap0;
    private Bitmap bgBitmap90;
    private Bitmap bgBitmap180;
    private Bitmap bgBitmap270;
    /**
     * Shows viewModel.bitmaps directly. Code that changes that list must call notifyDataSetChanged
     * on this adapter.
     */
    private VideoFrameAdapter videoFrameAdapter;
    /**
     * Recreated on every onStart. The old instances are unregistered first so the shared player
     * never holds two pairs from this activity.
     */
    private MyPlayerEventListener myPlayerEventListener;
    private MyErrorEventListener myErrorEventListener;



    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.product_free_video_edit_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        // Runs before refreshFunctionWidgetState and initUI, both of which read
        // viewModel.currentModel and logicBeanList.
        viewModel.loadInitData();
        WxBehaviorLog.getInstance().uploadLogRecord("freeTemplate_expose_editVideoPage");
        // Controls start greyed out and disabled. They are enabled only when mDownloadStatus
        // reports a successful or local file.
        refreshFunctionWidgetState(false);
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The player is a process-wide singleton, so this activity attaches itself on every start.
        MyListPlayer.get().attachActivity(this);
        // Removes the listeners from an earlier onStart before registering fresh ones, so a
        // restart does not add a second pair to the shared player.
        MyListPlayer.get().removeErrorEventListener(myErrorEventListener);
        MyListPlayer.get().removePlayerEventListener(myPlayerEventListener);
        myErrorEventListener = new MyErrorEventListener();
        myPlayerEventListener = new MyPlayerEventListener();
        MyListPlayer.get().addOnErrorEventListener(myErrorEventListener);
        MyListPlayer.get().addOnPlayerEventListener(myPlayerEventListener);
    }

    /**
     * Binds the shared player to videoView and loads the clip's local file. It then applies the
     * stored rotation and seeks to the start time, which is truncated from milliseconds to int.
     * The guard stops this from running when the status callback fires after the activity is
     * destroyed.
     */
    private void initPlayer() {
        if (isDestroyed()) {
            return;
        }
        MyListPlayer.get().attachContainer(binding.videoView);
        MyListPlayer.get().setDataSource(new DataSource(viewModel.currentModel.getVideoPath()));
        MyListPlayer.get().updateRender(viewModel.currentModel.getOrientation(), Double.valueOf(viewModel.currentModel.getStartTime()).intValue());
        // Volume is kept as 0..100 but the player takes 0..1 per channel, so 80 becomes 0.8f on
        // both left and right.
        MyListPlayer.get().setVolume(viewModel.currentModel.getVolume() / 100f, viewModel.currentModel.getVolume() / 100f);
        // Re-arms the one-time pause in MyPlayerEventListener, so each new data source stops on
        // its first frame.
        initPlayer = true;
    }

    @Override
    public FreeNewEditVideoViewModel initViewModel() {
        // Click targets are wired through the binding's clickListener variable, so every tap in
        // the layout arrives in onClick.
        binding.setClickListener(this);
        return super.initViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // On success or a local file, this binds the player and requests frames for the current
        // index, then clears the placeholder background and enables the controls. Any other status
        // hides the preview, paints a white background and disables the controls. UI changes are
        // posted to the main handler so they run on the UI thread whichever thread changed the
        // status.
        viewModel.mDownloadStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (viewModel.mDownloadStatus.get() == FreeNewEditVideoViewModel.DOWNLOAD_STATUS_SUCCEED || viewModel.mDownloadStatus.get() == FreeNewEditVideoViewModel.DOWNLOAD_STATUS_LOCAL) {
                    initPlayer();
                    viewModel.loadFrames(viewModel.index);
                    HandlerUtil.getMainHandler().post(() -> {
                        binding.rlVideoView.setBackgroundColor(0);
                        refreshFunctionWidgetState(true);
                    });
                } else {
                    HandlerUtil.getMainHandler().post(() -> {
                        binding.ivVideoBg.setVisibility(View.GONE);
                        binding.videoView.setVisibility(View.GONE);
                        binding.rlVideoView.setBackgroundColor(ContextCompat.getColor(FreeNewEditVideoActivity.this, R.color.white));
                        refreshFunctionWidgetState(false);
                    });
                }
            }
        });
        // Each frame delivery refreshes the strip. When the wrapper's tag is true, its bitmap
        // becomes the new preview background. The rotated caches are cleared so setDegreeBg
        // rebuilds them from this frame for the current orientation.
        viewModel.videoBackgroundLiveData.observeInActivity(this, new Observer<BitmapWrapper>() {
            @Override
            public void onChanged(BitmapWrapper bitmapWrapper) {
                Boolean isVideoBg = (Boolean) bitmapWrapper.getTag();
                Log.d(TAG, "video frame load success isVideoBg:" + isVideoBg + ",frame size:" + viewModel.bitmaps.size());
                if (isVideoBg) {
                    binding.ivVideoBg.setVisibility(View.VISIBLE);
                    binding.videoView.setVisibility(View.VISIBLE);
                    bgBitmap = bitmapWrapper.getBitmap();
                    bgBitmap90 = null;
                    bgBitmap180 = null;
                    bgBitmap270 = null;
                    setDegreeBg(viewModel.currentModel.getOrientation());
                }
                videoFrameAdapter.notifyDataSetChanged();
            }
        });
        // When the resource turns invalid, the frame list is emptied so stale thumbnails
        // disappear. The volume, rotate and split-off labels are clickable only while it is valid.
        viewModel.mResourceValid.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (!viewModel.mResourceValid.get()) {
                    viewModel.bitmaps.clear();
                    videoFrameAdapter.notifyDataSetChanged();
                }
                binding.tvVolume.setClickable(viewModel.mResourceValid.get());
                binding.tvDegree.setClickable(viewModel.mResourceValid.get());
                binding.tvVideoAlone.setClickable(viewModel.mResourceValid.get());
            }
        });
    }

    /**
     * Serialises the whole logicBeanList, not just the current clip, and returns it with
     * RESULT_OK. Save and cancel pass -1 as the index. Replace, split-off and delete pass the
     * current index.
     */
    public void onFinish(int index, String type) {
        Log.d(TAG, "修改后的list: " + StringExtKt.toJson(viewModel.logicBeanList));
        Intent intent = new Intent();
        intent.putExtra("index", index);
        intent.putExtra("dataJson", StringExtKt.toJson(viewModel.logicBeanList));
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Rebuilds sizes, layout, frame adapter, range bar and listeners from viewModel.currentModel.
     * It is called again after previous, next and reset, so each call must fully reset the state
     * for the current clip.
     */
    private void initUI() {
        screenHeight = UiUtil.getScreenHeight(getApplicationContext());
        // Example: a 1080 px wide screen at density 3 loses 96 px, giving screenWidth 984. With
        // thumbW 54, sbWidth is 984 − 108 = 876.
        screenWidth = UiUtil.getScreenWidth(getApplicationContext()) - UiUtil.dip2px(getApplicationContext(), 32);
        thumbW = getResources().getDimensionPixelSize(R.dimen.dp_18);
        sbWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.dp_18) * 2;

        Glide.with(getApplicationContext()).asGif().load(R.drawable.new_gif_load).into(binding.ivLoading);
        RelativeLayout.LayoutParams ivLoadingBgLayoutParams = (RelativeLayout.LayoutParams) binding.ivLoadingBg.getLayoutParams();
        // After layout, resizes the loading background to the aspect named by viewModel.type. 16x9
        // keeps the width and sets the height (960 → 540). 9x16 keeps the height and sets the
        // width (1600 → 900). 1x1 uses the smaller side for both. Any other value only logs an
        // error.
        binding.ivLoadingBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.rlVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = binding.ivLoadingBg.getMeasuredWidth();
                int height = binding.ivLoadingBg.getMeasuredHeight();
                switch (viewModel.type) {
                    case "16x9":
                        int mVHeight = width * 9 / 16;
                        ivLoadingBgLayoutParams.height = mVHeight;
                        binding.ivLoadingBg.setLayoutParams(ivLoadingBgLayoutParams);
                        break;
                    case "9x16":
                        int mVWidth = height * 9 / 16;
                        ivLoadingBgLayoutParams.width = mVWidth;
                        binding.ivLoadingBg.setLayoutParams(ivLoadingBgLayoutParams);
                        break;
                    case "1x1":
                        int w = height > width ? width : height;
                        ivLoadingBgLayoutParams.height = w;
                        ivLoadingBgLayoutParams.width = w;
                        binding.ivLoadingBg.setLayoutParams(ivLoadingBgLayoutParams);
                        break;
                    default:
                        Log.e(TAG, "editVideo: 比例转换异常");
                }
            }
        });
        ConstraintLayout.LayoutParams videoViewLayoutParams = (ConstraintLayout.LayoutParams) binding.rlVideoView.getLayoutParams();
        // Does the same aspect fitting for the video container, so the player view matches the
        // chosen ratio before playback starts.
        binding.rlVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.rlVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = binding.rlVideoView.getMeasuredWidth();
                int height = binding.rlVideoView.getMeasuredHeight();
                switch (viewModel.type) {
                    case "16x9":
                        int mVHeight = width * 9 / 16;
                        videoViewLayoutParams.height = mVHeight;
                        binding.rlVideoView.setLayoutParams(videoViewLayoutParams);
                        break;
                    case "9x16":
                        int mVWidth = height * 9 / 16;
                        videoViewLayoutParams.width = mVWidth;
                        binding.rlVideoView.setLayoutParams(videoViewLayoutParams);
                        break;
                    case "1x1":
                        int w = height > width ? width : height;
                        videoViewLayoutParams.height = w;
                        videoViewLayoutParams.width = w;
                        binding.rlVideoView.setLayoutParams(videoViewLayoutParams);
                        break;
                    default:
                        Log.e(TAG, "editVideo: 比例转换异常");
                }

            }
        });

        binding.rsbCut.getLeftSeekBar().setThumbDrawableId(R.mipmap.ic_control_left);
        binding.rsbCut.getRightSeekBar().setThumbDrawableId(R.mipmap.ic_control_right);
        // Cleared so frames from a previously shown clip are gone before the new ones load. Each
        // frame item is (screenWidth − 2·thumbW)/10 wide so ten frames fill the track, for example
        // 876/10 = 87 px.
        viewModel.bitmaps.clear();
        videoFrameAdapter = new VideoFrameAdapter(R.layout.view_video_frame, viewModel.bitmaps, (screenWidth - thumbW * 2) / 10, thumbW);
        videoFrameAdapter.bindToRecyclerView(binding.reFrame);
        binding.reFrame.setLayoutManager(cantScrollLayoutManager);

        // A zero duration becomes 1 ms so the percentage divisions below, in drawProgressScale and
        // in onRangeChanged never divide by zero.
        if(viewModel.currentModel.getVideoDuration() == 0d){
            viewModel.currentModel.setVideoDuration(1);
        }

        // Start and end as fractions of the clip. For example, 2000 and 8000 ms of a 10000 ms clip
        // give 0.2 and 0.8.
        float leftPercent = (float) viewModel.currentModel.getStartTime() / (float) viewModel.currentModel.getVideoDuration();
        float rightPercent = (float) viewModel.currentModel.getEndTime() / (float) viewModel.currentModel.getVideoDuration();
        initCropTimeBar(leftPercent, rightPercent);
        refreshCoverWidth(leftPercent, rightPercent);
        drawProgressScale();
        // Passes true only when the trim is untouched, meaning it starts at 0 and ends exactly at
        // the restrict duration.
        refreshCropTime(viewModel.currentModel.getStartTime() == 0 && viewModel.currentModel.getEndTime() == viewModel.currentModel.getRestrictDuration());
        // The checkbox is the play/pause toggle, handled by mCheckedListener. Its click listener
        // only logs.
        binding.ivCheckBox.setOnCheckedChangeListener(mCheckedListener);
        binding.ivCheckBox.setOnClickListener(v -> {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoPlay", hashMap);
        });
        binding.rsbCut.setOnRangeChangedListener(mOnRangeChangedListener);

        Drawable drawable = ResUtils.getDrawable(R.drawable.checkbox_style);
        // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with whatever bounds the drawable has.
        drawable.setBounds(0, 0, DensityUtils.dp2px(21), DensityUtils.dp2px(21));
        binding.scb.setCompoundDrawables(drawable, null, null, null);
        // Apply-to-all toggle. When checked, every clip, the current one included, stores its
        // volume as lastVolume and then takes the current clip's volume. When unchecked, every
        // other clip gets its lastVolume back, and the current clip keeps its own value.
        binding.scb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ToastUtil.showAtCenter(this, R.string.key_use_volume_to_all);
                viewModel.logicBeanList.forEach((v) -> {
                    v.setLastVolume(v.getVolume());
                    v.setVolume(viewModel.currentModel.getVolume());
                });
                WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_volumeDailog_fadeInFadeOut");
            } else {
                ToastUtil.showAtCenter(this, R.string.key_cancel_use_volume_to_all);
                for (FreeNewEditVideoModel.DataJsonBean bean : viewModel.logicBeanList) {
                    if (viewModel.currentModel.getOssResourceId().equals(bean.getOssResourceId())) {
                        continue;
                    }
                    bean.setVolume(bean.getLastVolume());
                }
            }
        });
    }

    /**
     * Converts the millisecond trim into the second-based startTimer and endTimer fields of the
     * current clip. It must run before the index changes or the page finishes. Start is truncated,
     * so 12345 ms becomes 12.
     */
    private void handleSaveTime() {
        int startTimeS = Double.valueOf(viewModel.currentModel.getStartTime()).intValue() / 1000;
        viewModel.currentModel.setStartTimer(startTimeS);
        // A span no longer than half the restrict duration plus 5 ms gets a fixed length. With
        // restrict 15000, half is 7.5 s, rounded to 7.5 and truncated by intValue to 7, so start
        // 12 gives end 19. Longer spans keep their exact end, for example 20500 ms becomes 20.5.
        if (viewModel.currentModel.getEndTime() - viewModel.currentModel.getStartTime() <= viewModel.currentModel.getRestrictDuration() * 0.5 + 5) {
            int time = new BigDecimal(viewModel.currentModel.getRestrictDuration() * 0.5 / 1000).setScale(1, RoundingMode.HALF_DOWN).intValue();
            viewModel.currentModel.setEndTimer(startTimeS + time);
        } else {
            viewModel.currentModel.setEndTimer(viewModel.currentModel.getEndTime() / 1000d);
        }

        // Mute is derived, not set by the user: any clip whose volume is 0 is flagged muted, and
        // any other clip is unflagged.
        for (FreeNewEditVideoModel.DataJsonBean bean : viewModel.logicBeanList) {
            bean.setMute(bean.getVolume() == 0);
        }
    }

    /**
     * Sizes the dimming covers outside the selection. With screenWidth 984, sbWidth 876, thumbW
     * 54, left 0.2 and right 0.8, the left cover is (int)175.2 + 54 − 2 = 227 px. The right cover
     * is 984 − (int)754.8 + 2 = 232 px. The ±2 px makes the covers overlap the thumbs slightly.
     */
    private void refreshCoverWidth(float leftPer, float rightPer) {
        int sbWidth = this.sbWidth;
        int x = (int) (rightPer * sbWidth + thumbW);
        int width = screenWidth - x + 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.vCoverLeft.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) binding.vCoverRight.getLayoutParams();
        int x1 = (int) (leftPer * sbWidth) + thumbW;
        layoutParams.width = x1 - 2;
        layoutParams1.width = width;
        binding.vCoverLeft.setLayoutParams(layoutParams);
        binding.vCoverRight.setLayoutParams(layoutParams1);
    }

    /**
     * Enabled controls get alpha 1, disabled ones alpha 0.6 and setEnabled(false). Split-off
     * additionally needs the current clip not to be its only element. The play checkbox only
     * changes alpha and stays enabled.
     */
    private void refreshFunctionWidgetState(boolean enable) {
        binding.ivVolume.setAlpha(enable ? 1f : 0.6f);
        binding.tvVolume.setAlpha(enable ? 1f : 0.6f);
        binding.rlVolume.setEnabled(enable);

        binding.ivDegree.setAlpha(enable ? 1f : 0.6f);
        binding.tvDegree.setAlpha(enable ? 1f : 0.6f);
        binding.rlDegree.setEnabled(enable);

        binding.ivReplace.setAlpha(enable ? 1f : 0.6f);
        binding.tvReplace.setAlpha(enable ? 1f : 0.6f);
        binding.rlReplace.setEnabled(enable);

        binding.ivVideoAlone.setAlpha(enable && !viewModel.currentModel.isOnlyOneElement() ? 1f : 0.6f);
        binding.tvVideoAlone.setAlpha(enable && !viewModel.currentModel.isOnlyOneElement() ? 1f : 0.6f);
        binding.rlVideoAlone.setEnabled(enable && !viewModel.currentModel.isOnlyOneElement());

        binding.ivReset.setAlpha(enable ? 1f : 0.6f);
        binding.ivReset.setEnabled(enable);

        binding.ivDelete.setAlpha(enable ? 1f : 0.6f);
        binding.ivDelete.setEnabled(enable);

        binding.scb.setAlpha(enable?1f:0.6f);
        binding.scb.setEnabled(enable);
        binding.tvApplyAll.setAlpha(enable?1f:0.6f);
        binding.tvApplyAll.setEnabled(enable);

        // Next needs more than one clip and not the last index, and previous needs more than one
        // clip and not index 0. With 3 clips at index 0, only next is enabled.
        boolean canNext = viewModel.logicBeanList.size() > 1 && viewModel.index != viewModel.logicBeanList.size() - 1;
        boolean canPre = viewModel.logicBeanList.size() > 1 && viewModel.index != 0;

        binding.ivNext.setEnabled(enable && canNext);
        binding.ivNext.setAlpha(enable && canNext ? 1f : 0.6f);

        binding.ivPrevious.setEnabled(enable && canPre);
        binding.ivPrevious.setAlpha(enable && canPre ? 1f : 0.6f);

        binding.ivCheckBox.setAlpha(enable?1f:0.6f);
        binding.btSave.setAlpha(enable?1f:0.6f);
        binding.btSave.setEnabled(enable);
        binding.rlEdit.setBackground(enable ? getResources().getDrawable(R.drawable.product_video_thumb_background) : getResources().getDrawable(R.drawable.product_video_thumb_load_bg));
    }


    /**
     * Shows the cached rotated background and re-renders the player with the new orientation.
     * Unlike initPlayer, it passes -999 as the second argument and seeks to the start time
     * separately. It stops playback by unchecking the play toggle, which also stops the timer.
     */
    private void doVideoRotate(int orientation) {
        setDegreeBg(orientation);
        MyListPlayer.get().updateRender(orientation, -999);
        MyListPlayer.get().seekTo(Double.valueOf(viewModel.currentModel.getStartTime()).intValue());
        if (binding.ivCheckBox.isChecked()) {
            binding.ivCheckBox.setChecked(false);
        }
    }

    /**
     * 加载旋转背景
     */
    public void setDegreeBg(int orientation) {
        // Does nothing until a tagged background frame has arrived. Orientation 0 uses the
        // original frame. 90, 180 and 270 are rotated once and cached until the next frame resets
        // them. Any other value sets a null image, clearing the view.
        if (bgBitmap == null) {
            return;
        }

        Bitmap bitmap = null;
        switch (orientation) {
            case 0:
                bitmap = bgBitmap;
                break;
            case 90:
                if (bgBitmap90 == null) {
                    bgBitmap90 = rotateBitmap(bgBitmap, orientation);
                }
                bitmap = bgBitmap90;
                break;
            case 180:
                if (bgBitmap180 == null) {
                    bgBitmap180 = rotateBitmap(bgBitmap, orientation);
                }
                bitmap = bgBitmap180;
                break;
            case 270:
                if (bgBitmap270 == null) {
                    bgBitmap270 = rotateBitmap(bgBitmap, orientation);
                }
                bitmap = bgBitmap270;
                break;
        }

        binding.ivVideoBg.setImageBitmap(bitmap);
    }

    /**
     * Returns a new bitmap rotated by a Matrix with filtering, so a 1280×720 frame turned 90
     * degrees comes back 720×1280. A null input is returned unchanged.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * The range bar works in percent from 0 to 100. A clip shorter than half the restrict duration
     * gets 100 for both gap arguments. Otherwise the two gaps are half and all of the restrict
     * duration as a percent of the clip, each capped at 100. For example, restrict 15000 and
     * duration 60000 give 12.5 and 25. isDisableDuration passes the larger gap for both.
     */
    private void initCropTimeBar(float leftPer, float rightPer) {
        if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
            binding.rsbCut.setRange(0, 100, 100, 100);
        } else {
            float rangeGap = (float) ((viewModel.currentModel.getRestrictDuration() * 0.5 / viewModel.currentModel.getVideoDuration()) * 100);
            float maxGap = (float) ((viewModel.currentModel.getRestrictDuration() * 1d / viewModel.currentModel.getVideoDuration()) * 100);
            if (rangeGap > 100) {
                rangeGap = 100;
            }
            if (maxGap > 100) {
                maxGap = 100;
            }
            if (viewModel.currentModel.isDisableDuration()) {
                binding.rsbCut.setRange(0, 100, maxGap, maxGap);
            } else {
                binding.rsbCut.setRange(0, 100, rangeGap, maxGap);
            }
        }
        float left = leftPer * 100;
        float right = rightPer * 100;
        // The right value is kept at or above half the restrict duration in percent. For example,
        // an end of 0 with a gap of 12.5 is raised to 12.5, and anything above 100 is capped.
        float gap = (float) ((viewModel.currentModel.getRestrictDuration() * 0.5 / viewModel.currentModel.getVideoDuration()) * 100);

        // an out-of-range left value falls back to the start
        if (left < 0 || left > 100) {
            left = 0;
        }
        if (right < gap) {
            right = gap;
        } else if (right > 100) {
            right = 100;
        }

        // Any exception from the bar is printed and the page continues with whatever progress the
        // bar kept.
        try {
            binding.rsbCut.setProgress(left, right);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Stops playback, then opens the volume dialog for the current clip. It passes 0 in the
        // fadeIn position when apply-to-all is checked and 1 otherwise, and passes volume 0 when
        // the clip is muted.
        if (v.getId() == R.id.rl_volume) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoVolume", hashMap);
            binding.ivCheckBox.setChecked(false);
            WxBehaviorLog.getInstance().uploadLogRecord("freeTemplate_click_editVideoPage_volume");
            int fadeIn = binding.scb.isChecked() ? 0 : 1;
            AudioInfoBean audioInfoBean = new AudioInfoBean(viewModel.currentModel.getCurrentVideoUrl(), "Default", fadeIn, viewModel.currentModel.isMute() ? 0 : viewModel.currentModel.getVolume(), viewModel.currentModel.getOssResourceId());
            // On a new value, it keeps the old volume as lastVolume. With apply-to-all checked it
            // copies the value to every other clip. It then applies the value to the player and
            // restarts playback by checking the toggle.
            EditVideoVolumeFragment.newInstance(audioInfoBean, value -> {
                viewModel.currentModel.setLastVolume(viewModel.currentModel.getVolume());
                viewModel.currentModel.setVolume(value.getVolume());
                if (binding.scb.isChecked()) {
                    for (FreeNewEditVideoModel.DataJsonBean bean : viewModel.logicBeanList) {
                        if (viewModel.currentModel.getOssResourceId().equals(bean.getOssResourceId())) {
                            continue;
                        }
                        bean.setLastVolume(bean.getVolume());
                        bean.setVolume(viewModel.currentModel.getVolume());
                    }
                }
                Log.d(TAG, String.format(Locale.getDefault(), "refresh current index:%d,json:%s", viewModel.index, StringExtKt.toJson(viewModel.logicBeanList)));
                MyListPlayer.get().setVolume(viewModel.currentModel.getVolume() / 100f, viewModel.currentModel.getVolume() / 100f);
                binding.ivCheckBox.setChecked(true);
            }).show(getSupportFragmentManager(), "EditVideoVolumeFragment");

        } else if (v.getId() == R.id.rl_degree) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoRevolve", hashMap);
            // Rotates in 90-degree steps and wraps past 270, so 270 becomes 360 and is stored as
            // 0.
            viewModel.currentModel.setOrientation(viewModel.currentModel.getOrientation() + 90);
            viewModel.currentModel.setOrientation(viewModel.currentModel.getOrientation());
            if (viewModel.currentModel.getOrientation() > 270) {
                viewModel.currentModel.setOrientation(0);
            }
            WxBehaviorLog.getInstance().uploadLogRecord("freeTemplate_click_editVideoPage_rotate");
            doVideoRotate(viewModel.currentModel.getOrientation());
        } else if (v.getId() == R.id.rl_replace) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoReplace", hashMap);
            onFinish(viewModel.index, EXCHANGE);
        } else if (v.getId() == R.id.rl_video_alone) {
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoAddScene");
            onFinish(viewModel.index, INDEPENDENT_SCENE);
        } else if (v.getId() == R.id.iv_previous) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoPrevious", hashMap);
            if (MyListPlayer.get().isPlaying()) {
                MyListPlayer.get().pause();
            }
            // Seconds fields are saved for the clip being left before the index moves. The view
            // model then loads the new clip, initUI rebuilds the page, and apply-to-all is
            // unchecked.
            handleSaveTime();
            viewModel.index--;
            viewModel.showCurrentModelData(false);
            initUI();
            binding.scb.setChecked(false, true);
        } else if (v.getId() == R.id.iv_next) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoNext", hashMap);
            if (MyListPlayer.get().isPlaying()) {
                MyListPlayer.get().pause();
            }
            handleSaveTime();
            viewModel.index++;
            viewModel.showCurrentModelData(false);
            initUI();
            binding.scb.setChecked(false, true);
        } else if (v.getId() == R.id.iv_delete) {
            WxBehaviorLog.getInstance().uploadLogRecord("freeTemplate_click_editVideoPage_delete");
            {
                new ConfirmDialog2.Builder()
                                .context(this)
                                .titleText(getString(R.string.key_edit_delete_resource_confirm))
                                .cancelText(getString(R.string.dialog_cancel))
                                .confirmText(getString(R.string.template_delete))
                                .clickListener(new ConfirmDialog2.ClickListener() {
                                    @Override
                                    public void onConfirm(View view, ConfirmDialog2 dialog) {
                                        WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoDelete");
                                        // The URLs are blanked before the list is serialised, so
                                        // the returned JSON already shows the clip as emptied at
                                        // the returned index.
                                        viewModel.currentModel.setCurrentCoverUrl("");
                                        viewModel.currentModel.setCurrentVideoUrl("");
                                        onFinish(viewModel.index, DELETE);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(View view, ConfirmDialog2 dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
            }

        } else if (v.getId() == R.id.iv_close) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoCancel", hashMap);
            // Discards every edit by replacing the working list with a deep copy of sourceList
            // before returning it with index -1.
            viewModel.logicBeanList = BeanUtils.deepCopy(viewModel.sourceList);
            onFinish(-1, CANCEL);
        } else if (v.getId() == R.id.iv_reset) {
            {
                new ConfirmDialog2.Builder()
                                .context(this)
                                .titleText(getString(R.string.key_video_reset))
                                .cancelText(getString(R.string.dialog_cancel))
                                .confirmText(getString(R.string.key_video_reset_action))
                                .clickListener(new ConfirmDialog2.ClickListener() {
                                    @Override
                                    public void onConfirm(View view, ConfirmDialog2 dialog) {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("is_mg", "false");
                                        WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoDefault", hashMap);
                                        // Reloads the clip's default values, then rebuilds the UI
                                        // and reapplies its orientation and volume to the player,
                                        // which initUI does not touch.
                                        viewModel.showCurrentModelData(true);
                                        initUI();
                                        doVideoRotate(viewModel.currentModel.getOrientation());
                                        MyListPlayer.get().setVolume(viewModel.currentModel.getVolume() / 100f, viewModel.currentModel.getVolume() / 100f);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel(View view, ConfirmDialog2 dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
            }
        } else if (v.getId() == R.id.bt_save) {
            // A clip shorter than half the restrict duration is saved with end = start + restrict,
            // even past the clip's end. For example, duration 5000 and restrict 15000 from start 0
            // give end 15000.
            if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
                viewModel.currentModel.setEndTime(viewModel.currentModel.getStartTime() + viewModel.currentModel.getRestrictDuration());
            }
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoSave", hashMap);
            handleSaveTime();
            onFinish(-1, COMPLETE);
        } else if (v.getId() == R.id.tv_apply_all) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_AllVideo", hashMap);
            // Toggles the apply-to-all box, which runs its change listener set up in initUI.
            binding.scb.setChecked(!binding.scb.isChecked());
        }
    }


    //开始播放事件
    private CompoundButton.OnCheckedChangeListener mCheckedListener = (buttonView, isChecked) -> {
        // Checking the toggle starts the progress timer and then calls start when getState()
        // returns 6, or resume when not already playing. Unchecking stops the timer and pauses,
        // but only if the player is playing.
        if (isChecked) {
            if (MyListPlayer.get().getState() == 6) {
                startCountDown();
                MyListPlayer.get().start();
            } else if(!MyListPlayer.get().isPlaying()){
                startCountDown();
                MyListPlayer.get().resume();
            }
        } else {
            if (MyListPlayer.get().isPlaying()) {
                stopCountDown();
                MyListPlayer.get().pause();
            }
        }
    };

    //拖动时间轴
    private OnCustomRangeChangedListener mOnRangeChangedListener = new OnCustomRangeChangedListener() {
        @Override
        public void onRangeChanged(CustomRangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            Log.d(TAG, String.format("leftValue:%f,rightValue:%f,isFromUser:%b", leftValue, rightValue, isFromUser));
            // Maps percent to milliseconds. For example, left 20 and right 80 of a 10000 ms clip
            // give 2000 and 8000. The player then seeks to the new start, and the tip, covers and
            // marker are redrawn.
            viewModel.currentModel.setStartTime((int) (leftValue / 100 * viewModel.currentModel.getVideoDuration()));
            viewModel.currentModel.setEndTime((int) (rightValue / 100 * viewModel.currentModel.getVideoDuration()));

            MyListPlayer.get().seekTo(Double.valueOf(viewModel.currentModel.getStartTime()).intValue());
            refreshCropTime(false);
            refreshCoverWidth(leftValue / 100, rightValue / 100);
            drawProgressScale();
            // Flags the clip as trimmed by the user, including changes the bar reports with
            // isFromUser false.
            viewModel.currentModel.setChangeTime(true);
        }

        @Override
        public void onStartTrackingTouch(CustomRangeSeekBar view, int i) {
            // For clips shorter than half the restrict duration, a touch on the bar leaves
            // playback alone. Otherwise playback stops while the user drags.
            if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
                return;
            }

            if (binding.ivCheckBox.isChecked()) {
                binding.ivCheckBox.setChecked(false);
            }
        }

        @Override
        public void onStopTrackingTouch(CustomRangeSeekBar view, int i) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_mg", "false");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoCrop", hashMap);
            if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
                return;
            }

            // On release, unless the bar reports id 2, a span no longer than half the restrict
            // duration plus 5 ms shows the minimum length in seconds, for example 7.5 for restrict
            // 15000.
            if (i != 2) {
                if (viewModel.currentModel.getEndTime() - viewModel.currentModel.getStartTime() <= viewModel.currentModel.getRestrictDuration() * 0.5 + 5) {
                    double mustSec = new BigDecimal(viewModel.currentModel.getRestrictDuration() * 0.5 / 1000).setScale(1, RoundingMode.HALF_DOWN).doubleValue();
                    ToastUtil.showAtCenter(getApplicationContext(), String.format(getResources().getString(R.string.key_edit_page_duration_min), mustSec + ""));
                }
            }
        }
    };

    //回调逻辑
    private class MyErrorEventListener implements OnErrorEventListener {

        /**
         * Any player error deletes the local copy of the clip and reports the failed status to the
         * view model.
         */
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            MicrosdUtil.deleteFile(getApplicationContext(), new File(viewModel.currentModel.getVideoPath()));
            viewModel.refreshDownloadStatus(FreeNewEditVideoViewModel.DOWNLOAD_STATUS_FAILED);
        }

    }

    private class MyPlayerEventListener implements OnPlayerEventListener {

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            // Event codes are compared as raw numbers. Two codes trigger the one-time pause armed
            // by initPlayer. One code passes the player's maximum duration to the view model. Two
            // others uncheck the play toggle, which also stops the timer.
            switch (eventCode) {
                case -99015:
                case -99004:
                    if (initPlayer) {
                        MyListPlayer.get().pause();
                        initPlayer = false;
                    }
                    break;
                case -99018:
                    viewModel.initMaxDuration(MyListPlayer.get().getMaxDuration());
                    break;
                case -99005:
                    binding.ivCheckBox.setChecked(false);
                    break;
                case -99016:
                    Log.d(TAG, "播放完成");
                    binding.ivCheckBox.setChecked(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posted to the main handler because startCountDown calls it from the Timer's own thread. The
     * marker sits at max(position/duration, left fraction) of the track. For example, 1000 of
     * 10000 ms with left 0.2 gives 0.2 × 876 + 54 = 229 px. Clips shorter than half the restrict
     * duration pin it at the track start.
     */
    private void drawProgressScale() {
        HandlerUtil.getMainHandler().post(() -> {
            int timeMs = MyListPlayer.get().getCurrentPosition();
            float min = binding.rsbCut.getLeftSeekBar().getProgress() / 100.0F;
            double per = (double) (timeMs) / viewModel.currentModel.getVideoDuration();

            ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) binding.ivThumbProgress.getLayoutParams();
            layout.leftMargin = (int) (Math.max(per, min) * sbWidth) + thumbW;
            if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
                layout.leftMargin = thumbW;
            }

            binding.ivThumbProgress.setLayoutParams(layout);
        });
    }

    /**
     * Clips shorter than half the restrict duration show a fixed too-short text. An untouched trim
     * of a clip between half and all of the restrict duration shows the clip length, for example
     * 9876 ms as "9.9s". Every other case shows the selected span, for example 8000 − 2000 as
     * "6.0s".
     */
    private void refreshCropTime(boolean defaultCrop) {
        if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
            viewModel.mAdjustDurationTip.set(getResources().getString(R.string.key_edit_video_too_short));
        } else if (viewModel.currentModel.getRestrictDuration() * 0.5 <= viewModel.currentModel.getVideoDuration() && viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() && defaultCrop) {
            double time = viewModel.currentModel.getVideoDuration() * 1.0 / 1000;
            viewModel.mAdjustDurationTip.set(new BigDecimal(time).setScale(1, RoundingMode.HALF_DOWN).doubleValue() + "s");
        } else {
            double time = (viewModel.currentModel.getEndTime() - viewModel.currentModel.getStartTime()) * 1.0 / 1000;
            viewModel.mAdjustDurationTip.set(new BigDecimal(time).setScale(1, RoundingMode.HALF_DOWN).doubleValue() + "s");
        }
    }

    //------ 倒计时 ------
    private Timer mTimer;
    long startTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when the play toggle is still checked and the player reports a playback
        // state.
        if (binding.ivCheckBox.isChecked() && MyListPlayer.get().isInPlaybackState()) {
            MyListPlayer.get().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unchecking runs mCheckedListener, which pauses the player and stops the timer when it is
        // playing.
        if (binding.ivCheckBox.isChecked()) {
            binding.ivCheckBox.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first so no tick reaches the player after it is destroyed. The
        // listeners are then removed from the singleton so it holds no reference to this activity.
        stopCountDown();
        MyListPlayer.get().destroy();
        if (myErrorEventListener != null) {
            MyListPlayer.get().removeErrorEventListener(myErrorEventListener);
        }
        if (myPlayerEventListener != null) {
            MyListPlayer.get().removePlayerEventListener(myPlayerEventListener);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override comes after super.finish so it applies to this exit.
        overridePendingTransition(R.anim.no_change, R.anim.alpha_out);
    }

    private void stopCountDown() {
        // Calling it when no timer is running does nothing, and startCountDown relies on that
        // before every new timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Replaces any running timer and ticks every 20 ms, starting at once. Each tick redraws the
     * marker. Once the position reaches the end time, or reaches the clip's end when the end time
     * lies beyond it, playback seeks back to the start. For example, with a trim of 2000–8000 it
     * returns to 2000 at position 8000. The toggle is then unchecked on the main thread.
     */
    private void startCountDown() {
        stopCountDown();
        startTime = System.currentTimeMillis();
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                drawProgressScale();
                if (MyListPlayer.get().getCurrentPosition() >= viewModel.currentModel.getEndTime() ||
                        (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getEndTime() && MyListPlayer.get().getCurrentPosition() >= viewModel.currentModel.getVideoDuration())) {
                    MyListPlayer.get().seekTo(Double.valueOf(viewModel.currentModel.getStartTime()).intValue());
                    drawProgressScale();
                    if (binding.ivCheckBox.isChecked()) {
                        HandlerUtil.getMainHandler().post(() -> binding.ivCheckBox.setChecked(false));
                    }
                } else if (System.currentTimeMillis() - startTime > viewModel.currentModel.getVideoDuration()) {
                    MyListPlayer.get().seekTo(Double.valueOf(viewModel.currentModel.getStartTime()).intValue());
                    drawProgressScale();
                    if (binding.ivCheckBox.isChecked()) {
                        HandlerUtil.getMainHandler().post(() -> binding.ivCheckBox.setChecked(false));
                    }
                }
            }
        };
        mTimer.schedule(timerTask, 0, 20);
    }

}
