/*
 * Reads the video's parameters from the launching intent, finds a playable path, and reports
 * progress through observable fields bound to the layout. Local paths are used directly. An http
 * path is first looked up in VideoCacheDao by ossId, and the cached file is reused if it still
 * exists. Otherwise a CloudTask downloads it on the download pool, and cloudCallback updates
 * loadState, loadingText and progressText and caches the finished file. The activity must be a
 * NewEditVideoActivity, because loadVideo and onStart cast to it to start and cancel its network
 * timer.
 */
package com.tortadex.module_product.page.edit.video_edit;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.base.data.video.dao.VideoCacheDao;
import app.base.data.video.entity.CacheEntry;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import app.product.res.Strings;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.tortadex.cloud.CloudSource;
import com.pelnemex.tortadex.cloud.CloudTask;
import com.pelnemex.tortadex.cloud.CloudTransfer;
import com.tortadex.lib_base.GlobalApplication;
import com.melvovan.odbc.model.FileBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.base.BaseViewModel;

public class NewEditVideoViewModel extends BaseViewModel {

    public int restrictDuration;
    public int startTime;
    public int videoDuration;
    public String videoPath;
    public int degree;
    public int viewWidth, viewHeight, marginTop;
    public String playPath;
    /**
     * This is the cache key. readIntent replaces the default with the "ossId" extra, which is null
     * when the extra is missing.
     */
    public String ossId = "defaultId";
    private CloudTask cloudTask;

    public ObservableInt loadState = new ObservableInt(0);

    public ObservableField<String> loadingText = new ObservableField<>("");
    public ObservableField<String> progressText = new ObservableField<>("0%");

    public NewEditVideoViewModel(Application application) {
        super(application);
    }

    public BindingCommand backCommand = new BindingCommand<>(this::finish);
    /**
     * Retry runs loadVideo again, which goes back to state 1 and restarts the network timer.
     */
    public BindingCommand retryCommand = new BindingCommand<>(this::loadVideo);

    /**
     * Needs an attached activity. Defaults are 5 for restrictDuration and 0 for the numbers, and
     * the method ends by starting the load.
     */
    public void readIntent() {
        Intent intent = getActivity().getIntent();
        restrictDuration = intent.getIntExtra("restrictDuration", 5);
        startTime = intent.getIntExtra("startTime", 0);
        videoDuration = intent.getIntExtra("videoDuration", 0);
        videoPath = intent.getStringExtra("videoPath");
        intent.getStringExtra("type");
        degree = intent.getIntExtra("degree", 0);
        ossId = intent.getStringExtra("ossId");
        viewWidth = intent.getIntExtra("viewWidth", 0);
        viewHeight = intent.getIntExtra("viewHeight", 0);
        marginTop = intent.getIntExtra("marginTop", 0);
        Log.e("startTime", startTime + "");
        loadVideo();
    }

    public void loadVideo() {
        setLoadState(1);
        ((NewEditVideoActivity) getActivity()).startNetworkTimer();
        // Only paths starting with "http" go through the cache and download, and any other path is
        // played as a local file.
        if (videoPath.startsWith("http")) {
            //是网络请求
            CacheEntry entry = VideoCacheDao.getInstance(GlobalApplication.getAppContext()).query(ossId);
            // A cache row whose file no longer exists is deleted, and the download below replaces
            // it.
            if (entry != null) {
                if (new File(entry.getLocalPath()).exists()) {
                    //使用缓存
                    playPath = entry.getLocalPath();
                    // The cached file skips the download, and 50 ms later on the main thread the
                    // state becomes 5 if a start time was given, otherwise 4.
                    HandlerUtil.getMainHandler().postDelayed(() -> {
                        setLoadState(startTime > 0 ? 5 : 4);
                    }, 50);
                    return;

                } else {
                    VideoCacheDao.getInstance(GlobalApplication.getAppContext()).delete(ossId);
                }
            }
            CloudSource cloudSource = new CloudSource(videoPath);
            List<CloudSource> cloudSourceList = new ArrayList<>();
            cloudSourceList.add(cloudSource);

            // The task is kept in a field. It starts on the download pool, so the calling thread
            // is not blocked while the file transfers.
            cloudTask = new CloudTask(getActivity(), cloudCallback, cloudSourceList);
            ThreadManager.getDownloadPool().execute(() -> {
                cloudTask.start(cloudSourceList, true);
            });
        } else {
            playPath = videoPath;
            // A local file gets the same delayed 5-or-4 state as a cache hit.
            if (startTime > 0) {
                HandlerUtil.getMainHandler().postDelayed(() -> {
                    setLoadState(5);
                }, 50);
            } else {
                HandlerUtil.getMainHandler().postDelayed(() -> {
                    setLoadState(4);
                }, 50);
            }

        }

    }

    // 0 cancelled, 1 loading, 2 and 4 loaded, 3 failed, 5 loaded with a start time
    public void setLoadState(int s) {
        // loadState is set first. loadingText then shows loading or retry text for 1 and 3 and is
        // cleared for 0, 2 and 5.
        loadState.set(s);
        switch (s) {
            case 0:
                loadingText.set("");
                break;
            case 1:
                loadingText.set(GlobalApplication.getAppContext().getString(Strings.loading_and_so_on));
                break;
            case 2:
                loadingText.set("");
                break;
            case 3:
                loadingText.set(GlobalApplication.getAppContext().getString(Strings.load_fail_retry));
                break;
            case 5:
                loadingText.set("");
                break;

        }
    }


    private CloudTransfer.Callback cloudCallback = new CloudTransfer.Callback() {

        @Override
        public void onCheck(boolean b) {
            Logger.log("DisplayUtil", "copyToCloud onCheck: " + b);
        }

        @Override
        public void onFailure() {
            // State 3 shows the retry text, and retryCommand can start the load again.
            setLoadState(3);
            progressText.set("0%");
        }

        @Override
        public void onCancel() {
            setLoadState(0);
            progressText.set("0%");
            // Cancelling resets the state and progress before finish() is called.
            finish();
        }

        @Override
        public void onStart() {
            Logger.log("DisplayUtil", "copyToCloud onStart");
            // The transfer has begun, so the network timer started in loadVideo is cancelled.
            progressText.set("0%");
            ((NewEditVideoActivity) getActivity()).cancelNetworkTimer();
        }

        @Override
        public void onProgress(long l, long l1, long l2) {
            loadingText.set(GlobalApplication.getAppContext().getString(Strings.loading_and_so_on));
            Logger.log("DisplayUtil", "copyToPhone onProgress:" + l + ", " + l1 + ", " + l2);
            // Percentage of l over l1, so 250 and 1000 give 25%. The float product avoids long
            // overflow before the division.
            int percent = (int) (l * 100.0f / l1);
            progressText.set(percent + "%");
            Logger.log("DisplayUtil", "mDownloadProgress:" + percent);
        }


        @Override
        public void onCloudInfo(String s, String s1, String s2) {

        }

        @Override
        public void onUploadResult(PutObjectResult result, int operation, List<? extends FileBase> source) {

        }

        @Override
        public void onResult(int result, String localPath) {
            // playPath is set even when the result fails.
            playPath = localPath;
            // A positive result counts as success and becomes 5 with a start time, otherwise 2.
            // Zero or below becomes 3.
            if (result > 0) {
                if (startTime > 0) {
                    setLoadState(5);
                } else {
                    setLoadState(2);
                }
            } else {
                setLoadState(3);
            }
            progressText.set("0%");
            //存进缓存，保存本地path
            CacheEntry entry = new CacheEntry();
            // The cache row is written only for a successful result with a local path, keyed by
            // ossId.
            entry.setOssId(ossId);
            entry.setLocalPath(localPath);
            if (result > 0 && localPath != null) {
                VideoCacheDao.getInstance(GlobalApplication.getAppContext()).insert(entry);
            }

        }


    };


}
