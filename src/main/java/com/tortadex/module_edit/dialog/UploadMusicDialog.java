/*
 * Shows a modal progress dialog while one local audio track, taken from the MusicDetailModel given
 * to the constructor, is uploaded through CloudManager. Showing the dialog starts the upload.
 * CloudManager's callbacks switch the view between an uploading state (progress bar and
 * percentage) and a failed state (retry button), and the retry button starts a fresh upload. When
 * the server callback body reports status "1", a new MusicDetailModel built from its "resource"
 * object goes to UploadDialogCallback.onComplate. Each call to dismiss() cancels CloudManager's
 * async task and reports onCancel, with mCancelSign keeping user-initiated closes from being
 * reported as failures.
 */
package com.tortadex.module_edit.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.ossupload.WXUploadHelper;
import com.pelnemex.ossupload.api.WXUploadException;
import com.pelnemex.ossupload.api.WXUploadProgress;
import com.pelnemex.ossupload.api.WXUploadRequest;
import com.pelnemex.ossupload.api.WXUploadResult;
import com.pelnemex.ossupload.bean.WXUploadFile;
import com.pelnemex.ossupload.bean.WXUploadToken;
import com.pelnemex.ossupload.logic.WXUploadLogic;
import com.flyco.dialog.widget.base.BaseDialog;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.lib_base.cloud.CloudManager;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_edit.R;
import com.melvovan.odbc.model.AudioModel;
import com.melvovan.odbc.model.FileBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地音乐上传进度框
 */
public class UploadMusicDialog extends BaseDialog<UploadMusicDialog> {

    /**
     * Receives retry, cancel, fail and completion events; every use is null-checked, so the dialog
     * also works without a callback.
     */
    private UploadDialogCallback mListener;
    private Context mContext;
    private ProgressBar mPbUpload;
    private ImageView mIvRetry;
    private TextView mTvStatusTips;
    private ImageView mIvBack;
    private TextView mTvProgress;
    private LinearLayout mllProgress;
    private MusicDetailModel mMusicModel;
    /**
     * Passed unchanged to CloudManager.upload2CloudAsync and to WXUploadLogic.getOssParam.
     */
    private String mTaskId;
    /**
     * Set before every user-initiated dismiss. A failure that arrives afterwards then shows no
     * toast and skips onFail. It is reset to false each time the dialog is shown.
     */
    private boolean mCancelSign = false;//用于标识取消

    /**
     * Only stores its arguments; the upload does not start until the dialog is shown.
     */
    public UploadMusicDialog(Context context, MusicDetailModel musicModel, String taskId, UploadDialogCallback callback) {
        super(context);
        mContext = context;
        mMusicModel = musicModel;
        mTaskId = taskId;
        mListener = callback;
    }

    @Override
    public View onCreateView() {
        widthScale(0.65f);
        // Outside touches cannot close the dialog, so closing goes through the close button or
        // back press, which set mCancelSign first.
        setCanceledOnTouchOutside(false);
        View old_uploading_dialog = View.inflate(mContext, R.layout.main_dialog_upload, null);

        mPbUpload = old_uploading_dialog.findViewById(R.id.pb_uploading);
        mIvRetry = old_uploading_dialog.findViewById(R.id.iv_retry);
        mTvProgress = old_uploading_dialog.findViewById(R.id.tv_upload_progress);
        mTvStatusTips = old_uploading_dialog.findViewById(R.id.tv_tip_dialogs);
        mIvBack = old_uploading_dialog.findViewById(R.id.iv_close_normal_dialog);
        mllProgress = old_uploading_dialog.findViewById(R.id.ll_upload_status);

        // The percentage text uses a bold font loaded from the app's assets each time the view is
        // created.
        mTvProgress.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/din_bold.otf"));

        return old_uploading_dialog;
    }


    @Override
    public void setUiBeforShow() {
        // Cleared on every show so a cancel from an earlier showing cannot silence failure reports
        // for this upload.
        mCancelSign = false;
        // The upload starts before the click listeners are attached; its onStart callback puts the
        // view into the uploading state.
        uploadLocalToCloud();
        // Retry resets the bar and text to 0 at once, starts a new upload with the same model and
        // task id, and only then notifies the listener.
        mIvRetry.setOnClickListener(v -> {
            //重试按钮
            setUploadingStatus();
            uploadLocalToCloud();
            if (mListener != null) {
                mListener.onRetry();
            }
        });
        // The cancel flag must be set before dismiss() so that a failure caused by cancelling the
        // task shows no toast and does not reach onFail.
        mIvBack.setOnClickListener(v -> {
            //取消按钮
            mCancelSign = true;
            dismiss();
        });
    }


    public void onBackPressed() {
        mCancelSign = true;
        //取消按钮
        dismiss();
    }

    /**
     * Every call here cancels CloudManager's async task and sends onCancel, including a dismiss
     * made after a successful upload.
     */
    public void dismiss() {
        super.dismiss();
        CloudManager.getInstance().cancelAsyncTask();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    private void setUploadingStatus() {
        mPbUpload.setVisibility(View.VISIBLE);
        mllProgress.setVisibility(View.VISIBLE);
        mIvRetry.setVisibility(View.GONE);
        mPbUpload.setProgress(0);
        mTvProgress.setText("0");
        mTvStatusTips.setText(R.string.key_uploading_local_music);
    }

    private void setFailStatus() {
        mPbUpload.setVisibility(View.GONE);
        mllProgress.setVisibility(View.GONE);
        mIvRetry.setVisibility(View.VISIBLE);
        mTvStatusTips.setText(R.string.upload_failed_please_try_again);
    }

    private void setProgress(long currentSize, long totalSize) {
        // The ratio is computed in double and truncated to int: 512 of 2048 bytes gives 25, and 1
        // of 3 gives 33. With totalSize 0 the division yields NaN (cast to 0) or infinity (cast to
        // Integer.MAX_VALUE).
        int progress = (int) ((currentSize * 1.0 / (totalSize * 1.0)) * 100);
        mPbUpload.setProgress(progress);
        mTvProgress.setText(progress + "");
    }

    private void uploadLocalToCloud() {
        // CloudManager takes a list, but it always holds exactly one AudioModel, whose mPath is
        // the model's music URL.
        List<FileBase> fileBaseList = new ArrayList<>();
        AudioModel audioModel = new AudioModel();
        audioModel.mPath = mMusicModel.getMusic_url();
        audioModel.mShowName = mMusicModel.getTitle();
        audioModel.mDuration = mMusicModel.getDuration();
        audioModel.mArtistName = mMusicModel.getAuthor();
        fileBaseList.add(audioModel);

        OnOff onOff = new OnOff(false);
        // The listener's onFail is the only callback that shows the failed state; onCheck only
        // shows a toast.
        CloudManager.getInstance().upload2CloudAsync(fileBaseList, mTaskId, onOff, new CloudManager.IProgressListener() {
            @Override
            public void onStart() {
                setUploadingStatus();
            }

            @Override
            public void onCheck(boolean isChecked) {
                // A false check shows a toast but leaves the view in the uploading state.
                if (!isChecked) {
                    ToastUtil.showSafe(mContext, R.string.upload_failed);
                }
            }

            // onUploadFail, onAuthorizationFail, onCancel and onFinish take no action here.
            @Override
            public void onUploadFail(String url, String bucket, String messageInfo, String requestId) {

            }

            @Override
            public void onAuthorizationFail(String error_msg) {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFail() {
                //上传失败
                if (!mCancelSign) {
                    // Runs only when the user has not cancelled, so a deliberate close produces no
                    // toast and no onFail.
                    ToastUtil.showAtCenter(getContext(), R.string.upload_failed);
                    if (mListener != null) {
                        mListener.onFail();
                    }
                }
                // The failed state is shown even after a cancel, so reopening the same dialog
                // still shows the retry button until onStart resets the view.
                setFailStatus();
            }

            @Override
            public void onFinish(int status, String msg) {

            }

            @Override
            public void onProgress(long currentSize, long totalSize, long speed, FileBase fileInfo) {
                setProgress(currentSize,totalSize);
                //更新进度
            }

            @Override
            public void onUpdateResult(PutObjectResult result, int index, List<? extends FileBase> uploadList) {

                // An empty server callback body causes nothing to happen: no completion, no
                // failure, and the view stays in the uploading state.
                if (!TextUtils.isEmpty(result.getServerCallbackReturnBody())) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getServerCallbackReturnBody());
                        String status = jsonObject.optString("status");

                        // Any status other than "1" is ignored without calling onComplate or
                        // onFail.
                        if ("1".equals(status)) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // The server may send "resource" either as a nested object or as a
                            // JSON string. If it is not an object, the string form is parsed, and
                            // a string that is not valid JSON throws JSONException, which is
                            // handled below as a failed upload.
                            JSONObject resource = data.optJSONObject("resource");
                            if (resource == null) {
                                resource = new JSONObject(data.optString("resource"));
                            }
                            // The index only checks that the uploaded entry is non-null; none of
                            // its fields are copied into the result.
                            FileBase fileBase = uploadList.get(index);
                            if (fileBase != null) {
                                if (resource != null) {
                                    // The result is built only from the server response: filename
                                    // becomes title, url becomes music_url, duration is read as an
                                    // int, and resource_id becomes music_oss_id. No author is set.
                                    MusicDetailModel musicModel = new MusicDetailModel();
                                    musicModel.setTitle(resource.optString("filename"));
                                    musicModel.setMusic_url(resource.optString("url"));
                                    musicModel.setDuration(resource.optInt("duration"));
                                    musicModel.setMusic_oss_id(resource.optString("resource_id"));

                                    if (mListener != null) {
                                        // Completion does not change the view or dismiss the
                                        // dialog; the callback's owner must close it.
                                        mListener.onComplate(musicModel);
                                    }

                                }
                            }
                        }

                    } catch (JSONException e) {
                        // Parse errors are logged and then handled as a failed upload.
                        e.printStackTrace();
                        // This calls the enclosing listener's onFail, so a parse error gets the
                        // same toast, callback and failed state as an upload failure.
                        onFail();
                    }
                }

            }
        });

    }

    /**
     * 上传本地音频V2
     */
    private void uploadLocalToCloudV2() {
        // Returns without any UI change when no user is logged in, because the OSS token request
        // needs the user's API token.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        AudioModel audioModel = new AudioModel();
        audioModel.mPath = mMusicModel.getMusic_url();
        audioModel.mShowName = mMusicModel.getTitle();
        audioModel.mDuration = mMusicModel.getDuration();
        audioModel.mArtistName = mMusicModel.getAuthor();
        // The token request and upload setup run on a pooled worker thread. Results touch views,
        // so every callback below posts to the main handler.
        ThreadManager.getCustomPool(3,5,5).execute(new Runnable() {
            @Override
            public void run() {
                try {

                    //获取上传Token
                    WXUploadToken tokenresult = WXUploadLogic.getOssParam(userInfo.getAs_api_token(), mTaskId);
                    //通过Token初始化上传请求
                    WXUploadRequest uploadRequest = new WXUploadRequest(tokenresult);

                    //创建上传至OSS的文件对象
                    WXUploadFile wxUploadFileV2 = new WXUploadFile(3,  mMusicModel.getMusic_url());
                    // The display name, duration and artist are copied from the model, mirroring
                    // the fields set on the AudioModel in the CloudManager path.
                    wxUploadFileV2.setmShowName(mMusicModel.getTitle());
                    wxUploadFileV2.setmDuration(mMusicModel.getDuration());
                    wxUploadFileV2.setmArtistName(mMusicModel.getAuthor());
                    //开启后台上传
                    WXUploadHelper.getInstance().asyncUploadTask(GlobalApplication.getContext(), wxUploadFileV2, uploadRequest, new WXUploadHelper.IAsyncUploadListener() {
                        @Override
                        public void onProgress(WXUploadProgress progress) {
                             /*进度回调 */
                            HandlerUtil.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    setProgress(progress.getCurrentSize(), progress.getTotalSize());
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final WXUploadResult result) {
                             /* 成功回调 解析体 */
                            result.parseReturnBody();

                            HandlerUtil.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    MusicDetailModel m = new MusicDetailModel();
                                    m.setTitle(result.getFileName());
                                    m.setMusic_url(result.getFileUrl());
                                    m.setDuration(result.getFileDuration());
                                    m.setMusic_oss_id(result.getResourceId());
                                    if (mListener != null) {
                                        mListener.onComplate(m);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailure(WXUploadException e) {
                         /*上传失败回调*/
                            HandlerUtil.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    //上传失败
                                    if (!mCancelSign) {
                                        ToastUtil.showAtCenter(getContext(), R.string.upload_failed);
                                        if (mListener != null) {
                                            mListener.onFail();
                                        }
                                    }
                                    setFailStatus();
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    // Token or request errors are only printed. Neither onFail nor the failed
                    // state is triggered, so the view stays in the uploading state.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 上传框回调
     */
    public interface UploadDialogCallback {

        /**
         * Called after the new upload has already been started.
         */
        void onRetry();

        /**
         * Sent from dismiss(), whether the upload failed, succeeded or was still running.
         */
        void onCancel();

        /**
         * Not called when the failure follows a user-initiated close.
         */
        void onFail();
        /**
         * 上传成功
         *
         * @param musicModel 上传文件信息实体类
         */
        void onComplate(MusicDetailModel musicModel);
    }
}
