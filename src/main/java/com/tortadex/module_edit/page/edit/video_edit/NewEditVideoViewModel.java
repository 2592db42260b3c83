/*
 * Holds the trim settings for one video clip passed in through the launching Intent, and makes
 * sure that clip is available as a local file. loadInitData copies the extras into public fields
 * and then calls loadVideo. loadVideo does one of three things: it uses a non-http path directly,
 * reuses a cached download recorded under ossId, or starts a DownloadLogic job on the download
 * pool. mProgressListener turns download callbacks into the observable status, tip and percentage
 * fields the layout binds to. The host activity must be a NewEditVideoActivity, because loadVideo
 * and onStart cast to it to drive its countdown timer.
 */
package com.tortadex.module_edit.page.edit.video_edit;

import android.app.Application;
import android.content.Intent;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.cloud.CloudManager;
import com.tortadex.lib_base.cloud.DownloadLogic;
import com.tortadex.lib_base.cloud.NodeBean;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.database.manager.VideoUrlMapDaoManager;
import com.tortadex.module_edit.database.model.DownloadVideoUrlMap;
import com.melvovan.odbc.model.FileBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class NewEditVideoViewModel extends BaseViewModel {

    public  static final  String TAG = "NewEditVideoViewModel";
    //片段限制时长
    public int restrictDuration;
    /**
     * 视频开始时间
     */
    public int startTime;
    /**
     * 视频结束时间
     */
    public int endTime;
    /**
     * 视频总时长
     */
    public int videoDuration;
    /**
     * 视频地址
     */
    public String videoUrl;
    /**
     * 本地视频路径
     */
    public String videoPath;
    /**
     * Key used to look up and store the downloaded file path in the VideoUrlMapDaoManager table.
     */
    public String ossId = "defaultId";
    public int degree; //旋转角度
    public String type = "16x9"; //视频尺寸

    public boolean bFixedEdit = false;

    public boolean bAdvance = false;

    public int previewWidth;
    public int previewHeight;
    public int previewMarginTop;

    public ObservableField<String> mAdjustDurationTip = new ObservableField<>("5s");

    //下载相关
    public ObservableInt mDownloadStatus = new ObservableInt(DOWNLOAD_STATUS_NORMAL);//下载状态
    /**
     * The five status codes are written into mDownloadStatus; refreshDownloadStatus sets the tip
     * text for every code except DOWNLOAD_STATUS_LOCAL.
     */
    public static final int DOWNLOAD_STATUS_NORMAL = 0;//正常
    public static final int DOWNLOAD_STATUS_ING = 1;//下载中
    public static final int DOWNLOAD_STATUS_SUCCEED = 2;//下载成功
    public static final int DOWNLOAD_STATUS_FAILED = 3;//下载失败
    public static final int DOWNLOAD_STATUS_LOCAL = 4;//本地资源
    public ObservableField<String> mDownloadTip = new ObservableField<>("");
    public ObservableField<String> mDownloadProgress = new ObservableField<>("0%");

    /**
     * Replaced by a new instance on every network load, including each retry.
     */
    private DownloadLogic mDownloadLogic;

    public NewEditVideoViewModel(Application application) {
        super(application);
    }

    /**
     * Must run after the activity is attached, because it reads getActivity().getIntent(). Any
     * missing extra falls back to the literal default, so an Intent with no time extras gives
     * start 0, end 5000 and restriction 5000. The load starts as soon as the fields are filled.
     */
    public void loadInitData() {
        Intent intent = getActivity().getIntent();
        restrictDuration = intent.getIntExtra("restrictDuration", 5000);
        startTime = intent.getIntExtra("startTime", 0);
        endTime = intent.getIntExtra("endTime", 5000);
        videoDuration = intent.getIntExtra("videoDuration", 0);
        videoUrl = intent.getStringExtra("videoPath");
        type = intent.getStringExtra("type");
        degree = intent.getIntExtra("degree", 0);
        ossId = intent.getStringExtra("ossId");
        bFixedEdit = intent.getBooleanExtra("bFixedEdit", false);
        bAdvance = intent.getBooleanExtra("bAdvance", false);
        previewWidth = intent.getIntExtra("viewWidth",0);
        previewHeight = intent.getIntExtra("viewHeight",0);
        previewMarginTop = intent.getIntExtra("marginTop",0);

        loadVideo();
    }

    /**
     * Receives the callbacks of the DownloadLogic created in loadVideo; only the download-related
     * callbacks update state, and the upload and authorization callbacks are left empty.
     */
    private CloudManager.IProgressListener mProgressListener = new CloudManager.IProgressListener() {
        @Override
        public void onStart() {
            Logger.d("NewEditVideoViewModel", "copyToCloud onStart");
            // Stops the countdown timer that loadVideo started, once the transfer has actually
            // begun.
            mDownloadProgress.set("0%");
            ((NewEditVideoActivity)getActivity()).stopCountDownTimer();
        }

        @Override
        public void onCheck(boolean b) {
            Logger.d("NewEditVideoViewModel", "copyToCloud onCheck: " + b);
        }

        @Override
        public void onFail() {
            refreshDownloadStatus(DOWNLOAD_STATUS_FAILED);
            mDownloadProgress.set("0%");
        }

        @Override
        public void onProgress(long current, long total, long speed, FileBase id) {
            mDownloadTip.set(GlobalApplication.getContext().getString(R.string.loading_and_so_on));
            Logger.d("NewEditVideoViewModel", "copyToPhone onProgress:" + current + ", " + total + ", " + speed);
            // Float math avoids long overflow and truncation before the cast; for example current
            // 3,000,000 of total 12,000,000 gives 25, shown as "25%". If total is 0, the float
            // result is Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
            int percent = (int) (current * 100.f / total);
            mDownloadProgress.set(percent + "%");
            Logger.d("NewEditVideoViewModel", "mDownloadProgress:" + percent);
        }

        @Override
        public void onCancel() {
            refreshDownloadStatus(DOWNLOAD_STATUS_NORMAL);
            mDownloadProgress.set("0%");
            // A cancelled download also closes the page, so the user is never left on a page with
            // no video.
            finish();
        }

        @Override
        public void onFinish(int code, String resultData) {
            // A successful result path is recorded under ossId, so a later loadVideo with the same
            // ossId reuses the file while it still exists.
            videoPath = resultData;
            // Only a positive code counts as success; videoPath is assigned before this check, so
            // it takes resultData even when the download failed.
            if(code > 0){
                refreshDownloadStatus(DOWNLOAD_STATUS_SUCCEED);
            }else {
                refreshDownloadStatus(DOWNLOAD_STATUS_FAILED);
            }
            mDownloadProgress.set("0%");

            if(code > 0 && resultData != null){
                DownloadVideoUrlMap map = new DownloadVideoUrlMap();
                map.setOssId(ossId);
                map.setLocalResUrl(resultData);
                VideoUrlMapDaoManager.getInstance(GlobalApplication.getContext()).insertUrlMap(map);
            }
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

    /**
     * Sets the status to loading and starts the activity's countdown before deciding where the
     * file comes from. Only a URL starting with "http" goes through the cache and download path;
     * anything else is treated as a local path.
     */
    public void loadVideo(){
        refreshDownloadStatus(DOWNLOAD_STATUS_ING);
        ((NewEditVideoActivity)getActivity()).startCountDownTimer();
        boolean bNetUrl = videoUrl.startsWith("http");
        if(bNetUrl){
            DownloadVideoUrlMap map = VideoUrlMapDaoManager.getInstance(GlobalApplication.getContext()).getLocalUrl(ossId);
            if(map != null){
                String localPath = map.getLocalResUrl();
                File localFile = new File(localPath);
                // A cached entry is trusted only if its file is still on disk; otherwise the stale
                // row is deleted and the file is downloaded again.
                if(localFile.exists()){
                    videoPath = map.getLocalResUrl();
                    // The local status is posted to the main handler 50 ms later instead of being
                    // set inline, so it arrives after the loading status set at the start of this
                    // method.
                    HandlerUtil.getMainHandler().postDelayed(() -> refreshDownloadStatus(DOWNLOAD_STATUS_LOCAL),50);
                    return;
                }else {
                    VideoUrlMapDaoManager.getInstance(GlobalApplication.getContext()).deleteLocalUrl(ossId);
                }
            }
            NodeBean video = new NodeBean(videoUrl);
            List<NodeBean> nodeList = new ArrayList<>();
            nodeList.add(video);
            mDownloadLogic = new DownloadLogic(getActivity(), mProgressListener, nodeList);
            // The download runs off the calling thread on the shared download pool; results come
            // back through mProgressListener.
            ThreadManager.getDownloadPool().execute(() -> {
                mDownloadLogic.execute(nodeList,true);
            });
        }else {
            videoPath = videoUrl;
            HandlerUtil.getMainHandler().postDelayed(() -> refreshDownloadStatus(DOWNLOAD_STATUS_LOCAL),50);
        }
    }

    /**
     * Sets the observable status first and then the matching tip; DOWNLOAD_STATUS_LOCAL has no
     * case, so the tip keeps its previous value, for example the loading text.
     */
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

    public BindingCommand cancelClick = new BindingCommand(() -> {
        finish();
    });

    /**
     * Retry repeats the whole loadVideo flow, so a file that was cached since the last attempt is
     * reused instead of downloaded again.
     */
    public BindingCommand retryClick = new BindingCommand(() -> {
        loadVideo();
    });

}
