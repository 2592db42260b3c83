/*
 * Runs a video trim screen: the user picks a start and end time on a range seek bar over a strip
 * of ten sampled frames, can rotate the preview, plays it back, and returns the choice to the
 * caller through setResult. initData loads the view model's data, dims the controls and lays out
 * the UI. The status observer then starts the player, samples frames and enables the controls once
 * the video is downloaded or local. Times in viewModel.startTime, endTime, videoDuration and
 * restrictDuration are milliseconds and are shared by the seek bar, the player and the result.
 * While the play checkbox is checked, a 20 ms Timer moves the progress thumb and stops playback at
 * the end of the range.
 */
package com.tortadex.module_edit.page.edit.video_edit;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.storage.MicrosdUtil;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.bumptech.glide.Glide;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.module_edit.util.FastBlur;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.lib_base.widgt.player.MyListPlayer;
import com.tortadex.lib_base.widgt.seekbar.CustomRangeSeekBar;
import com.tortadex.lib_base.widgt.seekbar.OnCustomRangeChangedListener;
import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.VideoFrameAdapter;
import com.tortadex.module_edit.databinding.ProductVideoEditActivityBinding;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.base.BaseActivity;

/**
 * Reached through this route path; the caller gets startTime, endTime, videoPath, degree and
 * isLessThanLoop back as extras when the user completes.
 */
@Route(path = "/product/video_edit_new")
public class NewEditVideoActivity extends BaseActivity<ProductVideoEditActivityBinding, NewEditVideoViewModel> {


    /**
     * Polling timer for the playback thumb, created in startCountDown and cancelled in
     * stopCountDown; its task runs on the Timer's own thread, not the main thread.
     */
    private Timer mTimer;
    private VideoFrameAdapter videoFrameAdapter;
    /**
     * Frame thumbnails shown by videoFrameAdapter, which holds this same list; loadFrame changes
     * it only through runnables posted to the main looper, and onDestroy recycles every entry.
     */
    private List<Bitmap> bitmaps;
    /**
     * Blurred copy of the first sampled frame, drawn behind the preview; stays null until
     * loadFrame has produced a first frame.
     */
    private Bitmap bgBitmap;
    /**
     * Rotated copies of bgBitmap, each built on first use in setDegreeBg and then reused for that
     * angle.
     */
    private Bitmap bgBitmap90;
    private Bitmap bgBitmap180;
    private Bitmap bgBitmap270;
    private Bitmap bgBitmap0;
    /**
     * Kept in a field so onStart and onDestroy can remove the same instance from the player before
     * a new one is added.
     */
    private MyErrorEventListener myErrorEventListener;
    private int screenWidth;
    private int screenHeight;
    /**
     * thumbW is one seek-bar thumb (dp_18) in pixels and sbWidth is the track between the two
     * thumbs, e.g. screenWidth 1080 and thumbW 54 give sbWidth 972.
     */
    private int thumbW;
    private int sbWidth;
    /**
     * 30 s download watchdog created in startCountDownTimer; cancelled once the video is ready or
     * the activity is destroyed.
     */
    private CountDownTimer timer;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.product_video_edit_activity;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        // The list must exist before initUI hands it to the adapter, and loadInitData must run
        // first because initUI reads preview sizes, durations and start time from the view model.
        super.initData();
        bitmaps = new ArrayList<>();
        viewModel.loadInitData();
        WxBehaviorLog.getInstance().uploadLogRecord("expose_editVideoPage");

        // Controls stay dimmed until the download status observer reports a usable video.
        setLoadedStatus(false);
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The error listener is replaced on every start, so at most one instance of this class
        // stays registered with the player.
        MyListPlayer.get().attachActivity(this);
        if (myErrorEventListener != null)
            MyListPlayer.get().removeErrorEventListener(myErrorEventListener);
        myErrorEventListener = new MyErrorEventListener();
        MyListPlayer.get().addOnErrorEventListener(myErrorEventListener);
    }

    private void initPlayer() {
        // The player is only attached here, after the status reports the file is usable; the
        // rotation and the start position are applied before the delayed pause.
        MyListPlayer.get().attachContainer(binding.videoView);
        MyListPlayer.get().setDataSource(new DataSource(viewModel.videoPath));
        MyListPlayer.get().updateRender(viewModel.degree, viewModel.startTime);
        // The pause runs 450 ms later on the main thread, so the preview is left paused until the
        // play checkbox resumes it.
        HandlerUtil.getMainHandler().postDelayed(() -> {
            MyListPlayer.get().pause();
        }, 450);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Fires on every status change: SUCCEED or LOCAL hides the loading GIF, cancels the
        // watchdog, starts the player, samples frames (only for a positive duration) and enables
        // the controls; any other status dims them again.
        viewModel.mDownloadStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.mDownloadStatus.get() == NewEditVideoViewModel.DOWNLOAD_STATUS_SUCCEED || viewModel.mDownloadStatus.get() == NewEditVideoViewModel.DOWNLOAD_STATUS_LOCAL) {
                    binding.ivLoading.setVisibility(View.GONE);
                    stopCountDownTimer();
                    initPlayer();
                    if (viewModel.videoDuration > 0) {
                        loadFrame();
                    }
                    setLoadedStatus(true);
                } else {
                    setLoadedStatus(false);
                }
            }
        });


    }

    private void initUI() {
        screenHeight = UiUtil.getScreenHeight(getApplicationContext());
        screenWidth = UiUtil.getScreenWidth(getApplicationContext());
        thumbW = getResources().getDimensionPixelSize(R.dimen.dp_18);
        sbWidth = screenWidth - 2 * getResources().getDimensionPixelSize(R.dimen.dp_18);
        Glide.with(getApplicationContext()).asGif().load(R.drawable.new_gif_load).into(binding.ivLoading);
        binding.rsbCut.getLeftSeekBar().setThumbDrawableId(R.mipmap.ic_control_left);
        binding.rsbCut.getRightSeekBar().setThumbDrawableId(R.mipmap.ic_control_right);

        // The preview container takes its size and top margin directly from values the view model
        // computed.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.rlVideoView.getLayoutParams();
        params.width = viewModel.previewWidth;
        params.height = viewModel.previewHeight;
        params.topMargin = viewModel.previewMarginTop;
        binding.rlVideoView.setLayoutParams(params);
        // Each ratio is multiplied by the screen height; for a 2000 px screen, rlEdit gets
        // bottomMargin 490, rlBottom height 490, the tip 408, the buttons 147 and the thumb 480.
        double editHeightScaleValue = 0.24507389162561577;   //编辑区域视频预览高度比例值
        double sbHeightScaleValue = 0.2044334975369458;      //进度条高度比例值，从底部到进度条高度
        double topHeightScaleValue = 0.07389162561576355;    //剩余部分的高度
        double thumbHeigetScaleValue = 0.24014778325123154;  //thumb高度比例值

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) binding.rlEdit.getLayoutParams();
        params1.bottomMargin = (int) (screenHeight * editHeightScaleValue);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) binding.rlBottom.getLayoutParams();
        params2.height = (int) (screenHeight * editHeightScaleValue);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) binding.tvVideoDurationTip.getLayoutParams();
        params3.bottomMargin = (int) (screenHeight * sbHeightScaleValue);

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) binding.rlBtn.getLayoutParams();
        params4.bottomMargin = (int) (screenHeight * topHeightScaleValue);

        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) binding.ivThumbProgress.getLayoutParams();
        params5.bottomMargin = (int) (screenHeight * thumbHeigetScaleValue);

        // The computed params are applied only after all five have been set.
        binding.rlEdit.setLayoutParams(params1);
        binding.tvVideoDurationTip.setLayoutParams(params3);
        binding.rlBtn.setLayoutParams(params4);
        binding.rlBottom.setLayoutParams(params2);
        binding.ivThumbProgress.setLayoutParams(params5);

        // Each frame cell is one tenth of the width between the two thumbs, e.g. (1080 - 2*54) /
        // 10 = 97 px, so ten frames fill the track.
        videoFrameAdapter = new VideoFrameAdapter(R.layout.view_video_frame, bitmaps, (screenWidth - 2 * thumbW) / 10, thumbW);
        videoFrameAdapter.bindToRecyclerView(binding.reFrame);
        // Horizontal scrolling is turned off so the frame strip stays lined up under the seek bar.
        binding.reFrame.setLayoutManager(cantScrollLayoutManager);

        // In fixed or advance mode the range is locked to restrictDuration: with videoDuration
        // 10000 and restrictDuration 4000, a startTime of 8000 becomes 6000..10000; with
        // restrictDuration 12000 the whole video 0..10000 is used.
        if (viewModel.bFixedEdit || viewModel.bAdvance) {
            if (viewModel.restrictDuration > viewModel.videoDuration) {
                viewModel.startTime = 0;
                viewModel.endTime = viewModel.videoDuration;
            } else if ((viewModel.startTime + viewModel.restrictDuration) > viewModel.videoDuration) {
                viewModel.startTime = viewModel.videoDuration - viewModel.restrictDuration;
                viewModel.endTime = viewModel.videoDuration;
            } else {
                viewModel.endTime = viewModel.startTime + viewModel.restrictDuration;
            }
        }


        // Start and end are turned into fractions of the whole video, e.g. 2000 and 6000 of 20000
        // give 0.1 and 0.3.
        float starPoi = ((float) viewModel.startTime) / viewModel.videoDuration;
        float endPoi = ((float) viewModel.endTime) / viewModel.videoDuration;
        initCropTimeBar(starPoi, endPoi);
        refreshCoverWidth(starPoi, endPoi);
        drawProgressScale();
        // defaultCrop is true only when the range is exactly 0..restrictDuration, which lets
        // refreshCropTime show the real video length for short videos.
        refreshCropTime(viewModel.startTime == 0 && viewModel.endTime == viewModel.restrictDuration);

        // The angle steps through 0, 90, 180, 270 and back to 0.
        binding.ivDegree.setOnClickListener(v -> {
            viewModel.degree += 90;
            if (viewModel.degree > 270) {
                viewModel.degree = 0;
            }
            WxBehaviorLog.getInstance().uploadLogRecord("click_editVideoPage_rotate");
            doVideoRotate(viewModel.degree);
        });

        // Tapping the preview only flips the checkbox; mCheckedListener does the actual play or
        // pause.
        binding.vVideo.setOnClickListener(v -> {
            binding.ivCheckBox.setChecked(!binding.ivCheckBox.isChecked());
        });
        binding.ivCheckBox.setOnCheckedChangeListener(mCheckedListener);
        binding.tvComplete.setOnClickListener(v -> {
            // For a video shorter than half of restrictDuration the end is pushed to startTime +
            // restrictDuration, e.g. 1500 ms of video with restrictDuration 4000 gives endTime =
            // startTime + 4000, past the video's end.
            if (viewModel.videoDuration < viewModel.restrictDuration * 0.5) {
                viewModel.endTime = viewModel.startTime + viewModel.restrictDuration;
            }

            int cropTime = viewModel.endTime - viewModel.startTime;

            Map<String, String> myParams = new HashMap<>();
            // The log value is "1" when the cut is shorter than restrictDuration, "0" when longer
            // and the string "null" when equal.
            myParams.put("__isLessThanLoop__", cropTime < viewModel.restrictDuration ? "1" : cropTime > viewModel.restrictDuration ? "0" : "null");
            WxBehaviorLog.getInstance().uploadLogRecord("click_editVideoPage_save", myParams);
            Intent intent = new Intent();
            // Times go back as seconds in doubles, e.g. 2500 ms becomes 2.5.
            intent.putExtra("startTime", viewModel.startTime / 1000.0);
            intent.putExtra("endTime", viewModel.endTime / 1000.0);
            intent.putExtra("videoPath", viewModel.videoPath);
            intent.putExtra("degree", viewModel.degree);
            //isLessThanLoop:视频时长是否小于模板准入时长
            intent.putExtra("isLessThanLoop", viewModel.videoDuration < viewModel.restrictDuration + 0.5);
            // The range is returned only on this path; leaving the screen any other way gives no
            // result data.
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        binding.rsbCut.setOnRangeChangedListener(mOnRangeChangedListener);
    }

    /**
     * Sizes the two shade views outside the selected range: with sbWidth 972, thumbW 54,
     * screenWidth 1080, start 0.25 and end 0.75, the left one is 243+54-2 = 295 px and the right
     * one 1080-783+2 = 299 px.
     */
    private void refreshCoverWidth(float starPoi, float endPoi) {
        int width = sbWidth;
        int iw = thumbW;
        int x = (int) (iw + width * endPoi);
        int rightPoi = screenWidth - x;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.vCoverLeft.getLayoutParams();
        params.width = (int) (width * starPoi) + iw - 2;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) binding.vCoverRight.getLayoutParams();
        params1.width = rightPoi + 2;
        binding.vCoverLeft.setLayoutParams(params);
        binding.vCoverRight.setLayoutParams(params1);
    }

    /**
     * Checking starts the polling timer and resumes the player; unchecking pauses and stops
     * polling only if the player is currently playing.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedListener = (buttonView, isChecked) -> {
        if (isChecked) {
            startCountDown();
            if (!MyListPlayer.get().isPlaying()) {
                MyListPlayer.get().resume();
            }

        } else {
            if (MyListPlayer.get().isPlaying()) {
                stopCountDown();
                MyListPlayer.get().pause();
            }
        }
    };

    /**
     * Enables or dims the rotate and complete buttons and swaps the edit strip background; the
     * checkbox is only faded, its enabled state is not changed here.
     */
    private void setLoadedStatus(boolean loaded) {
        binding.ivDegree.setAlpha(loaded ? 1f : 0.15f);
        binding.ivDegree.setEnabled(loaded);
        binding.ivCheckBox.setAlpha(loaded ? 1f : 0.15f);
        binding.tvComplete.setAlpha(loaded ? 1f : 0.15f);
        binding.tvComplete.setEnabled(loaded);
        binding.rlEdit.setBackground(loaded ? getResources().getDrawable(R.drawable.product_video_thumb_background) : getResources().getDrawable(R.drawable.product_video_thumb_load_bg));
    }

    /**
     * The seek bar reports positions as percentages from 0 to 100, which are converted to
     * milliseconds here.
     */
    private OnCustomRangeChangedListener mOnRangeChangedListener = new OnCustomRangeChangedListener() {

        @Override
        public void onRangeChanged(CustomRangeSeekBar rangeSeekBar, float min, float max, boolean isFromUser) {
            //当Rang改变时在回调中设置裁剪的开始时间、截止时间。
            viewModel.startTime = (int) (viewModel.videoDuration * (min / 100f));
            // E.g. videoDuration 20000 with min 25 and max 60 gives startTime 5000 and endTime
            // 12000; the int casts truncate fractions of a millisecond.
            viewModel.endTime = (int) (viewModel.videoDuration * (max / 100f));
            // Every change seeks to the new start, so the paused preview shows the first frame of
            // the range.
            MyListPlayer.get().seekTo(viewModel.startTime);
            // Passing false makes the tip show the selected length rather than the default-crop
            // length.
            refreshCropTime(false);
            refreshCoverWidth(min / 100f, max / 100f);
            drawProgressScale();
        }

        @Override
        public void onStartTrackingTouch(CustomRangeSeekBar rangeSeekBar, int isLeft) {
            //当触摸开始时触发
            if (viewModel.videoDuration < viewModel.restrictDuration * 0.5) {
                // Videos shorter than half of restrictDuration skip the rest of this method, so
                // playback is not paused for them.
                return;
            }
            // Dragging pauses playback through mCheckedListener.
            if (binding.ivCheckBox.isChecked()) {
                binding.ivCheckBox.setChecked(false);
            }
        }


        @Override
        public void onStopTrackingTouch(CustomRangeSeekBar rangeSeekBar, int isLeft) {
            // The crop event is logged on every release, even for videos too short to edit.
            WxBehaviorLog.getInstance().uploadLogRecord("click_editVideoPage_crop");
            if (viewModel.videoDuration < viewModel.restrictDuration * 0.5) {
                return;
            }
            //当触摸停止时触发 ，用来更新播放视图
            if (isLeft == 2) {
                // Only an isLeft value of 2 seeks back to the start and re-checks the box to
                // resume playback; other values fall through to the mode-specific toasts.
                MyListPlayer.get().seekTo(viewModel.startTime);
                if (!binding.ivCheckBox.isChecked()) {
                    binding.ivCheckBox.setChecked(true);
                }
            } else if (viewModel.bAdvance) {
                ToastUtil.showAtCenter(getApplicationContext(), getResources().getString(R.string.key_edit_page_duration_advance_tip));
            } else if (viewModel.bFixedEdit) {
                ToastUtil.showAtCenter(getApplicationContext(), getResources().getString(R.string.key_edit_page_duration_cant_tip));
            } else {
                // A 5 ms tolerance is allowed at both limits: with restrictDuration 4000, a span
                // of 2005 ms or less shows the minimum tip "2.0", and 7995 ms or more shows the
                // maximum tip "8.0".
                if (viewModel.endTime - viewModel.startTime <= viewModel.restrictDuration * 0.5 + 5) {
                    double viewsMinDurationByTemplate = new BigDecimal(viewModel.restrictDuration * 0.5 / 1000).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                    ToastUtil.showAtCenter(getApplicationContext(), String.format(getResources().getString(R.string.key_edit_page_duration_min), String.valueOf(viewsMinDurationByTemplate)));
                }
                if (viewModel.endTime - viewModel.startTime >= viewModel.restrictDuration * 2.0 - 5.0) {
                    double viewsMaxDurationByTemplate = new BigDecimal(viewModel.restrictDuration * 2.0 / 1000.0).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                    ToastUtil.showAtCenter(getApplicationContext(), String.format(getResources().getString(R.string.key_edit_page_duration_max), String.valueOf(viewsMaxDurationByTemplate)));
                }
            }
        }
    };

    /**
     * Created during construction with this activity as the context; it reports that it cannot
     * scroll horizontally, which holds the strip in place.
     */
    LinearLayoutManager cantScrollLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false) {
        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    };

    /**
     * Samples ten frames on a background thread at steps of videoDuration/11, e.g. 22000 ms gives
     * frames at 0, 2000, ..., 18000 ms. The times are passed to the retriever in microseconds.
     */
    private void loadFrame() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The clear is posted to the main looper before any add is posted from this
                // thread, so the old frames are removed before the new ones arrive.
                new Handler(Looper.getMainLooper()).post(() -> bitmaps.clear());

                if (viewModel.videoDuration == 0) {
                    return;
                }

                if (TextUtils.isEmpty(viewModel.videoPath) || !new File(viewModel.videoPath).exists()) {
                    return;
                }

                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    // A failed setDataSource is only printed; the loop below still runs against
                    // the retriever.
                    mediaMetadataRetriever.setDataSource(viewModel.videoPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int duration = viewModel.videoDuration / 11;
                for (int i = 0; i < 10; i++) {
                    Bitmap bitmap;
                    // On API 27 and later the frame is fetched already bounded to 480x350 and then
                    // halved; older versions fetch the full frame and scale it to exactly 240x175.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        bitmap = mediaMetadataRetriever.getScaledFrameAtTime(i * duration * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 480, 350);
                    } else {
                        bitmap = mediaMetadataRetriever.getFrameAtTime(i * duration * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    }


                    if (bitmap != null) {
                        Bitmap scaledBitmap;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
                        } else {
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, 240, 175, false);
                        }
                        // The first frame is also used as the background, blurred on the main
                        // thread and then shown at the current rotation.
                        if (i == 0) {
                            bgBitmap = scaledBitmap;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    bgBitmap = FastBlur.blur(bgBitmap, 5, false);
                                    setDegreeBg(viewModel.degree);
                                }
                            });
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // 更新 UI 的操作
                                bitmaps.add(scaledBitmap);
                                videoFrameAdapter.notifyDataSetChanged();
                            }
                        });
                        // Only the source frame is recycled here; the scaled copy stays in use by
                        // the adapter and the background.
                        bitmap.recycle();
                    }
                }
                try {
                    // An IOException from release is rethrown as an unchecked RuntimeException on
                    // this worker thread.
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }


    /**
     * Updates the background and the player render for the new angle, passing -999 where
     * initPlayer passes the start time, then seeks to the range start; a checked box is cleared 20
     * ms later, which pauses playback.
     */
    private void doVideoRotate(int rotate) {
        setDegreeBg(rotate);
        MyListPlayer.get().updateRender(rotate, -999);
        MyListPlayer.get().seekTo(viewModel.startTime);
        if (binding.ivCheckBox.isChecked()) {
            HandlerUtil.getMainHandler().postDelayed(() -> {
                binding.ivCheckBox.setChecked(false);
            }, 20);
        }
    }

    /**
     * A null bgBitmap means no frame has loaded yet; loadFrame calls this again once it has one.
     * Angle 0 uses the unrotated bitmap, 90, 180 and 270 use the cached copies, and any other
     * value clears the image.
     */
    private void setDegreeBg(int rotation) {
        if (bgBitmap == null) {
            return;
        }

        Bitmap rotatedBitmap = bgBitmap;
        switch (rotation) {
            case 0:
                break;
            case 90:
                if (bgBitmap90 == null) {
                    bgBitmap90 = rotateBitmap(bgBitmap, rotation);
                }
                rotatedBitmap = bgBitmap90;
                break;
            case 180:
                if (bgBitmap180 == null) {
                    bgBitmap180 = rotateBitmap(bgBitmap, rotation);
                }
                rotatedBitmap = bgBitmap180;
                break;
            case 270:
                if (bgBitmap270 == null) {
                    bgBitmap270 = rotateBitmap(bgBitmap, rotation);
                }
                rotatedBitmap = bgBitmap270;
                break;
            default:
                rotatedBitmap = null;
                break;
        }
        binding.ivVideoBg.setImageBitmap(rotatedBitmap);
    }

    /**
     * Builds a new bitmap through a rotation Matrix with filtering on; 90 and 270 swap width and
     * height. A null input gives null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap != null) {
            Matrix m = new Matrix();

            m.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
            return bitmap;
        }
        return null;
    }

    /**
     * Sets the seek bar's range limits in percent: fixed or advance mode passes the same value
     * twice, e.g. restrictDuration 4000 of 20000 gives 20 and 20; free mode passes half and double
     * restrictDuration, e.g. 10 and 40, both capped at 100.
     */
    private void initCropTimeBar(float starPoi, float endPoi) {
        if (viewModel.bFixedEdit || viewModel.bAdvance) {
            if (viewModel.restrictDuration > viewModel.videoDuration) {
                binding.rsbCut.setRange(0, 100, 100, 100);
            } else {
                float poi = (float) (viewModel.restrictDuration * 1.0 / viewModel.videoDuration * 100);
                poi = poi > 100 ? 100 : poi;
                binding.rsbCut.setRange(0, 100, poi, poi);
            }
        } else {
            if (viewModel.videoDuration < viewModel.restrictDuration * 0.5) {
                binding.rsbCut.setRange(0, 100, 100, 100);
            } else {
                float minPoi = (float) (viewModel.restrictDuration * 0.5 / viewModel.videoDuration * 100);
                float maxPoi = (float) (viewModel.restrictDuration * 2.0 / viewModel.videoDuration * 100);
                minPoi = minPoi > 100 ? 100 : minPoi;
                maxPoi = maxPoi > 100 ? 100 : maxPoi;
                binding.rsbCut.setRange(0, 100, minPoi, maxPoi);
            }
        }

        //比例计算
        float startPoi = starPoi * 100;
        float endProgress = endPoi * 100;
        // The start is reset to 0 when outside 0..100, and the end is clamped between half of
        // restrictDuration and 100, e.g. an end of 5 with a minimum of 10 becomes 10.
        float minDurationPoi = (float) (viewModel.restrictDuration * 0.5 / viewModel.videoDuration * 100);
        startPoi = (startPoi < 0 || startPoi > 100) ? 0 : startPoi;
        endProgress = endProgress < minDurationPoi ? minDurationPoi : (endProgress > 100 ? 100 : endProgress);
        // Any exception from setProgress is only printed, leaving the seek bar at its previous
        // progress.
        try {
            binding.rsbCut.setProgress(startPoi, endProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the main handler because startCountDown calls it from the Timer thread. The thumb
     * sits at max(play fraction, start fraction) * sbWidth + thumbW, e.g. 0.5 * 972 + 54 = 540 px.
     */
    private void drawProgressScale() {
        HandlerUtil.getMainHandler().post(() -> {
            int playTime = MyListPlayer.get().getCurrentPosition();
            float startPoi = binding.rsbCut.getLeftSeekBar().getProgress() / 100f;
            float playPoi = (float) playTime / viewModel.videoDuration;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.ivThumbProgress.getLayoutParams();
            float targetPoi = Math.max(playPoi, startPoi);
            params.leftMargin = (int) (targetPoi * sbWidth) + thumbW;
            binding.ivThumbProgress.setLayoutParams(params);
        });
    }


    /**
     * Sets the duration tip. Fixed or advance mode shows restrictDuration (4000 gives "4.0s");
     * free mode shows the selected span, or the whole video length when defaultCrop is set and the
     * video is between half of restrictDuration and restrictDuration (3000 ms gives "3.0s").
     */
    private void refreshCropTime(boolean defaultCrop) {
        if (viewModel.bAdvance || viewModel.bFixedEdit) {
            if (viewModel.videoDuration < viewModel.restrictDuration) {
                viewModel.mAdjustDurationTip.set(getResources().getString(R.string.key_edit_video_too_short));
            } else {
                double time = viewModel.restrictDuration * 1.0 / 1000;
                BigDecimal bigDecimal = new BigDecimal(time);
                // BigDecimal is built from the double's exact binary value, so ROUND_HALF_DOWN
                // applies to that value, not to the decimal that was printed.
                double targetTime = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                viewModel.mAdjustDurationTip.set(targetTime + "s");
            }

        } else {
            if (viewModel.videoDuration < viewModel.restrictDuration * 0.5) {
                viewModel.mAdjustDurationTip.set(getResources().getString(R.string.key_edit_video_too_short));
            } else {
                if (viewModel.restrictDuration * 0.5 <= viewModel.videoDuration && viewModel.videoDuration < viewModel.restrictDuration && defaultCrop) {
                    double time = viewModel.videoDuration * 1.0 / 1000;
                    BigDecimal bigDecimal = new BigDecimal(time);
                    double targetTime = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                    viewModel.mAdjustDurationTip.set(targetTime + "s");
                } else {
                    double time = (viewModel.endTime - viewModel.startTime) * 1.0 / 1000;
                    BigDecimal bigDecimal = new BigDecimal(time);
                    double targetTime = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                    viewModel.mAdjustDurationTip.set(targetTime + "s");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only when the box is still checked and the player reports a playback
        // state.
        if (binding.ivCheckBox.isChecked()) {
            if (MyListPlayer.get().isInPlaybackState()) {
                MyListPlayer.get().resume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unchecking pauses the player and stops polling through mCheckedListener.
        if (binding.ivCheckBox.isChecked()) {
            binding.ivCheckBox.setChecked(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The frames are recycled before the list is cleared, then both timers are stopped and the
        // player is destroyed before the error listener is removed.
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        stopCountDown();
        stopCountDownTimer();
        bitmaps.clear();
        MyListPlayer.get().destroy();
        if (myErrorEventListener != null)
            MyListPlayer.get().removeErrorEventListener(myErrorEventListener);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a fade-out.
        overridePendingTransition(R.anim.no_change, R.anim.alpha_out);
    }


    private void stopCountDown() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Wall-clock time when polling started, separate from viewModel.startTime.
     */
    long startTime = 0;

    /**
     * Polls every 20 ms from time 0 and loops back when the position reaches endTime, or reaches
     * videoDuration when endTime is past the video, or when more than videoDuration ms of wall
     * time have passed, e.g. a 10000 ms video stops polling after 10 s. On stop it seeks to the
     * start and unchecks the box on the main thread.
     */
    private void startCountDown() {
        stopCountDown();
        startTime = System.currentTimeMillis();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                drawProgressScale();

                if (MyListPlayer.get().getCurrentPosition() >= viewModel.endTime
                        || (viewModel.videoDuration < viewModel.endTime && MyListPlayer.get().getCurrentPosition() >= viewModel.videoDuration)
                        || System.currentTimeMillis() - startTime > viewModel.videoDuration) {
                    MyListPlayer.get().seekTo(viewModel.startTime);
                    drawProgressScale();
                    if (binding.ivCheckBox.isChecked()) {
                        HandlerUtil.getMainHandler().post(() -> {
                            binding.ivCheckBox.setChecked(false);
                        });
                    }
                }
            }
        }, 0, 20);
    }

    //播放器播放出错时的监听器
    private class MyErrorEventListener implements OnErrorEventListener {
        @Override
        public void onErrorEvent(int code, Bundle extra) {
            // On any player error the file at videoPath is deleted and the status is set to
            // failed, so the status observer dims the controls.
            if (viewModel.videoPath != null) {
                MicrosdUtil.deleteFile(getApplicationContext(), new File(viewModel.videoPath));
            }
            viewModel.refreshDownloadStatus(NewEditVideoViewModel.DOWNLOAD_STATUS_FAILED);
        }
    }

    /**
     * Ticks once per second for 30 s; the tick whose remaining time truncates to 22 s shows a
     * network warning, and the finish shows a network error and marks the download as failed.
     */
    public void startCountDownTimer() {
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                if (timer != null) {
                    if (time == 22) {
                        ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.net_status_excp);
                    }
                }
            }

            @Override
            public void onFinish() {
                ToastUtil.showAtCenter(GlobalApplication.getContext(), R.string.network_exception);
                viewModel.refreshDownloadStatus(NewEditVideoViewModel.DOWNLOAD_STATUS_FAILED);
                stopCountDownTimer();
            }
        };
        timer.start();
    }

    /**
     * Safe to call repeatedly, because the field is nulled after the cancel.
     */
    public void stopCountDownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


}
