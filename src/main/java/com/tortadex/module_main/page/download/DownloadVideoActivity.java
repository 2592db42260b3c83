/*
 * Shows a product's video preview and its download options on a fullscreen page that leaves by
 * sliding to the bottom. The product parcelable from the intent drives the page: initData stores
 * it in the view model, sizes the player by its aspect ratio, loads a blurred and a plain cover,
 * reports an exposure event and builds the expiry tip. Observable view-model fields connect the
 * rest: the video URL starts playback once, loadState fills the resolution picker, picker
 * selections update price, watermark and button text, and downloadStatus pauses playback or logs
 * failures. While downloadStatus is 0 the page can be closed by back or by a downward swipe; any
 * other status blocks both.
 */
package com.tortadex.module_main.page.download;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.databinding.Observable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.activity.VideoPlayerActivity;
import com.pelnemex.tortadex.ui.util.ServerApi;
import com.tortadex.lib_base.util.ToastUtil;
import com.pelnemex.tortadex.viewmodel.livedata.DownloadInfo;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.app.config.GuideConfig;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.util.UiUtil;
import me.goldze.mvvmhabit.utils.SPUtils;
import com.tortadex.lib_base.widgt.player.ReceiverGroupManager;
import com.melvovan.module_main.databinding.MainDownloadVideoActivityBinding;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import me.goldze.mvvmhabit.base.BaseActivity;

import okhttp3.Call;

import org.json.JSONObject;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

@Route(path = "/main/download")
public class DownloadVideoActivity extends BaseActivity<MainDownloadVideoActivityBinding, DownloadVideoViewModel> {
    /**
     * Whole-dp screen height, filled by initScreenSize from initParam; initData compares it with
     * 640 to pick the compact layout.
     */
    private int screenHeightDp;

    /**
     * Raw screen coordinates captured on ACTION_DOWN, used as the origin of the swipe-to-close
     * distance.
     */
    private float downX, downY;
    /**
     * Obtained lazily on the first tracked event and recycled and nulled on ACTION_UP or
     * ACTION_CANCEL, so each gesture starts a fresh tracker.
     */
    private VelocityTracker velocityTracker;

    /**
     * Guards playVideo so only the first URL delivered through videoUrl is ever set as the data
     * source.
     */
    private boolean playerStarted;
    /**
     * Set and cleared by player assist events; while true, onResume does not resume playback.
     */
    private boolean previewing;



    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {

        @Override
        public void requestRetry(BaseVideoView baseVideoView, Bundle extra) {

        }

        @Override
        public void onAssistHandle(BaseVideoView baseVideoView, int eventCode, Bundle bundle) {
            super.onAssistHandle(baseVideoView, eventCode, bundle);
            // Only these four event codes are handled; any other code does nothing beyond the
            // superclass handling.
            switch (eventCode) {
                case -66003:
                    previewing = false;
                    LogRecorder.getInstance().record("click_videoDownloadPage_preview");
                    break;
                case -66001:
                    previewing = true;
                    break;
                case -400:

                    ToastUtil.show(getApplicationContext(), R.string.current_no_exception);
                    break;
                case -120:
                    // The full-screen player is opened only when a product is present, with the
                    // current videoUrl and the product title.
                    ProductInfo productInfo = viewModel.product.get();
                    if (productInfo != null) {
                        LogRecorder.getInstance().record("click_videoDownloadPage_fullScreenPreview");
                        // The last argument (watermark) is true only when no definition of the
                        // product is paid and the user is not VIP.
                        VideoPlayerActivity.start(getApplicationContext(),viewModel.videoUrl.get(),productInfo.getTitle(),  !productInfo.isResolutionPaid("1080") && !productInfo.isResolutionPaid("720") && !VipManager.getInstance().isVip());

                    }
                    break;
            }
        }
    };


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any download status other than 0 skips tracking and swipe handling, so the page cannot
        // be swiped closed mid-download.
        if (viewModel.downloadStatus.get() != 0){
            return super.dispatchTouchEvent(ev);
        }

        // Every event, including DOWN, is added to the tracker before the switch so getVelocityX
        // has samples.
        trackMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float xUp = ev.getRawX();
                float yUp = ev.getRawY();
                int xMoved = (int) (xUp - downX);
                int yMoved = (int) (yUp - downY);
                int velocityX = getVelocityX();
                // Closes on a mostly vertical downward drag: for example, DOWN at (300, 400) and
                // MOVE at (320, 520) gives yMoved 120 and xMoved 20, which passes when horizontal
                // speed is under 1000 px/s.
                if (yMoved > 100 && xMoved < 50 && xMoved > -50 && velocityX < 1000) {
                    // A gesture must start more than 100 px below the top of the screen to close
                    // the page.
                    if (downY > 100) {
                        finish();
                    }

                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the tracker at the end of the gesture; trackMovement obtains a new one
                // on the next event.
                recycleVelocityTracker();
                break;

        }
        // This is posted before super.dispatchTouchEvent, so when a touch ends in a click on
        // controllerButton, its listener removes these pending hides and the controller stays
        // visible.
        HandlerUtil.getMainHandler().postDelayed(hideControllerRunnable, 100);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 尺寸测量
     */
    private void initScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The height is truncated to whole dp. For example, 1920 px at density 3 gives 640, and
        // 640 does not trigger the compact layout in initData().
        screenHeightDp = (int) (dm.heightPixels / dm.density);
    }

    private void trackMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private int getVelocityX() {
        // Units of 1000 give pixels per second; the absolute value makes left and right drags
        // compare equally against the 1000 limit.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getXVelocity());
    }

    @Override
    public void finish() {
        super.finish();
        //当前Activity从底部退出
        overridePendingTransition(R.anim.no_change, R.anim.translate_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a download status other than 0 is set.
        if (viewModel.downloadStatus.get() == 0) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the superclass teardown.
        binding.videoView.stopPlayback();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Player state 6 leaves the player untouched on pause; onResume checks the same state.
        if(binding.videoView.getState() == 6){
            return;
        }
        // A player already playing is paused so onResume can continue it; otherwise it is stopped
        // and onResume restarts it with rePlay(0).
        if (binding.videoView.isInPlaybackState()) {
            binding.videoView.pause();
        } else {
            binding.videoView.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(binding.videoView.getState() == 6){
            return;
        }
        if (binding.videoView.isInPlaybackState()) {
            // Playback is not resumed while the preview flag is set by the assist event.
            if (!previewing) {
                binding.videoView.resume();
            }
        } else {
            binding.videoView.rePlay(0);
        }
    }

    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            binding.controllerView.setVisibility(View.GONE);
        }
    };

    private void loadBlurCover() {
        // Loads the cover as a bitmap because Blurry works on bitmaps, unlike loadBackground which
        // takes a Drawable.
        RequestBuilder<Bitmap> blurCoverRequest = Glide.with(this).asBitmap();
        ProductInfo productInfo = viewModel.product.get();
        blurCoverRequest.load(productInfo.getCoverUrl());
        blurCoverRequest.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Blurry.Composer composer = Blurry.with(DownloadVideoActivity.this);
                int radius = 20;
                // Radius 20 with sampling 4 blurs a bitmap scaled down by 4, off the main thread
                // through async().
                composer.radius(radius);
                int sampling = 4;
                composer.sampling(sampling);
                composer.async();
                composer.from(resource).into(binding.blurCoverImage);
            }
        });
    }

    private void loadBackground() {
        ProductInfo productInfo = viewModel.product.get();
        // Reads the same cover URL as loadBlurCover; the plain image becomes the player background
        // shown behind or before the video.
        RequestBuilder<Drawable> request = Glide.with(this)
                .load(productInfo.getCoverUrl());
        request.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                binding.videoView.setBackground(resource);
            }
        });
    }

    @Override
    public int initContentView(Bundle bundle) {
        // Set before the layout is inflated so the content starts fullscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.main_download_video_activity;
    }

    @Override
    public void initData() {
        super.initData();
        // Keeps the screen awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no product, so the page closes before any view model field is
        // read.
        if (extras == null) {
            finish();
            return;
        }



        // Heights under 640 dp shrink the header, preview and footer to fit; 640 or more keeps the
        // layout sizes.
        if (screenHeightDp < 640){
            binding.headerLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_55);
            binding.previewLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_280);
            binding.footerLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_125);
        }


        // The product must be set first, because reportExposure, the ratio switch, the cover
        // loaders and setExpireTip all read it.
        viewModel.product.set((ProductInfo) extras.getParcelable("product_info"));
        reportExposure();

        // Load state 0 is used when a network is reachable and 2 when it is not; the same 2 branch
        // of the loadState callback logs lastError.
        if (NetWorkUtil.isConnectNet(this)) {
            viewModel.loadState.set(0);
        } else {
            viewModel.loadState.set(2);
        }

        //按视频比例设置播放器尺寸
        String ratio = viewModel.product.get().getResolution();
        // The container is always 20 dp wider and 30 dp taller than the player, for example 257 x
        // 145 inside 277 x 175 for 16x9; any other ratio keeps the layout sizes.
        if ("16x9".equals(ratio)) {
            binding.videoView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.dp_257);
            binding.videoView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_145);
            binding.videoContainer.getLayoutParams().width = (int) getResources().getDimension(R.dimen.dp_277);
            binding.videoContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_175);
        } else if ("1x1".equals(ratio)) {
            binding.videoView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.dp_257);
            binding.videoView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_257);
            binding.videoContainer.getLayoutParams().width = (int) getResources().getDimension(R.dimen.dp_277);
            binding.videoContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_287);
        } else if ("9x16".equals(ratio)) {
            binding.videoView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.dp_145);
            binding.videoView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_257);
            binding.videoContainer.getLayoutParams().width = (int) getResources().getDimension(R.dimen.dp_165);
            binding.videoContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_287);
        }

        ReceiverGroup receiverGroup = ReceiverGroupManager.get().getDownloadReceiverGroup(this);
        // Enables the top controller in the shared receiver group before it is attached to the
        // player.
        receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        binding.videoView.setReceiverGroup(receiverGroup);
        binding.videoView.setEventHandler(eventHandler);

        binding.videoView.setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.videoView.setRoundRectShape(UiUtil.dip2px(DownloadVideoActivity.this, 15));
        }
        // Each change to videoUrl calls playVideo, which starts playback only for the first one.
        viewModel.videoUrl.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                playVideo(viewModel.videoUrl.get());

            }
        });
        startProgressAnimation();
        loadBlurCover();
        loadBackground();
        setExpireTip();
    }

    @Override
    public void initParam() {
        super.initParam();

        initScreenSize();
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // The picker position indexes downloadInfos, so the picker titles and that list must stay
        // in the same order.
        binding.resolutionPicker.setOnScrollEndListener(position -> {
            viewModel.selectedIndex.set(position);
            DownloadInfo downloadInfo = viewModel.downloadInfos.get(position);
            viewModel.selectedDownloadInfo.set(downloadInfo);
            // A render status of 0 shows the render button text formatted with the resolution; any
            // other status shows the plain download text.
            if (viewModel.selectedDownloadInfo.get() != null) {
                viewModel.buttonText.set((viewModel.selectedDownloadInfo.get().getRenderStatus() == 0)
                        ? String.format(getString(R.string.key_download_button_render_resolution), viewModel.selectedDownloadInfo.get().getResolution()) : getString(R.string.key_download_button_download));
            }

            // is720 is true only for exactly "720", not for "720-water".
            viewModel.is720.set("720".equals(downloadInfo.getResolution()));
            // Only these three resolutions change the watermark text; any other value keeps the
            // previous text.
            if (downloadInfo.getResolution().equals("1080")) {
                viewModel.watermarkText.set(getString(R.string.no_watermark_1080));
            } else if (downloadInfo.getResolution().equals("720")) {
                viewModel.watermarkText.set(getString(R.string.no_watermark_720));
            } else if (downloadInfo.getResolution().equals("720-water")) {
                viewModel.watermarkText.set(getString(R.string.has_watermark_720));
            }

            String numberStr = String.valueOf(downloadInfo.getPrice());
            viewModel.placeholderText.set(numberStr);
            String hintStr = downloadInfo.getCoinPrice() + "\t" + getResources().getString(R.string.sweet_coin);
            viewModel.hintText.set(hintStr);

        });

        /**
         * 绑定加载状态改变回调
         */
        viewModel.loadState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.loadState.get() == 1) {
                    binding.loadingView.stopAnim();
                    List<String> resList = new ArrayList<>();
                    for (int i = 0; i < viewModel.downloadInfos.size(); i++) {

                        // Titles drop the "-water" suffix and add "P", so "720-water" and "720"
                        // both show as "720P".
                        resList.add(viewModel.downloadInfos.get(i).getResolution().replace("-water", "") + "P");
                    }
                    binding.resolutionPicker.setTitles(resList);

                    // The first entry's prices are shown at once, which requires downloadInfos to
                    // be non-empty when the state becomes 1.
                    String numberStr = String.valueOf(viewModel.downloadInfos.get(0).getPrice());
                    viewModel.placeholderText.set(numberStr);
                    String hintStr = viewModel.downloadInfos.get(0).getCoinPrice() + "\t" + getResources().getString(R.string.sweet_coin);
                    viewModel.hintText.set(hintStr);

                    // Scrolls the picker left by a third of the screen width, with the second
                    // argument set to true.
                    binding.resolutionPicker.scrollX(-getApplicationContext().getResources().getDisplayMetrics().widthPixels / 3, true);

                    //第一次进入MV下载页
                    if (SPUtils.getInstance().getBoolean("key_first_download", true) && GuideConfig.getInstance().isGuideEnabled()) {
                        // The preference defaults to true, so the guide fades in and out over 5000
                        // ms on the first successful load and the flag is then cleared so it does
                        // not show again.
                        binding.guideView.fadeInAndOut(5000L);
                        SPUtils.getInstance().put("key_first_download", false);
                    }

                } else if (viewModel.loadState.get() == 2) {
                    Log log = new Log();
                    log.PutContent("__causeOfFailure__", viewModel.lastError.get());
                    LogRecorder.getInstance().record("expose_videoDownloadPage_loadingFailed", log);
                }
            }
        });
        /**
         * 绑定下载状态改变回调
         */
        viewModel.downloadStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Status 1 pauses the preview and status 3 logs errorMessage as the failure cause;
                // other statuses do nothing here.
                if (viewModel.downloadStatus.get() == 1) {
                    binding.videoView.pause();
                } else if (viewModel.downloadStatus.get() == 3) {
                    Log log = new Log();
                    log.PutContent("__causeOfFailure__", viewModel.errorMessage.get());
                    LogRecorder.getInstance().record("expose_videoDownloadPage_downloadFailed", log);
                }
            }
        });

        binding.controllerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the controller only when hidden and cancels pending hides so it is not
                // hidden again at once.
                if (binding.controllerView.getVisibility() == View.GONE) {
                    HandlerUtil.getMainHandler().removeCallbacks(hideControllerRunnable);
                    binding.controllerView.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    private void setExpireTip() {
        // The creation time is passed to remainingDays as a decimal string of seconds.
        int remainDays = remainingDays(String.valueOf(this.viewModel.product.get().getCreateTime()));
        String localTip = getResources().getString(R.string.download_expire_tip);
        String tip = String.format(localTip, String.valueOf(remainDays));
        // The tip uses # to mark the coloured parts, for example "a#bb#c#dd" splits into "a",
        // "bb", "c", "dd"; split drops trailing empty strings, so a closing # adds no part.
        String[] parts = tip.split("#");
        // 需要四段文字才能设置两处颜色
        if (parts.length < 4) {
            // With fewer than four parts there are no ranges to colour and the tip text is left
            // unchanged.
            return;
        }
        // After the # marks are removed, the running part lengths are the span offsets: for
        // "a#bb#c#dd" they are 1, 3, 4 and 6, colouring "bb" and "dd" in "abbcdd".
        tip = tip.replace("#", "");

        int offset0 = parts[0].length();
        int offset1 = offset0 + parts[1].length();
        int offset2 = offset1 + parts[2].length();
        int offset3 = offset2 + parts[3].length();

        SpannableStringBuilder builder = new SpannableStringBuilder(tip);
        // The span named pinkSpan takes its colour from coin_pink.
        ForegroundColorSpan pinkSpan = new ForegroundColorSpan(getResources().getColor(R.color.coin_pink));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.btn_blue));
        builder.setSpan(pinkSpan, offset0, offset1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(blueSpan, offset2, offset3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.expireTipText.setText(builder);
    }

    /**
     * Counts down from creation time plus 30 days to now; Long.valueOf throws
     * NumberFormatException for text that is not a whole number.
     */
    public static int remainingDays(String createTime) {
        Date now = new Date(System.currentTimeMillis());
        long nowLong = now.getTime();

        long longCreate = 30L * 24 * 3600 * 1000;//30天
        long createLong = Long.valueOf(createTime);

        // The creation time is in seconds, so it is scaled to milliseconds before the 30 day span
        // in milliseconds is added.
        longCreate += createLong * 1000;

        Date dateCreate = new Date(longCreate);

        return (int) ((dateCreate.getTime() - nowLong) / 84960000L);
    }

    private void startProgressAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofInt(binding.progressBar, "progress", 0).setDuration(30000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });

        // Mirrors every change of the view model's progress onto the bar.
        viewModel.progress.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.progressBar.setProgress(viewModel.progress.get());
            }
        });
    }

    private void playVideo(String url) {
        // Later calls are ignored once playback has started.
        if (!playerStarted) {
            DataSource dataSource = new DataSource(url);
            binding.videoView.setDataSource(dataSource);
            binding.videoView.start();
            playerStarted = true;


        }
    }

    private void reportExposure() {
        ProductInfo productInfo = this.viewModel.product.get();
        // Fetches task info for the product's task id only to build the exposure log.
        ServerApi.getTaskInfo(productInfo.getTaskId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show(GlobalApplication.getContext(), R.string.current_no_exception);

            }

            @Override
            public void onResponse(String response, int id) {
                // A null response is ignored without a toast.
                if (response == null) {
                    return;
                }
                try {
                    JSONObject root = new JSONObject(response);
                    JSONObject data = root.optJSONObject("data");
                    String status = root.optString("status");
                    // Logs only when status is "1" and a data object is present; otherwise nothing
                    // is recorded.
                    if ("1".equals(status) && data != null) {
                        TaskInfo taskInfo = TaskInfo.fromJson(data);
                        Log log = new Log();
                        log.PutContent("__taskID__", viewModel.product.get().getTaskId());
                        log.PutContent("__templateID__", viewModel.product.get().getTemplateId() + "");
                        // The template type comes from the first tag's second tag id; an empty tag
                        // list or a parse failure throws and is caught below.
                        log.PutContent("__templateType__", taskInfo.getTemplate().getTag_name().get(0).getSecend_tag_id() + "");
                        LogRecorder.getInstance().record("expose_videoDownloadPage", log);
                    }
                } catch (Exception e) {
                    // Any parsing failure is printed and the exposure event is not recorded.
                    e.printStackTrace();
                }
            }
        });
    }
}
