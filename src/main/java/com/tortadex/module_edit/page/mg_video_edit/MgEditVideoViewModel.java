/*
 * Edits one clip out of a list of clips decoded from a JSON extra. Each clip has its own trim
 * window, volume and video source. loadInitData parses the list, keeps the parsed list untouched
 * as sourceList and works on a deep copy, logicBeanList. showCurrentModelData picks the clip at
 * index and normalizes its times, and it can reset the clip from its source copy when the clip is
 * replaced. load and loadVideo make the clip's video available locally, reusing cached downloads
 * keyed by the clip's OSS resource id. mProgressListener reflects the download into observable
 * status fields. loadFrames then extracts thumbnail frames and a blurred background from the local
 * file for the UI.
 */
package com.tortadex.module_edit.page.mg_video_edit;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.google.gson.Gson;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.cloud.CloudManager;
import com.tortadex.lib_base.cloud.DownloadLogic;
import com.tortadex.lib_base.cloud.NodeBean;
import com.tortadex.module_edit.util.FastBlur;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.database.manager.VideoUrlMapDaoManager;
import com.tortadex.module_edit.database.model.DownloadVideoUrlMap;
import com.tortadex.module_edit.model.FreeNewEditVideoModel;
import com.tortadex.module_edit.model.bean.BitmapWrapper;
import com.melvovan.odbc.model.FileBase;

import io.github.treech.common.callback.livedata.event.EventLiveData;
import io.github.treech.ui.utils.BeanUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class MgEditVideoViewModel extends BaseViewModel {

    public static final String TAG = "MgEditVideoViewModel";

    public int index; //当前编辑片段的索引
    public List<FreeNewEditVideoModel.DataJsonBean> logicBeanList; //逻辑存储集合
    public List<FreeNewEditVideoModel.DataJsonBean> sourceList; //原始json转回来的集合，无修改逻辑
    public FreeNewEditVideoModel.DataJsonBean sourceModel; //在原始json中找到的模型
    public FreeNewEditVideoModel.DataJsonBean currentModel; //当前操作的逻辑模型

    public String type = "16x9"; //视频尺寸
    /**
     * Thumbnails of the current clip, filled by loadFrames and recycled in onCleared.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    //下载相关
    public ObservableInt mDownloadStatus = new ObservableInt(DOWNLOAD_STATUS_NORMAL);//下载状态
    public static final int DOWNLOAD_STATUS_NORMAL = 0;//正常
    public static final int DOWNLOAD_STATUS_ING = 1;//下载中
    public static final int DOWNLOAD_STATUS_SUCCEED = 2;//下载成功
    public static final int DOWNLOAD_STATUS_FAILED = 3;//下载失败
    public static final int DOWNLOAD_STATUS_LOCAL = 4;//本地资源
    public ObservableField<String> mDownloadTip = new ObservableField<>("");
    public ObservableField<String> mDownloadProgress = new ObservableField<>("0%");
    /**
     * Drives the empty-resource state: showCurrentModelData sets it false when the current clip
     * has no video URL.
     */
    public ObservableField<String> mAdjustDurationTip = new ObservableField<>("5s");

    //背景
    public EventLiveData<BitmapWrapper> videoBackgroundLiveData = new EventLiveData<>();

    //当前片段是否有视频资源
    public ObservableBoolean mResourceValid = new ObservableBoolean(true);

    private DownloadLogic mDownloadLogic;
    /**
     * The clip that owns the running download, captured when the download starts so that onFinish
     * writes to that clip even if currentModel has changed since.
     */
    private FreeNewEditVideoModel.DataJsonBean mDownloadModel;

    public MgEditVideoViewModel(Application application) {
        super(application);
    }

    /**
     * Reads index, type and the clip JSON from the launching Intent. The deep copy lets edits go
     * into logicBeanList while sourceList keeps the parsed values for later resets.
     */
    public void loadInitData() {
        Intent intent = getActivity().getIntent();
        index = intent.getIntExtra("index", 0);
        type = intent.getStringExtra("type");

        String json = intent.getStringExtra("dataJson");
        Log.d(TAG, "json from flutter:" + json);
        sourceList = new Gson().fromJson(json, FreeNewEditVideoModel.class).getDataJson();
        logicBeanList = BeanUtils.deepCopy(sourceList);
        for (FreeNewEditVideoModel.DataJsonBean dataJsonBean : logicBeanList) {
            // Muting sets the volume to 0 before lastVolume is recorded, so a muted clip also gets
            // lastVolume 0.
            if (dataJsonBean.isMute()) {
                //========静音==========
                dataJsonBean.setVolume(0);
            }
            //记录当前音量
            dataJsonBean.setLastVolume(dataJsonBean.getVolume());
        }
        showCurrentModelData(false);
    }

    /**
     * Converts milliseconds to whole seconds by integer division; for example 12500 becomes 12.
     * Writes to the logic copy at index, not to sourceList.
     */
    public void initMaxDuration(int duration) {
        logicBeanList.get(index).setMaxDuration(duration / 1000);
    }

    /**
     * When bChange is true, the clip at index is rebuilt from a fresh deep copy of its source
     * model, its start is reset to 0, and its orientation and volume are reset; otherwise the last
     * trim is restored from the timer fields. With defaultDuration 5 and maxDuration 12,
     * restrictDuration becomes 5000. If bChange is true and the end time is at most 12000, the
     * window becomes 0 to 5000. If bChange is false with startTimer 3 and endTimer 0, it becomes
     * 3000 to 8000. An end time above 12000 is clamped to 12000 in both cases.
     */
    public void showCurrentModelData(boolean bChange) {
        sourceModel = sourceList.get(index);
        if (bChange) {
            //1.用原始模型重置logic数据
            logicBeanList.remove(index);
            logicBeanList.add(index, BeanUtils.deepCopy(sourceModel));
        }
        currentModel = logicBeanList.get(index);
        //2.限制时长取默认时长
        currentModel.setRestrictDuration(currentModel.getDefaultDuration() * 1000);
        //恢复上次裁切位置
        currentModel.setStartTime(bChange?0: currentModel.getStartTimer() * 1000);
        //结束时间超过maxDuration，自动修复
        if (currentModel.getEndTime() > currentModel.getMaxDuration() * 1000) {
            currentModel.setEndTime(currentModel.getMaxDuration() * 1000);
        } else if (bChange){
            //更换切片，自动配置有效位置
            currentModel.setEndTime(currentModel.getStartTime() + currentModel.getRestrictDuration());
        } else {
            //创建页面，适配上次剪辑位置
            currentModel.setEndTime(currentModel.getEndTimer() == 0 ? (currentModel.getStartTime() + currentModel.getRestrictDuration()) : currentModel.getEndTimer() * 1000);
        }

        if(bChange){
            currentModel.setOrientation(0);
            currentModel.setVolume(100);
        }

        //3.更新视频总时长
        currentModel.setVideoDuration(currentModel.getMaxDuration() * 1000);

        // A missing or empty URL only marks the resource invalid, and no load is started. When the
        // clip is replaced (bChange), the load is also skipped here and left to the caller.
        if (currentModel.getCurrentVideoUrl() == null || TextUtils.isEmpty(currentModel.getCurrentVideoUrl())) {
            mResourceValid.set(false);
        } else {
            mResourceValid.set(true);
            if (!bChange) {
                load();
            }
        }
    }

    /**
     * Uses a single named pool: cancelAll drops any queued load before the new one is added, so
     * rapid clip switches do not pile up loads.
     */
    public void load() {
        ThreadManager.getSinglePool("video_free_load").cancelAll();
        ThreadManager.getSinglePool("video_free_load").execute(()->{
            loadVideo();
        });
    }

    /**
     * Runs on the load pool thread when started through load. The flow matches the single-clip
     * editor, with every lookup keyed by the current clip's OSS resource id and the path written
     * into the clip model.
     */
    public void loadVideo() {
        refreshDownloadStatus(DOWNLOAD_STATUS_ING);
        boolean bNetUrl = currentModel.getCurrentVideoUrl().startsWith("http");
        if (bNetUrl) {
            DownloadVideoUrlMap map = VideoUrlMapDaoManager.getInstance(GlobalApplication.getContext()).getLocalUrl(currentModel.getOssResourceId());
            if (map != null) {
                String localPath = map.getLocalResUrl();
                File localFile = new File(localPath);
                if (localFile.exists()) {
                    currentModel.setVideoPath(map.getLocalResUrl());
                    HandlerUtil.getMainHandler().postDelayed(() -> refreshDownloadStatus(DOWNLOAD_STATUS_LOCAL), 50);
                    return;
                } else {
                    VideoUrlMapDaoManager.getInstance(GlobalApplication.getContext()).deleteLocalUrl(currentModel.getOssResourceId());
                }
            }
            NodeBean video = new NodeBean(currentModel.getCurrentVideoUrl());
            List<NodeBean> nodeList = new ArrayList<>();
            nodeList.add(video);

            // Captured before the download is queued so that the result is stored on this clip.
            mDownloadModel = currentModel;
            // DownloadLogic is built on the main thread with the activity, and its work is then
            // handed to the download pool.
            HandlerUtil.getMainHandler().post(()->{
                mDownloadLogic = new DownloadLogic(getActivity(), mProgressListener, nodeList);
                ThreadManager.getDownloadPool().execute(() -> {
                    mDownloadLogic.execute(nodeList, true);
                });
            });
        } else {
            currentModel.setVideoPath(currentModel.getCurrentVideoUrl());
            HandlerUtil.getMainHandler().postDelayed(() -> refreshDownloadStatus(DOWNLOAD_STATUS_LOCAL), 50);
        }
    }

    /**
     * onFinish writes into the clip model that started the download.
     */
    private CloudManager.IProgressListener mProgressListener = new CloudManager.IProgressListener() {
        @Override
        public void onStart() {
            Logger.d(TAG, "copyToCloud onStart");
            mDownloadProgress.set("0%");
        }

        @Override
        public void onCheck(boolean b) {
            Logger.d(TAG, "copyToCloud onCheck: " + b);
        }

        @Override
        public void onFail() {
            refreshDownloadStatus(DOWNLOAD_STATUS_FAILED);
            mDownloadProgress.set("0%");
        }

        @Override
        public void onProgress(long current, long total, long speed, FileBase id) {
            mDownloadTip.set(GlobalApplication.getContext().getString(R.string.loading_and_so_on));
            Logger.d(TAG, "copyToPhone onProgress:" + current + ", " + total + ", " + speed);
            // For example, current 3,000,000 of total 12,000,000 gives "25%". If total is 0, the
            // float division yields Infinity or NaN, which the int cast maps to Integer.MAX_VALUE
            // or 0.
            int percent = (int) (current * 100.f / total);
            mDownloadProgress.set(percent + "%");
            Logger.d(TAG, "mDownloadProgress:" + percent);
        }

        @Override
        public void onCancel() {
            refreshDownloadStatus(DOWNLOAD_STATUS_NORMAL);
            mDownloadProgress.set("0%");
            finish();
        }

        @Override
        public void onFinish(int code, String resultData) {
            // The path is written before the code check, so a failed download still overwrites the
            // clip's videoPath with resultData.
            mDownloadModel.setVideoPath(resultData);
            if (code > 0) {
                refreshDownloadStatus(DOWNLOAD_STATUS_SUCCEED);
            } else {
                refreshDownloadStatus(DOWNLOAD_STATUS_FAILED);
            }
            mDownloadProgress.set("0%");
            // Only a positive code is recorded in the cache table, keyed by the downloading clip's
            // resource id.
            if (code <= 0) {
                return;
            }

            DownloadVideoUrlMap map = new DownloadVideoUrlMap();
            map.setOssId(mDownloadModel.getOssResourceId());
            map.setLocalResUrl(resultData);
            VideoUrlMapDaoManager.getInstance(GlobalApplication.getContext()).insertUrlMap(map);
        }

        @Override
        public void onUpdateResult(PutObjectResult putObjectResult, int i, List<? extends FileBase> list) {

        }

        @Override
        public void onAuthorizationFail(String s) {

        }

        @Override
        public void onUploadFail(String s, String code, String s2, String s3) {

        }
    };

    public void refreshDownloadStatus(int status) {
        mDownloadStatus.set(status);
        switch (status) {
            case DOWNLOAD_STATUS_NORMAL:
                mDownloadTip.set("");
                break;
            case DOWNLOAD_STATUS_ING:
                mDownloadTip.set(GlobalApplication.getContext().getString(R.string.loading_and_so_on));
                break;
            case DOWNLOAD_STATUS_SUCCEED:
                mDownloadTip.set("");
                break;
            case DOWNLOAD_STATUS_FAILED:
                mDownloadTip.set(GlobalApplication.getContext().getString(R.string.load_fail_retry));
                break;
        }
    }

    /**
     * Retries the current clip directly on the calling thread, without going through the load
     * pool.
     */
    public BindingCommand retryClick = new BindingCommand(() -> {
        loadVideo();
    });

    /**
     * Loads thumbnails for the clip at position pos. It returns early, leaving bitmaps empty, when
     * the duration is 0 or the local file is missing. If setDataSource fails, the exception is
     * only printed and frame extraction still starts.
     */
    public void loadFrames(int pos) {
        bitmaps.clear();

        //时长为0时不加载
        if (currentModel.getVideoDuration() == 0) {
            return;
        }

        if (TextUtils.isEmpty(currentModel.getVideoPath()) || !new File(currentModel.getVideoPath()).exists())
            return;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(currentModel.getVideoPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable.create(new ObservableOnSubscribe<BitmapWrapper>() {
            @Override
            public void subscribe(ObservableEmitter<BitmapWrapper> emitter) throws Exception {
                //保存10张图片
                int interval = Double.valueOf(currentModel.getVideoDuration()).intValue() / 11;
                for (int i = 0; i < 10; i++) {
                    // Stops as soon as the user has moved to another clip, and discards the frames
                    // gathered so far.
                    if (index != pos) {
                        bitmaps.clear();
                        break; //片段已切换，停止加载
                    }
                    Bitmap bitmap;
                    // Android 8.1 and newer can decode a scaled frame directly, which is then
                    // halved; older versions decode the full frame and scale it to a fixed
                    // 240x175.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        bitmap = retriever.getScaledFrameAtTime(i * interval * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 480, 350);
                    } else {
                        bitmap = retriever.getFrameAtTime(i * interval * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    }

                    if (bitmap != null) {
                        Bitmap scaleBitmap;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            scaleBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
                        } else {
                            scaleBitmap = Bitmap.createScaledBitmap(bitmap, 240, 175, false);
                        }
                        bitmaps.add(scaleBitmap);

                        // The first frame is emitted blurred and flagged true, for use as the
                        // background; the other frames are emitted as their scaled thumbnails.
                        if (i == 0) {
                            Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            Bitmap blurBitmap = FastBlur.blur(newBitmap, 5, false);
                            emitter.onNext(new BitmapWrapper(blurBitmap, true));
                        } else {
                            emitter.onNext(new BitmapWrapper(scaleBitmap, false));
                        }
                        // The decoded frame can be recycled because only its scaled copy or
                        // blurred copy is kept.
                        bitmap.recycle();
                    }
                }
                retriever.release();
                emitter.onComplete();
            }
        }).doOnError(e -> retriever.release()).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BitmapWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable ties the frame job to the ViewModel's
                        // subscriptions.
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(BitmapWrapper colorAndBitmap) {
                        // postValue is used because emissions arrive on the io thread.
                        videoBackgroundLiveData.postValue(colorAndBitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Recycles the held thumbnails when the ViewModel is destroyed, so their pixel memory is freed
     * promptly.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        for (Bitmap bitmap : bitmaps) {
            bitmap.recycle();
        }
        bitmaps.clear();
    }
}
