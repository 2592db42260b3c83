/*
 * Loads a list of clip entries from JSON passed in the launching intent, keeping the parsed source
 * list untouched and editing a deep copy, one entry at a time, chosen by index. Showing an entry
 * converts its second-based timing fields to milliseconds, clamps the end time to the clip length,
 * and then finds a playable file. For an http URL it first checks a local URL map database and
 * downloads through DownloadLogic only when no stored file exists; any other URL is used as a path
 * directly. Download status and progress go into observable fields for the bound layout. Once a
 * path exists, loadFrames pulls up to ten thumbnails on an io thread and emits a blurred first
 * frame as the background.
 */
package com.tortadex.module_edit.page.new_free_video_edit;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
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
import com.tortadex.module_edit.model.FreeNewEditVideoModel.DataJsonBean;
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

public class FreeNewEditVideoViewModel extends BaseViewModel {

    public static final String TAG = "NewEditVideoViewModel";
    /**
     * Unedited entry at index taken from sourceList; showCurrentModelData deep-copies it back into
     * logicBeanList on reset.
     */
    public FreeNewEditVideoModel.DataJsonBean sourceModel;
    /**
     * Parsed straight from the intent JSON and never modified here, so it stays the reset template
     * while logicBeanList holds the edits.
     */
    public List<FreeNewEditVideoModel.DataJsonBean> sourceList;
    /**
     * Entry of logicBeanList at index, shared by the progress listener, loadVideo and loadFrames;
     * each reads whichever entry is current when it runs.
     */
    public FreeNewEditVideoModel.DataJsonBean currentModel;
    /**
     * Position in both lists; loadFrames compares it with its target to stop early when the entry
     * changes.
     */
    public int index;
    /**
     * Replaced in loadInitData by the intent extra, which is null when the extra is absent.
     */
    public String type = "16x9";
    /**
     * Filled by loadFrames off the main thread, cleared at the start of each call, and recycled in
     * onCleared.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    public List<FreeNewEditVideoModel.DataJsonBean> logicBeanList;
    public static final int DOWNLOAD_STATUS_NORMAL = 0;
    public static final int DOWNLOAD_STATUS_ING = 1;
    public static final int DOWNLOAD_STATUS_SUCCEED = 2;
    public static final int DOWNLOAD_STATUS_FAILED = 3;
    /**
     * DOWNLOAD_STATUS_LOCAL means the file was already on the device or the URL was a local path,
     * so no download ran.
     */
    public static final int DOWNLOAD_STATUS_LOCAL = 4;
    //0未开始 1下载中 2下载完成 3下载失败 4本地文件
    public ObservableInt mDownloadStatus = new ObservableInt(DOWNLOAD_STATUS_NORMAL);
    public ObservableField<String> mAdjustDurationTip = new ObservableField<>("5s");
    public ObservableField<String> mDownloadTip = new ObservableField<>("");
    public ObservableField<String> mDownloadProgress = new ObservableField<>("0%");
    public EventLiveData<BitmapWrapper> videoBackgroundLiveData = new EventLiveData<>();
    /**
     * Set to false by showCurrentModelData when the current entry has no URL, in which case no
     * load starts.
     */
    public ObservableBoolean mResourceValid = new ObservableBoolean(true);
    /**
     * Calls loadVideo directly rather than load, so a retry runs on the calling thread without
     * cancelling queued loads.
     */
    public BindingCommand retryClick = new BindingCommand(this::loadVideo);
    /**
     * Rebuilt on the main thread for every download started by loadVideo.
     */
    private DownloadLogic mDownloadLogic;
    /**
     * One listener serves every download; callbacks act on currentModel as it is at the moment
     * they fire.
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
        public void onAuthorizationFail(String message) {
        }

        @Override
        public void onFinish(int result, String savePath) {
            // The path is stored before the result is checked, so a failed download still writes
            // savePath.
            currentModel.setVideoPath(savePath);

            if (result > 0) {
                refreshDownloadStatus(DOWNLOAD_STATUS_SUCCEED);
            } else {
                refreshDownloadStatus(DOWNLOAD_STATUS_FAILED);
            }
            mDownloadProgress.set("0%");
            // Failed downloads stop here so no mapping is saved for them.
            if (result <= 0) {
                return;
            }

            // The mapping ties the OSS resource id to the saved file so the next loadVideo for
            // this resource finds it and skips the download.
            DownloadVideoUrlMap bean = new DownloadVideoUrlMap();
            bean.setOssId(currentModel.getOssResourceId());
            bean.setLocalResUrl(savePath);

            VideoUrlMapDaoManager.getInstance(GlobalApplication.getContext()).insertUrlMap(bean);


        }

        @Override
        public void onProgress(long size, long totalSize, long currentSpeed, FileBase currentFile) {
            mDownloadTip.set(GlobalApplication.getContext().getString(R.string.loading_and_so_on));
            Logger.d(TAG, "copyToPhone onProgress:" + size + ", " + totalSize + ", " + currentSpeed);
            // Percent is truncated to an int, e.g. size 256 of totalSize 1024 gives 25.0 and shows
            // "25%".
            mDownloadProgress.set((int) ((size * 100.0f) / totalSize) + "%");
            Logger.d(TAG, "mDownloadProgress:" + (int) ((size * 100.0f) / totalSize));
        }

        @Override
        public void onCancel() {
            // A cancelled download returns to the not-started state, not failed, and clears
            // progress before finish() is called.
            refreshDownloadStatus(DOWNLOAD_STATUS_NORMAL);
            mDownloadProgress.set("0%");
            finish();
        }

        @Override
        public void onUploadFail(String s, String s1, String s2, String s3) {
        }

        @Override
        public void onUpdateResult(PutObjectResult result, int wait, List<? extends FileBase> uploadingParams) {

        }

        @Override
        public void onFail() {
            // The failed status also switches the tip to the retry text through
            // refreshDownloadStatus.
            refreshDownloadStatus(DOWNLOAD_STATUS_FAILED);
            mDownloadProgress.set("0%");
        }
    };

    public FreeNewEditVideoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Must run before the other methods, since they all read sourceList, logicBeanList and index
     * set here.
     */
    public void loadInitData() {
        Intent intent = getActivity().getIntent();
        index = intent.getIntExtra("index", 0);
        type = intent.getStringExtra("type");
        String json = intent.getStringExtra("dataJson");
        Log.d(TAG, "json from flutter:" + json);
        FreeNewEditVideoModel freeModel = new Gson().fromJson(json, FreeNewEditVideoModel.class);

        sourceList = freeModel.getDataJson();
        // Deep copy so edits never reach sourceList, which reset copies from.
        logicBeanList = BeanUtils.deepCopy(sourceList);

        // Muted entries start at volume 0, and lastVolume records each entry's starting volume, so
        // it is 0 for those.
        for (DataJsonBean item : logicBeanList) {
            if (item.isMute()) {
                item.setVolume(0);
            }
            item.setLastVolume(item.getVolume());
        }
        // false keeps the start and end timers stored in the data.
        showCurrentModelData(false);
    }

    /**
     * Converts milliseconds to whole seconds by integer division, e.g. 12500 becomes 12; it writes
     * the working entry at index.
     */
    public void initMaxDuration(int duration) {
        logicBeanList.get(index).setMaxDuration(duration / 1000);
    }

    /**
     * With isReset the working entry is replaced by a fresh copy of the source and the start time,
     * orientation and volume go back to defaults.
     */
    public void showCurrentModelData(boolean isReset) {
        sourceModel = sourceList.get(index);
        if (isReset) {
            logicBeanList.remove(index);
            logicBeanList.add(index, BeanUtils.deepCopy(sourceModel));
        }
        currentModel = logicBeanList.get(index);
        // Default duration is in seconds, e.g. 5 becomes 5000.0 ms, and sets the span used when no
        // end timer is given.
        currentModel.setRestrictDuration(currentModel.getDefaultDuration() * 1000.0);

        // Stored startTimer is in seconds; a reset always starts at 0.
        currentModel.setStartTime(isReset ? 0.0 : (currentModel.getStartTimer() * 1000.0));

        // The check uses the end time already on the entry; e.g. a 10 s clip with endTime 12000 is
        // clamped to 10000. Otherwise, with start 2000, restrict 5000 and endTimer 0, the end
        // becomes 7000.
        if (currentModel.getEndTime() > currentModel.getMaxDuration() * 1000.0) {
            currentModel.setEndTime(currentModel.getMaxDuration() * 1000.0);
        } else if (isReset) {
            currentModel.setEndTime(currentModel.getStartTime() + currentModel.getRestrictDuration());
        } else {
            currentModel.setEndTime(currentModel.getEndTimer() == 0 ? (currentModel.getStartTime() + currentModel.getRestrictDuration()) : (currentModel.getEndTimer() * 1000.0));
        }
        if (isReset) {
            currentModel.setOrientation(0);
            currentModel.setVolume(100);
        }
        // loadFrames returns early when this is 0, i.e. before initMaxDuration has supplied a
        // length.
        currentModel.setVideoDuration(currentModel.getMaxDuration() * 1000.0);
        // A null or empty URL marks the resource invalid and skips loading entirely.
        if (currentModel.getCurrentVideoUrl() == null || TextUtils.isEmpty(currentModel.getCurrentVideoUrl())) {
            mResourceValid.set(false);
        } else {
            mResourceValid.set(true);
            load();
        }
    }

    /**
     * Work queued by earlier calls on the same named pool is cancelled before this load is queued,
     * so switching entries quickly leaves only the latest one.
     */
    public void load() {
        ThreadManager.getSinglePool("video_free_load").cancelAll();
        ThreadManager.getSinglePool("video_free_load").execute(this::loadVideo);
    }

    /**
     * Status goes to loading first so the tip shows the loading text until a path or a result is
     * known.
     */
    public void loadVideo() {
        refreshDownloadStatus(DOWNLOAD_STATUS_ING);
        if (currentModel.getCurrentVideoUrl().startsWith("http")) {
            //检查本地是否有文件
            DownloadVideoUrlMap bean = VideoUrlMapDaoManager.getInstance(GlobalApplication.getContext()).getLocalUrl(currentModel.getOssResourceId());
            // A mapping whose file has been deleted is removed, then the code falls through to a
            // fresh download.
            if (bean != null) {
                File localFile = new File(bean.getLocalResUrl());
                if (!localFile.exists()) {
                    VideoUrlMapDaoManager.getInstance(GlobalApplication.getContext()).deleteLocalUrl(currentModel.getOssResourceId());
                } else {
                    currentModel.setVideoPath(bean.getLocalResUrl());
                    // The local status is set on the main thread 50 ms later, after videoPath is
                    // already set.
                    HandlerUtil.getMainHandler().postDelayed(() -> refreshDownloadStatus(DOWNLOAD_STATUS_LOCAL), 50);
                    return;
                }
            }
            NodeBean node = new NodeBean(currentModel.getCurrentVideoUrl());
            List<NodeBean> nodeList = new ArrayList<>();
            nodeList.add(node);
            // DownloadLogic is built on the main thread with the activity, then its execute runs
            // on the download pool.
            HandlerUtil.getMainHandler().post(() -> {
                mDownloadLogic = new DownloadLogic(getActivity(), mProgressListener, nodeList);
                ThreadManager.getDownloadPool().execute(() -> mDownloadLogic.execute(nodeList, true));
            });

        } else {
            // Any URL not starting with http is used as a local file path as is.
            currentModel.setVideoPath(currentModel.getCurrentVideoUrl());
            HandlerUtil.getMainHandler().postDelayed(() -> refreshDownloadStatus(DOWNLOAD_STATUS_LOCAL), 50);
        }
    }

    /**
     * DOWNLOAD_STATUS_LOCAL hits default, so the tip keeps its previous text, such as the loading
     * text set by loadVideo.
     */
    public void refreshDownloadStatus(int downloadStatus) {
        mDownloadStatus.set(downloadStatus);
        switch (downloadStatus) {
            case DOWNLOAD_STATUS_ING:
                mDownloadTip.set(GlobalApplication.getContext().getString(R.string.loading_and_so_on));
                break;
            case DOWNLOAD_STATUS_SUCCEED:
                mDownloadTip.set("");
                break;
            case DOWNLOAD_STATUS_FAILED:
                mDownloadTip.set(GlobalApplication.getContext().getString(R.string.load_fail_retry));
                break;
            case DOWNLOAD_STATUS_NORMAL:
                mDownloadTip.set("");
                break;
            default:
                break;
        }
    }

    /**
     * The caller passes the index it wants frames for; the loop stops once index no longer
     * matches.
     */
    public void loadFrames(int targetIndex) {
        bitmaps.clear();
        // Without a duration or an existing file, nothing is emitted and bitmaps stays empty.
        if (currentModel.getVideoDuration() == 0) {
            return;
        }
        if (TextUtils.isEmpty(currentModel.getVideoPath()) || !new File(currentModel.getVideoPath()).exists()) {
            return;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(currentModel.getVideoPath());
        } catch (Exception e) {

            e.printStackTrace();
        }
        Observable.create(new ObservableOnSubscribe<BitmapWrapper>() {
            @Override
            public void subscribe(ObservableEmitter<BitmapWrapper> emitter) throws Exception {
                int frame_count = 10;
                // Duration is split into eleven parts and ten frames are taken, e.g. 11000 ms
                // gives 1000 ms, so frames are at 0 to 9000 ms, passed in microseconds.
                int interval = Double.valueOf(currentModel.getVideoDuration()).intValue() / (frame_count + 1);
                Bitmap bitmap;
                for (int i = 0; i < frame_count; i++) {
                    // Switching entries while frames load drops the partial strip and releases the
                    // retriever.
                    if (index != targetIndex) {
                        bitmaps.clear();
                        mediaMetadataRetriever.release();
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        // On API 27 and up the frame is fetched scaled to fit 480 by 350 and then
                        // halved; older APIs fetch a full frame and scale it to 240 by 175.
                        bitmap = mediaMetadataRetriever.getScaledFrameAtTime(i * interval * 1000L, MediaMetadataRetriever
                                .OPTION_CLOSEST_SYNC, 480, 350);
                    } else {
                        bitmap = mediaMetadataRetriever.getFrameAtTime(i * interval * 1000L, MediaMetadataRetriever
                                .OPTION_CLOSEST_SYNC);
                    }
                    if (bitmap != null) {
                        Bitmap newBitmap;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            newBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap
                                    .getHeight() / 2, false);
                        } else {
                            newBitmap = Bitmap.createScaledBitmap(bitmap, 240, 175, false);
                        }
                        bitmaps.add(newBitmap);
                        // Frame 0 adds its scaled version to bitmaps but emits a blurred copy of
                        // the full frame flagged true as the background; the others emit their
                        // scaled frame flagged false.
                        if (i == 0) {
                            newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            newBitmap = FastBlur.blur(newBitmap, 5, false);
                            emitter.onNext(new BitmapWrapper(newBitmap, true));
                        } else {
                            emitter.onNext(new BitmapWrapper(newBitmap, false));
                        }
                        // Only the source frame is recycled; scaled copies stay in bitmaps until
                        // the next call or onCleared.
                        bitmap.recycle();
                    }
                }
                // MediaMetadataRetriever释放
                mediaMetadataRetriever.release();
                emitter.onComplete();
            }
        })
                .doOnError(e -> mediaMetadataRetriever.release())
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BitmapWrapper>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the disposable with the base view model ties this stream to
                        // its subscription cleanup.
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(@NonNull BitmapWrapper bitmapWrapper) {
                        // No observeOn is applied, so this runs on the io thread, and postValue
                        // hands the value to the main thread.
                        videoBackgroundLiveData.postValue(bitmapWrapper);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        //逻辑代码执行完毕后的回调
                    }
                });
    }

    /**
     * Recycles the strip frames still held, since they are never recycled once emitted.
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
