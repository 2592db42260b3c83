/*
 * Provides a full-screen editor for one video clip out of a list of clips: trim it with a range
 * bar over a strip of frame thumbnails, rotate it in 90° steps, set its volume (optionally for
 * every clip), step to the previous or next clip, and return the whole edited list to the caller.
 * The view model holds the list (logicBeanList), the clip being edited (currentModel) and its
 * index. Trim, rotation and volume edits are written straight into currentModel. The shared
 * MyListPlayer singleton plays the clip. A 20 ms Timer poll moves the progress marker and stops
 * playback at the trim end. onFinish serializes the list into the result intent.
 */
package com.tortadex.module_edit.page.mg_video_edit;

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
import com.tortadex.module_edit.databinding.ProductMgVideoEditActivityBinding;
import com.tortadex.module_edit.fragment.EditVideoVolumeFragment;
import com.tortadex.module_edit.model.FreeNewEditVideoModel;
import com.tortadex.module_edit.model.bean.BitmapWrapper;

import io.github.treech.common.ext.util.StringExtKt;
import io.github.treech.ui.utils.BeanUtils;
import io.github.treech.ui.utils.DensityUtils;
import io.github.treech.ui.utils.ResUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * Registered under this router path. Each exit goes through onFinish, which returns RESULT_OK with
 * the edited list as JSON, the clip index and a type flag.
 */
@Route(path = "/product/mg_video_edit_new")
public class MgEditVideoActivity extends BaseActivity<ProductMgVideoEditActivityBinding, MgEditVideoViewModel> implements View.OnClickListener {

    /**
     * Result type flag sent when the "alone" control is clicked.
     */
    private static final String INDEPENDENT_SCENE = "independenceScene";
    private static final String TAG = "MgEditVideoActivity";
    private int screenWidth;
    private int screenHeight;
    /**
     * Non-null only while a playback poll is running; startCountDown replaces it and stopCountDown
     * cancels and clears it.
     */
    private Timer mTimer;
    /**
     * Pixel width of one trim-bar thumb, used as the horizontal offset on each side of the track.
     */
    private int thumbW;
    /**
     * Usable track width between the two thumbs, in pixels; together with thumbW it maps a 0–1
     * ratio to an x position.
     */
    private int sbWidth;
    private VideoFrameAdapter videoFrameAdapter;
    /**
     * Result type flags passed to onFinish: cancel, save, delete and replace.
     */
    private static final String CANCEL = "cancel";
    private static final String COMPLETE = "complete";
    private static final String DELETE = "delete";
    private static final String EXCHANGE = "exchange";
    /**
     * True right after a data source is set; the first matching player event pauses playback and
     * clears it, so a newly loaded clip waits for the play box.
     */
    private boolean initPlayer = true;
    /**
     * Created once in onStart and removed in onDestroy; the null checks keep them from being
     * registered twice on the shared player.
     */
    private MyPlayerEventListener myPlayerEventListener;
    private MyErrorEventListener myErrorEventListener;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.product_mg_video_edit_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        viewModel.loadInitData();
        WxBehaviorLog.getInstance().uploadLogRecord("freeTemplate_expose_editVideoPage");


        refreshFunctionWidgetState(false);
        initUI(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The player is a singleton shared across screens, so it is re-attached to this activity
        // on every start.
        MyListPlayer.get().attachActivity(this);
        if (myErrorEventListener == null) {
            myErrorEventListener = new MyErrorEventListener();
            MyListPlayer.get().addOnErrorEventListener(myErrorEventListener);
        }
        if (myPlayerEventListener == null) {
            myPlayerEventListener = new MyPlayerEventListener();
            MyListPlayer.get().addOnPlayerEventListener(myPlayerEventListener);
        }
    }

    private void initPlayer() {
        // The download callback can arrive after the activity has been destroyed; in that case the
        // player is left alone.
        if (isDestroyed())
            return;
        MyListPlayer.get().attachContainer(binding.videoView);
        // Points the player at the local file of the current clip, applies its saved rotation and
        // start position (truncated to whole ms), and sets both channels to the clip volume scaled
        // from 0–100 to 0–1, e.g. 60 → 0.6f.
        MyListPlayer.get().setDataSource(new DataSource(viewModel.currentModel.getVideoPath()));
        MyListPlayer.get().updateRender(viewModel.currentModel.getOrientation(), Double.valueOf(viewModel.currentModel.getStartTime()).intValue());
        MyListPlayer.get().setVolume(viewModel.currentModel.getVolume() / 100f, viewModel.currentModel.getVolume() / 100f);
        initPlayer = true;
    }

    @Override
    public MgEditVideoViewModel initViewModel() {
        // The click listener is bound before the view model is created, so every onClick target is
        // wired from the start.
        binding.setClickListener(this);
        return super.initViewModel();
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Success and local status both mean a playable file: the player is initialised,
        // thumbnails for the current index are requested, and the controls are enabled. Any other
        // status hides the video views, paints the container white and disables the controls.
        viewModel.mDownloadStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                if (viewModel.mDownloadStatus.get() == MgEditVideoViewModel.DOWNLOAD_STATUS_SUCCEED || viewModel.mDownloadStatus.get() == MgEditVideoViewModel.DOWNLOAD_STATUS_LOCAL) {
                    //加载完成
                    initPlayer();
                    viewModel.loadFrames(viewModel.index);
                    // View changes are posted to the main handler, so they run on the UI thread
                    // whichever thread changed the status.
                    HandlerUtil.getMainHandler().post(() -> {
                        binding.rlVideoView.setBackgroundColor(0x00000000);
                        refreshFunctionWidgetState(true);
                    });
                    return;
                }
                HandlerUtil.getMainHandler().post(() -> {
                    binding.ivVideoBg.setVisibility(View.GONE);
                    binding.videoView.setVisibility(View.GONE);
                    binding.rlVideoView.setBackgroundColor(ContextCompat.getColor(MgEditVideoActivity.this, R.color.white));
                    refreshFunctionWidgetState(false);
                });
            }
        });
        // Each emission refreshes the thumbnail strip. Only a wrapper tagged true is also used as
        // the preview background.
        viewModel.videoBackgroundLiveData.observeInActivity(this, new Observer<BitmapWrapper>() {
            @Override
            public void onChanged(BitmapWrapper bitmapWrapper) {
                // The tag must be a non-null Boolean; the cast and the if below depend on it.
                Boolean isVideoBg = (Boolean) bitmapWrapper.getTag();
                Log.d(TAG, "video frame load success isVideoBg:" + isVideoBg + ",frame size:" + viewModel.bitmaps.size());
                if (isVideoBg) {
                    binding.ivVideoBg.setVisibility(View.VISIBLE);
                    binding.videoView.setVisibility(View.VISIBLE);
                    // A new base frame makes the cached rotated copies stale, so they are dropped
                    // and rebuilt lazily by setDegreeBg for the current orientation.
                    bgBitmap = bitmapWrapper.getBitmap();
                    bgBitmap90 = null;
                    bgBitmap180 = null;
                    bgBitmap270 = null;
                    setDegreeBg(viewModel.currentModel.getOrientation());
                }

                videoFrameAdapter.notifyDataSetChanged();
            }
        });
        // An invalid resource empties the thumbnail strip. The volume, rotate and alone labels are
        // clickable only while the resource is valid.
        viewModel.mResourceValid.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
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
     * Serializes the whole list, not just the current clip, so volume changes applied to other
     * clips are returned too. Cancel and save pass index -1; replace, alone and delete pass the
     * current index.
     */
    public void onFinish(int index, String resourceFlag) {
        Log.d(TAG, "修改后的list: " + StringExtKt.toJson(viewModel.logicBeanList));
        Intent intent = new Intent();
        intent.putExtra("index", index);
        intent.putExtra("dataJson", StringExtKt.toJson(viewModel.logicBeanList));
        intent.putExtra("type", resourceFlag);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initUI(boolean isReset) {
        // Rebuilds everything that depends on the current clip. It runs once at start, again after
        // previous/next, and with isReset true after a reset, which keeps the existing thumbnail
        // adapter.
        screenHeight = UiUtil.getScreenHeight(getApplicationContext());
        // Screen width less a 32 dp margin, e.g. 1080 px at density 3 → 1080 − 96 = 984 px.
        screenWidth = UiUtil.getScreenWidth(getApplicationContext()) - UiUtil.dip2px(getApplicationContext(), 32);
        thumbW = getResources().getDimensionPixelSize(R.dimen.dp_18);
        // With a 54 px thumb dimension, 984 − 108 = 876 px of track.
        sbWidth = screenWidth - getResources().getDimensionPixelSize(R.dimen.dp_18) * 2;
        Glide.with(getApplicationContext()).asGif().load(R.drawable.new_gif_load).into(binding.ivLoading);
        RelativeLayout.LayoutParams ivLoadingBgLayoutParams = (RelativeLayout.LayoutParams) binding.ivLoadingBg.getLayoutParams();

        // Sizing waits for the first layout pass, because measured sizes are zero before it.
        binding.ivLoadingBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.rlVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int measuredWidth = binding.ivLoadingBg.getMeasuredWidth();
                int measuredHeight = binding.ivLoadingBg.getMeasuredHeight();
                //根据比例来确定播放器的实际大小
                switch (viewModel.type) {
                    // 16x9 keeps the measured width and derives the height, e.g. 900 × 9 / 16 =
                    // 506 with integer division.
                    case "16x9":
                        ivLoadingBgLayoutParams.height = measuredWidth * 9 / 16;
                        binding.ivLoadingBg.setLayoutParams(ivLoadingBgLayoutParams);
                        break;
                    // 9x16 keeps the measured height and derives the width.
                    case "9x16":
                        ivLoadingBgLayoutParams.width = measuredHeight * 9 / 16;
                        binding.ivLoadingBg.setLayoutParams(ivLoadingBgLayoutParams);
                        break;
                    // Any other type, including 1x1, becomes a square of the smaller measured
                    // side.
                    default:
                        ivLoadingBgLayoutParams.height = Math.min(measuredWidth, measuredHeight);
                        ivLoadingBgLayoutParams.width = ivLoadingBgLayoutParams.height;
                        binding.ivLoadingBg.setLayoutParams(ivLoadingBgLayoutParams);
                        Log.e(TAG, "editVideo: 比例转换异常");
                        break;
                }
            }
        });

        ConstraintLayout.LayoutParams videoViewLayoutParams = (ConstraintLayout.LayoutParams) binding.rlVideoView.getLayoutParams();

        // Same aspect rule for the player container, except that an unknown type leaves the
        // measured size unchanged.
        binding.rlVideoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.rlVideoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int measuredWidth = binding.rlVideoView.getMeasuredWidth();
                int measuredHeight = binding.rlVideoView.getMeasuredHeight();

                //根据比例来确定播放器的实际大小
                switch (viewModel.type) {
                    case "1x1":
                        videoViewLayoutParams.height = Math.min(measuredWidth, measuredHeight);
                        videoViewLayoutParams.width = videoViewLayoutParams.height;
                        binding.rlVideoView.setLayoutParams(videoViewLayoutParams);

                        break;
                    case "16x9":
                        // e.g. 1000 px wide → 562 px high.
                        videoViewLayoutParams.height = measuredWidth * 9 / 16;
                        binding.rlVideoView.setLayoutParams(videoViewLayoutParams);
                        break;
                    case "9x16":
                        // e.g. 1600 px high → 900 px wide.
                        videoViewLayoutParams.width = measuredHeight * 9 / 16;
                        binding.rlVideoView.setLayoutParams(videoViewLayoutParams);
                        break;
                    default:
                        Log.e(TAG, "editVideo: 比例转换异常");
                        break;
                }
            }

        });

        binding.rsbCut.getLeftSeekBar().setThumbDrawableId(R.mipmap.ic_control_left);
        binding.rsbCut.getRightSeekBar().setThumbDrawableId(R.mipmap.ic_control_right);

        // A full init empties the shared bitmap list and builds a new adapter. Each thumbnail is a
        // tenth of the track, e.g. (984 − 108) / 10 = 87 px, so ten frames span the bar.
        if (!isReset) {
            viewModel.bitmaps.clear();
            videoFrameAdapter = new VideoFrameAdapter(R.layout.view_video_frame, viewModel.bitmaps, (screenWidth - thumbW * 2) / 10, thumbW);
            videoFrameAdapter.bindToRecyclerView(binding.reFrame);
        }
        // The layout manager refuses horizontal scrolling, so the frame strip stays aligned under
        // the trim bar.
        binding.reFrame.setLayoutManager(cantScrollLayoutManager);

        // A zero duration becomes 1 so the ratios below never divide by zero.
        if (viewModel.currentModel.getVideoDuration() == 0) {
            viewModel.currentModel.setVideoDuration(1);
        }
        // Trim points as fractions of the clip, e.g. start 2000, end 8000, duration 10000 → 0.2
        // and 0.8.
        float currentLeft = (float) viewModel.currentModel.getStartTime() / (float) viewModel.currentModel.getVideoDuration();
        float currentRight = (float) viewModel.currentModel.getEndTime() / (float) viewModel.currentModel.getVideoDuration();

        //初始化区段剪辑控件
        initCropTimeBar(currentLeft, currentRight);
        refreshCoverWidth(currentLeft, currentRight);
        drawProgressScale();
        // The default crop is start 0 with end equal to the restrict duration; refreshCropTime
        // uses it to choose which length to show.
        refreshCropTime(viewModel.currentModel.getStartTime() == 0 && viewModel.currentModel.getEndTime() == viewModel.currentModel.getRestrictDuration());
        binding.ivCheckBox.setOnCheckedChangeListener(mCheckedListener);
        // This click listener only logs; starting and stopping playback happen in
        // mCheckedListener, which fires on the same toggle.
        binding.ivCheckBox.setOnClickListener((v) -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoPlay", params);
        });

        binding.rsbCut.setOnRangeChangedListener(mOnRangeChangedListener);

        Drawable drawable = ResUtils.getDrawable(R.drawable.checkbox_style);
        // setCompoundDrawables draws the drawable at its own bounds, so without this 21 dp box the
        // check mark would have no size.
        drawable.setBounds(0, 0, DensityUtils.dp2px(21f), DensityUtils.dp2px(21f));//此段代码不可少
        binding.scb.setCompoundDrawables(drawable, null, null, null);

        // Checking backs up every clip's volume into lastVolume and then copies the current volume
        // to all of them; the backup has to come first or the old value is lost. Unchecking
        // restores lastVolume for every clip except the current one, matched by resource id.
        binding.scb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ToastUtil.showAtCenter(this, R.string.key_use_volume_to_all);
                viewModel.logicBeanList.forEach(dataJsonBean -> {
                    dataJsonBean.setLastVolume(dataJsonBean.getVolume());//备份旧音量
                    dataJsonBean.setVolume(viewModel.currentModel.getVolume());//用类似一键设置音量
                });
                WxBehaviorLog.getInstance().uploadLogRecord("click_editProductPage_volumeDailog_fadeInFadeOut");
            } else {
                ToastUtil.showAtCenter(this, R.string.key_cancel_use_volume_to_all);
                for (FreeNewEditVideoModel.DataJsonBean dataJsonBean : viewModel.logicBeanList) {
                    // The current clip's resource id must be non-null, since equals is called on
                    // it.
                    if (viewModel.currentModel.getOssResourceId().equals(dataJsonBean.getOssResourceId())) {
                        continue;
                    }
                    dataJsonBean.setVolume(dataJsonBean.getLastVolume());
                }
            }
        });
    }

    /**
     * Horizontal, not reversed, with scrolling switched off.
     */
    LinearLayoutManager cantScrollLayoutManager = new LinearLayoutManager(MgEditVideoActivity.this, LinearLayoutManager.HORIZONTAL, false) {
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    };

    /**
     * Turns the millisecond trim of the current clip into second-based timer values and a
     * duration. Runs before changing clips and before saving, so each visited clip carries its own
     * timers.
     */
    private void handleSaveTime() {
        // Start is truncated to whole seconds, e.g. 3700 ms → 3.
        viewModel.currentModel.setStartTimer(Double.valueOf(viewModel.currentModel.getStartTime()).intValue() / 1000);
        // A span no longer than half the restrict duration plus 5 ms is widened to half the
        // restrict duration. For restrict 15000: 7.5 is kept at one decimal, then intValue gives
        // 7, so start 3 → end 10. A longer span keeps its own end, e.g. 12500 ms → 12.5.
        if (viewModel.currentModel.getEndTime() - viewModel.currentModel.getStartTime() <= viewModel.currentModel.getRestrictDuration() * 0.5 + 5) {
            int time = new BigDecimal(viewModel.currentModel.getRestrictDuration() * 0.5 / 1000.0)
                    .setScale(1, BigDecimal.ROUND_HALF_DOWN)
                    .intValue();
            viewModel.currentModel.setEndTimer(viewModel.currentModel.getStartTimer() + time);
        } else {
            viewModel.currentModel.setEndTimer(viewModel.currentModel.getEndTime() / 1000.0);
        }
        double currentDuration = viewModel.currentModel.getEndTimer() - viewModel.currentModel.getStartTimer();
        viewModel.currentModel.setDuration(currentDuration);

        // Mute follows volume on every clip, so volumes copied by apply-to-all are reflected as
        // well.
        for (FreeNewEditVideoModel.DataJsonBean dataJsonBean : viewModel.logicBeanList) {
            dataJsonBean.setMute(dataJsonBean.getVolume() == 0);
        }
    }

    /**
     * Sizes the dimmed covers outside the trim range. With screen 984, track 876, thumb 54, left
     * 0.2 and right 0.8: the left cover is 175 + 54 − 2 = 227 px, the right edge is 700 + 54 = 754
     * px, and the right cover is 984 − 754 + 2 = 232 px.
     */
    private void refreshCoverWidth(float currentLeft, float currentRight) {
        int rightWidth = (int) (currentRight * sbWidth + thumbW);
        int restWidth = screenWidth - rightWidth + 2;
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) binding.vCoverLeft.getLayoutParams();
        leftParams.width = (int) (currentLeft * sbWidth) + thumbW - 2;

        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) binding.vCoverRight.getLayoutParams();
        rightParams.width = restWidth;
        binding.vCoverLeft.setLayoutParams(leftParams);
        binding.vCoverRight.setLayoutParams(rightParams);
    }

    /**
     * Enables each edit control, or dims it to 0.6 alpha and disables it. The alone control is
     * also dimmed when the clip is its only element. The alone and delete controls stay hidden in
     * both states, and the middle control is always made invisible.
     */
    private void refreshFunctionWidgetState(boolean enable) {
        if (enable) {
            binding.ivVolume.setAlpha(1f);
            binding.tvVolume.setAlpha(1f);
            binding.rlVolume.setEnabled(true);
            binding.ivDegree.setAlpha(1f);
            binding.tvDegree.setAlpha(1f);
            binding.rlDegree.setEnabled(true);
            binding.ivReplace.setAlpha(1f);
            binding.tvReplace.setAlpha(1f);
            binding.rlReplace.setEnabled(true);
            binding.ivVideoAlone.setAlpha(viewModel.currentModel.isOnlyOneElement() ? 0.6f : 1f);
            binding.tvVideoAlone.setAlpha(viewModel.currentModel.isOnlyOneElement() ? 0.6f : 1f);
            binding.rlVideoAlone.setEnabled(!viewModel.currentModel.isOnlyOneElement());
            binding.rlVideoAlone.setVisibility(View.GONE);
            binding.ivReset.setAlpha(1f);
            binding.ivReset.setEnabled(true);
            binding.ivDelete.setAlpha(1f);
            binding.ivDelete.setEnabled(true);
            binding.ivDelete.setVisibility(View.GONE);
            binding.scb.setAlpha(1f);
            binding.scb.setEnabled(true);
            binding.tvApplyAll.setAlpha(1f);
            binding.tvApplyAll.setEnabled(true);
        } else {

            binding.ivVolume.setAlpha(0.6f);
            binding.tvVolume.setAlpha(0.6f);
            binding.rlVolume.setEnabled(false);
            binding.ivDegree.setAlpha(0.6f);
            binding.tvDegree.setAlpha(0.6f);
            binding.rlDegree.setEnabled(false);
            binding.ivReplace.setAlpha(0.6f);
            binding.tvReplace.setAlpha(0.6f);
            binding.rlReplace.setEnabled(false);
            binding.ivVideoAlone.setAlpha(0.6f);
            binding.tvVideoAlone.setAlpha(0.6f);
            binding.rlVideoAlone.setEnabled(false);
            binding.rlVideoAlone.setVisibility(View.GONE);
            binding.ivReset.setAlpha(0.6f);
            binding.ivReset.setEnabled(false);
            binding.ivDelete.setAlpha(0.6f);
            binding.ivDelete.setEnabled(false);
            binding.ivDelete.setVisibility(View.GONE);
            binding.scb.setAlpha(0.6f);
            binding.scb.setEnabled(false);
            binding.tvApplyAll.setAlpha(0.6f);
            binding.tvApplyAll.setEnabled(false);
        }
        // Previous and next need more than one clip and a position away from that end, e.g. 3
        // clips at index 0 → next only. Because they are disabled at the ends, the index changes
        // in onClick stay in range.
        boolean canNext = viewModel.logicBeanList.size() > 1 && viewModel.index != viewModel.logicBeanList.size() - 1;
        boolean canPre = viewModel.logicBeanList.size() > 1 && viewModel.index != 0;

        binding.ivNext.setEnabled(enable && canNext);
        binding.ivNext.setAlpha(enable && canNext ? 1f : 0.6F);

        binding.ivPrevious.setEnabled(enable && canPre);
        binding.ivPrevious.setAlpha(enable && canPre ? 1f : 0.6F);

        binding.ivCheckBox.setAlpha(enable ? 1f : 0.6F);
        binding.btSave.setAlpha(enable ? 1f : 0.6F);
        binding.btSave.setEnabled(enable);
        // Different background for the trim area while loading or disabled.
        binding.rlEdit.setBackground(enable ? getResources().getDrawable(R.drawable.product_video_thumb_background) : getResources().getDrawable(R.drawable.product_video_thumb_load_bg));
        binding.rlControlMiddle.setVisibility(View.INVISIBLE);

    }

    private void doVideoRotate(int degree) {
        // Updates the background frame and the player render to the new angle, then seeks back to
        // the trim start. An active preview is stopped by unchecking the play box.
        setDegreeBg(degree);
        MyListPlayer.get().updateRender(degree, -999);
        //修改旋转后跳转回到首帧
        MyListPlayer.get().seekTo(Double.valueOf(viewModel.currentModel.getStartTime()).intValue());
        if (binding.ivCheckBox.isChecked()) {
            binding.ivCheckBox.setChecked(false);
        }
    }

    /**
     * Base frame at 0°; the 90/180/270 fields cache rotated copies built on first use and cleared
     * when a new base frame arrives.
     */
    private Bitmap bgBitmap;
    private Bitmap bgBitmap0;
    private Bitmap bgBitmap90;
    private Bitmap bgBitmap180;
    private Bitmap bgBitmap270;

    public void setDegreeBg(int degree) {
        // Does nothing until a background frame has loaded.
        if (bgBitmap == null) {
            return;
        }
        Bitmap target = null;

        switch (degree) {
            case 0:
                target = bgBitmap;
                break;
            case 90:
                if (bgBitmap90 == null) {
                    bgBitmap90 = rotateBitmap(bgBitmap, degree);
                }
                target = bgBitmap90;
                break;
            case 180:
                if (bgBitmap180 == null) {
                    bgBitmap180 = rotateBitmap(bgBitmap, degree);
                }
                target = bgBitmap180;
                break;
            case 270:
                if (bgBitmap270 == null) {
                    bgBitmap270 = rotateBitmap(bgBitmap, degree);
                }
                target = bgBitmap270;
                break;
            // Any angle other than the four quarter turns leaves target null, which clears the
            // image.
            default:
                break;
        }
        binding.ivVideoBg.setImageBitmap(target);
    }

    /**
     * Returns a new bitmap rotated about its origin with filtering on; quarter turns swap the
     * size, e.g. 1280×720 at 90° → 720×1280.
     */
    private Bitmap rotateBitmap(Bitmap origin, int degree) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // 围绕原地进行旋转
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    private void initCropTimeBar(float currentLeft, float currentRight) {
        // Configures the 0–100 percent bar. A clip shorter than half the restrict duration (e.g.
        // 5000 < 7500 for restrict 15000) gets fixed values of 100. Otherwise the last two
        // arguments come from half and full restrict duration as percentages, e.g. restrict 15000
        // and video 20000 → 37.5 and 75, each capped at 100.
        if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
            //视频短于0.5倍限制时长，则全选
            binding.rsbCut.setRange(0, 100, 100, 100);
        } else {
            float minValue = (float) (viewModel.currentModel.getRestrictDuration() * 0.5 / viewModel.currentModel.getVideoDuration() * 100);
            float maxValue = (float) (viewModel.currentModel.getRestrictDuration() * 1.0 / viewModel.currentModel.getVideoDuration() * 100);
            // 限制最小值
            if (minValue > 100) {
                minValue = 100;
            }

            // 限制超出
            if (maxValue > 100) {
                maxValue = 100;
            }

            // With duration editing disabled, both values are the full-restrict percentage.
            if (viewModel.currentModel.isDisableDuration()) {
                binding.rsbCut.setRange(0, 100, maxValue, maxValue);
            } else {
                binding.rsbCut.setRange(0, 100, minValue, 100);
            }
        }

        // Fractions become percentages for the bar.
        float leftProgress = currentLeft * 100;

        float rightProgress = currentRight * 100;

        // 右滑块不得小于0.5倍限制时长对应的位置
        float minRight = (float) (viewModel.currentModel.getRestrictDuration() * 0.5 / viewModel.currentModel.getVideoDuration() * 100);

        // A left position outside 0–100 falls back to 0.
        if (leftProgress < 0 || leftProgress > 100) {
            leftProgress = 0;
        }

        // The right handle is raised to at least half the restrict duration, e.g. 30 → 37.5 in the
        // example above, or capped at 100.
        if (rightProgress < minRight) {
            rightProgress = minRight;
        } else if (rightProgress > 100) {
            rightProgress = 100;
        }

        // A failure while setting the handles is printed and ignored, so the screen still opens.
        try {
            binding.rsbCut.setProgress(leftProgress, rightProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_volume) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoVolume", params);
            // Stops any preview before the volume sheet opens.
            binding.ivCheckBox.setChecked(false);
            WxBehaviorLog.getInstance().uploadLogRecord("freeTemplate_click_editVideoPage_volume");
            // The third constructor argument is 1 when apply-to-all is off. A muted clip passes
            // volume 0 instead of its stored level.
            boolean flag = !binding.scb.isChecked();
            AudioInfoBean bean = new AudioInfoBean(
                    viewModel.currentModel.getCurrentVideoUrl(),
                    "Default",
                    flag ? 1 : 0,
                    viewModel.currentModel.isMute() ? 0 : viewModel.currentModel.getVolume(),
                    viewModel.currentModel.getOssResourceId());
            // On confirm, the old volume is backed up before the new one is stored. If
            // apply-to-all is on, the new volume is copied to every other clip, each backed up
            // first. The player then gets the new volume and playback restarts through the play
            // box.
            EditVideoVolumeFragment editVideoVolumeFragment = EditVideoVolumeFragment.newInstance(bean, (result) -> {
                viewModel.currentModel.setLastVolume(viewModel.currentModel.getVolume());//备份旧音量
                viewModel.currentModel.setVolume(result.getVolume());
                if (binding.scb.isChecked()) {
                    for (FreeNewEditVideoModel.DataJsonBean dataJsonBean : viewModel.logicBeanList) {
                        if (viewModel.currentModel.getOssResourceId().equals(dataJsonBean.getOssResourceId())) {
                            continue;
                        }
                        dataJsonBean.setLastVolume(dataJsonBean.getVolume());//备份旧音量
                        dataJsonBean.setVolume(viewModel.currentModel.getVolume());
                    }
                }

                Log.d(TAG, String.format(Locale.getDefault(), "refresh current index:%d,json:%s", viewModel.index, StringExtKt.toJson(viewModel.logicBeanList)));
                MyListPlayer.get().setVolume(viewModel.currentModel.getVolume() / 100f, viewModel.currentModel.getVolume() / 100f);
                binding.ivCheckBox.setChecked(true);
            });
            editVideoVolumeFragment.show(getSupportFragmentManager(), "EditVideoVolumeFragment");
        } else if (view.getId() == R.id.rl_degree) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoRevolve", params);
            // Cycles the angle 0 → 90 → 180 → 270 → 0; anything above 270, e.g. 360, resets to 0.
            viewModel.currentModel.setOrientation(viewModel.currentModel.getOrientation() + 90);
            viewModel.currentModel.setOrientation(viewModel.currentModel.getOrientation());
            if (viewModel.currentModel.getOrientation() > 270) {
                viewModel.currentModel.setOrientation(0);
            }
            WxBehaviorLog.getInstance().uploadLogRecord("freeTemplate_click_editVideoPage_rotate");
            doVideoRotate(viewModel.currentModel.getOrientation());
        } else if (view.getId() == R.id.rl_replace) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoReplace", params);
            onFinish(viewModel.index, EXCHANGE);
        } else if (view.getId() == R.id.rl_video_alone) {
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoAddScene");
            onFinish(viewModel.index, INDEPENDENT_SCENE);
        } else if (view.getId() == R.id.iv_previous) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoPrevious", params);
            // Leaving a clip pauses playback and saves its timers before the index moves. The UI
            // is then rebuilt for the new clip and apply-to-all is cleared.
            if (MyListPlayer.get().isPlaying()) {
                MyListPlayer.get().pause();
            }
            handleSaveTime();
            viewModel.index--;
            viewModel.showCurrentModelData(false);
            initUI(false);
            binding.scb.setChecked(false,true);

        } else if (view.getId() == R.id.iv_next) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoNext", params);
            if (MyListPlayer.get().isPlaying()) {
                MyListPlayer.get().pause();
            }
            handleSaveTime();
            viewModel.index++;
            viewModel.showCurrentModelData(false);
            initUI(false);
            binding.scb.setChecked(false,true);
        } else if (view.getId() == R.id.iv_delete) {
            WxBehaviorLog.getInstance().uploadLogRecord("freeTemplate_click_editVideoPage_delete");
            // Asks for confirmation. Confirm blanks the clip's cover and video URLs and returns
            // DELETE with the current index; cancel only closes the dialog.
            new ConfirmDialog2.Builder().context(this).titleText(this.getString(R.string.key_edit_delete_resource_confirm)).cancelText(this.getString(R.string.dialog_cancel)).confirmText(this.getString(R.string.template_delete)).clickListener(new ConfirmDialog2.ClickListener() {
                @Override
                public void onConfirm(View dialogView, ConfirmDialog2 confirmDialog) {
                    WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoDelete");
                    viewModel.currentModel.setCurrentCoverUrl("");
                    viewModel.currentModel.setCurrentVideoUrl("");
                    onFinish(viewModel.index, DELETE);
                    confirmDialog.dismiss();
                }

                @Override
                public void onCancel(View dialogView, ConfirmDialog2 confirmDialog) {
                    confirmDialog.dismiss();
                }
            }).show();
        } else if (view.getId() == R.id.iv_close) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoCancel", params);
            // Cancel discards every edit, so the result carries the untouched source data with
            // index -1.
            viewModel.logicBeanList = BeanUtils.deepCopy(viewModel.sourceList);//深拷贝还原data_json
            onFinish(-1, CANCEL);
        } else if (view.getId() == R.id.iv_reset) {
            // On confirm, the view model reloads the clip's data in reset mode, the UI is rebuilt
            // while keeping the adapter, and rotation and volume are pushed to the player again.
            new ConfirmDialog2.Builder().context(this).titleText(this.getString(R.string.key_video_reset)).cancelText(this.getString(R.string.dialog_cancel)).confirmText(this.getString(R.string.key_video_reset_action)).clickListener(new ConfirmDialog2.ClickListener() {
                @Override
                public void onConfirm(View view, ConfirmDialog2 confirmDialog) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("is_mg", "true");
                    WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoDefault", params);
                    viewModel.showCurrentModelData(true);
                    initUI(true);
                    doVideoRotate(viewModel.currentModel.getOrientation());
                    MyListPlayer.get().setVolume(viewModel.currentModel.getVolume() / 100f, viewModel.currentModel.getVolume() / 100f);
                    confirmDialog.dismiss();
                }

                @Override
                public void onCancel(View view, ConfirmDialog2 confirmDialog) {
                    confirmDialog.dismiss();
                }
            }).show();
        } else if (view.getId() == R.id.bt_save) {
            // For a clip shorter than half the restrict duration, the end may now lie past the
            // clip; the playback poll also stops at the clip length in that case.
            if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
                //视频长度小于0.5倍限制时长，保存的时候，结束时间为start+最大时长
                viewModel.currentModel.setEndTime(viewModel.currentModel.getStartTime() + viewModel.currentModel.getRestrictDuration());
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoSave", params);
            handleSaveTime();
            onFinish(-1, COMPLETE);
        } else if (view.getId() == R.id.tv_apply_all) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_AllVideo", params);
            // Toggling the box here fires its change listener, which applies or restores the
            // volumes.
            binding.scb.setChecked(!binding.scb.isChecked());
        }
    }

    /**
     * Can be called from the Timer thread, so the layout change is posted to the main handler. The
     * marker sits at the larger of the play position ratio and the left handle's ratio, so it
     * never shows left of the trim start, e.g. left at 20 → 0.2 × 876 + 54 = 229 px. Short clips
     * pin it to the track start.
     */
    private void drawProgressScale() {
        HandlerUtil.getMainHandler().post(() -> {
            int progress = MyListPlayer.get().getCurrentPosition();
            float min = (binding.rsbCut.getLeftSeekBar().getProgress()) / 100f;

            double per = progress / viewModel.currentModel.getVideoDuration();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ivThumbProgress.getLayoutParams();

            layoutParams.leftMargin = (int) (Math.max(per, min) * sbWidth) + thumbW;
            if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
                layoutParams.leftMargin = thumbW;
            }
            binding.ivThumbProgress.setLayoutParams(layoutParams);
        });
    }

    /**
     * Shows "too short" when the clip is under half the restrict duration. For the default crop of
     * a clip between half and full restrict, it shows the whole clip length. Otherwise it shows
     * the selected span, e.g. 9260 − 2000 = 7260 ms → 7.3s.
     */
    private void refreshCropTime(boolean defaultCrop) {

        if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
            viewModel.mAdjustDurationTip.set(getResources().getString(R.string.key_edit_video_too_short));
        } else if (viewModel.currentModel.getRestrictDuration() * 0.5 <= viewModel.currentModel.getVideoDuration()
                && viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration()
                && defaultCrop) {
            double time = viewModel.currentModel.getVideoDuration() * 1.0 / 1000d;
            viewModel.mAdjustDurationTip.set(new BigDecimal(time).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue() + "s");
        } else {
            double time = (viewModel.currentModel.getEndTime() - viewModel.currentModel.getStartTime()) * 1.0 / 1000d;
            viewModel.mAdjustDurationTip.set(new BigDecimal(time).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue() + "s");
        }
    }

    /**
     * The play box drives playback. Checking starts the poll and either starts again from the
     * player's state 6 or resumes a paused player; unchecking stops the poll and pauses.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedListener = (buttonView, isChecked) -> {
        if (isChecked) {
            // 6: 播放完成状态
            if (MyListPlayer.get().getState() == 6) {
                startCountDown();
                MyListPlayer.get().start();
                return;
            }
            if (!MyListPlayer.get().isPlaying()) {
                startCountDown();
                MyListPlayer.get().resume();
            }
        } else {
            stopCountDown();
            if (MyListPlayer.get().isPlaying()) {
                MyListPlayer.get().pause();
            }
        }
    };
    /**
     * Handle values are percentages of the clip, e.g. 25 and 75 of 20000 ms → start 5000, end
     * 15000. Each change seeks to the new start and refreshes the length text, covers and marker.
     */
    private OnCustomRangeChangedListener mOnRangeChangedListener = new OnCustomRangeChangedListener() {
        @Override
        public void onRangeChanged(CustomRangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
            Log.d(TAG, String.format("leftValue:%f,rightValue:%f,isFromUser:%b", leftValue, rightValue, isFromUser));
            viewModel.currentModel.setStartTime(Double.valueOf(viewModel.currentModel.getVideoDuration() * (leftValue / 100)).intValue());
            viewModel.currentModel.setEndTime(Double.valueOf(viewModel.currentModel.getVideoDuration() * (rightValue / 100)).intValue());
            MyListPlayer.get().seekTo(Double.valueOf(viewModel.currentModel.getStartTime()).intValue());
            refreshCropTime(false);
            refreshCoverWidth(leftValue / 100, rightValue / 100);
            drawProgressScale();
            // Marks the clip as having a user-changed trim.
            viewModel.currentModel.setChangeTime(true);
        }

        @Override
        public void onStartTrackingTouch(CustomRangeSeekBar seekBar, int isLeft) {

            // Dragging stops the preview, except for clips too short to trim.
            if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
                return;
            }
            if (binding.ivCheckBox.isChecked()) {
                binding.ivCheckBox.setChecked(false);
            }
        }

        @Override
        public void onStopTrackingTouch(CustomRangeSeekBar seekBar, int isLeft) {
            HashMap<String, String> params = new HashMap<>();
            params.put("is_mg", "true");
            WxBehaviorLog.getInstance().uploadLogRecord("Click_EditVideoPage_VideoCrop", params);
            if (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getRestrictDuration() * 0.5) {
                return;
            }
            // When isLeft is not 2 and the span is at or below the minimum plus 5 ms, a toast
            // shows the minimum in seconds, e.g. restrict 15000 → "7.5".
            if (isLeft != 2 && viewModel.currentModel.getEndTime() - viewModel.currentModel.getStartTime() <= viewModel.currentModel.getRestrictDuration() * 0.5 + 5) {
                double mustSec = new BigDecimal(viewModel.currentModel.getRestrictDuration() * 0.5 / 1000.0)
                        .setScale(1, BigDecimal.ROUND_HALF_DOWN)
                        .doubleValue();
                ToastUtil.showAtCenter(getApplicationContext(),String.format(getResources().getString(R.string.key_edit_page_duration_min),String.valueOf(mustSec)));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if the play box is still checked and the player is in a playback
        // state.
        if (binding.ivCheckBox.isChecked() && MyListPlayer.get().isInPlaybackState()) {
            MyListPlayer.get().resume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unchecking goes through mCheckedListener, which stops the poll and pauses.
        if (binding.ivCheckBox.isChecked()) {
            binding.ivCheckBox.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The poll is stopped before the shared player is destroyed and its listeners removed.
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
        // Every exit, including onFinish, uses this fade-out transition.
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.alpha_out);
    }

    /**
     * Wall-clock time when the current poll began; it limits one preview run to the clip length.
     */
    long startTime = 0;

    private void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Restarts the poll every 20 ms on the Timer's own thread. Playback stops when the position
     * reaches the trim end; when the end lies past the clip and the position reaches the clip
     * length (e.g. end 12000, length 10000 → stops at 10000); or when the run lasts longer than
     * the clip. The player then seeks back to the start, and the play box is unchecked on the main
     * thread, which also cancels this timer.
     */
    private void startCountDown() {
        stopCountDown();
        startTime = System.currentTimeMillis();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                drawProgressScale();
                if (MyListPlayer.get().getCurrentPosition() >= viewModel.currentModel.getEndTime() ||
                        (viewModel.currentModel.getVideoDuration() < viewModel.currentModel.getEndTime()
                                && MyListPlayer.get().getCurrentPosition() >= viewModel.currentModel.getVideoDuration())
                        || System.currentTimeMillis() - startTime > viewModel.currentModel.getVideoDuration()) {
                    MyListPlayer.get().seekTo((int) viewModel.currentModel.getStartTime());
                    drawProgressScale();
                    if (binding.ivCheckBox.isChecked()) {
                        HandlerUtil.getMainHandler().post(() -> binding.ivCheckBox.setChecked(false));
                    }
                }
            }
        }, 0, 20);
    }

    /**
     * Reacts to a few player event codes. One stores the player's maximum duration in the view
     * model, two uncheck the play box, and two pause once after initPlayer.
     */
    private class MyPlayerEventListener implements OnPlayerEventListener {

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            switch (eventCode) {
                case -99018:
                    viewModel.initMaxDuration(MyListPlayer.get().getMaxDuration());
                    break;
                case -99016:
                    Log.d(TAG, "播放完成");
                    binding.ivCheckBox.setChecked(false);
                    break;
                case -99015:
                case -99004:
                    if (initPlayer) {
                        MyListPlayer.get().pause();
                        initPlayer = false;
                    }
                    break;
                case -99005:
                    binding.ivCheckBox.setChecked(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On any player error, the local video file is deleted and the download is marked failed; the
     * status callback then hides the video and disables the controls.
     */
    private class MyErrorEventListener implements OnErrorEventListener {
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            MicrosdUtil.deleteFile(getApplicationContext(), new File(viewModel.currentModel.getVideoPath()));
            viewModel.refreshDownloadStatus(MgEditVideoViewModel.DOWNLOAD_STATUS_FAILED);
        }
    }
}
