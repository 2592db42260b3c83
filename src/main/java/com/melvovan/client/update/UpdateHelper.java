/*
 * Checks a remote endpoint for a newer app version and downloads the package, reporting each stage
 * to an IUpdateListener on the main thread. checkUpdate sends a GET built from SupportConfig and
 * PostData and parses the body with VersionModel.parser. It reports the result twice: through
 * delayed handler messages, and directly through the optional CheckUpdateCallback. The DataBean it
 * delivers is what downloadApk expects. downloadApk starts a thread that issues an OkHttpUtils
 * file request, and cancelDownload stops it through the shared bDownload flag that the progress
 * callback polls.
 */
package com.melvovan.client.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.GooglePlayUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.melvovan.ServerFacadeApplication;
import com.melvovan.client.data.PostData;
import com.melvovan.client.facade.SupportConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class UpdateHelper {

    /**
     * Message.what codes that mHandler maps to listener calls; MSG_REQUIRE_UPDATE has no handler
     * case and only reaches CheckUpdateCallback.
     */
    public static final int MSG_GET_CONFIG_START = 13;
    public static final int MSG_GET_CONFIG_FAIL = 17;
    public static final int MSG_GET_CONFIG_END = 19;
    public static final int MSG_NO_UPDATE = 21;
    public static final int MSG_DOWNLOAD_START = 23;
    public static final int MSG_DOWNLOAD_CANCEL = 25;
    public static final int MSG_DOWNLOAD_PROGRESS = 27;
    public static final int MSG_DOWNLOAD_FINISH = 29;
    public static final int MSG_DOWNLOAD_ERROR = 33;
    public static final int MSG_REQUIRE_UPDATE = 35;
    private Context mContext;
    private Thread mDownloadThread;
    /**
     * Set true by downloadApk and false by cancelDownload; inProgress reads it to choose between
     * reporting progress and cancelling the request.
     */
    private boolean bDownload;
    private IUpdateListener mListener;
    private String TAG = "UpdateHelper";
    public static final int MAX_BUFFER_SIZE = 8192;
    private CheckUpdateCallback checkUpdateCallback;

    /**
     * Bound to the main looper, so every IUpdateListener method runs on the UI thread whichever
     * thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The listener is read when a message is handled, not when it is sent, so a listener
            // cleared during the 500 ms delay drops pending events.
            if (mListener == null) return;
            switch (msg.what) {
                case MSG_GET_CONFIG_START:
                    mListener.onStartCheckConfig();
                    break;
                // A failure reports result -1 with no data; MSG_GET_CONFIG_END reports 1 with the
                // VersionModel.DataBean carried in msg.obj.
                case MSG_GET_CONFIG_FAIL:
                    mListener.onEndCheckConfig(-1, null);
                    break;
                case MSG_GET_CONFIG_END:
                    mListener.onEndCheckConfig(1, msg.obj);
                    break;
                case MSG_DOWNLOAD_START:
                    mListener.onStartDownload();
                    break;
                case MSG_DOWNLOAD_CANCEL:
                    mListener.onCancelDownload();
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    mListener.onDownloadProgress(msg.arg1, msg.arg2);
                    break;
                case MSG_DOWNLOAD_FINISH:
                    mListener.onDownloadFinish();
                    break;
                case MSG_DOWNLOAD_ERROR:
                    mListener.onDownloadFail();
                    break;
                case MSG_NO_UPDATE:
                    mListener.onNoUpdate();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateHelper(Context context) {
        this.mContext = context;
    }

    public void setCheckUpdateCallback(CheckUpdateCallback checkUpdateCallback) {
        this.checkUpdateCallback = checkUpdateCallback;
    }

    public void setUpdateListener(IUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Every message is posted 500 ms late, so listener calls trail any CheckUpdateCallback call
     * made for the same event.
     */
    private void sendMsg(int what, int arg1, int arg2, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Cancellation is cooperative: clearing bDownload takes effect at the request's next
     * inProgress call, which cancels the call and posts MSG_DOWNLOAD_CANCEL.
     */
    public void cancelDownload() {
        bDownload = false;
        if (mDownloadThread != null && mDownloadThread.isAlive()) {
            mDownloadThread.interrupt();
        }
    }

    public void checkUpdate() {
        sendMsg(MSG_GET_CONFIG_START, 0, 0, null);
        String url = SupportConfig.getUpdateUrl(PostData.getAppBean().appId);
        Map<String, String> params = PostData.getUpdateData();
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        builder.params(params);
        RequestCall requestCall = builder.build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "checkUpdate onError: " + (e == null ? "" : e.getMessage()));
                sendMsg(MSG_GET_CONFIG_FAIL, 0, 0, null);
                if (checkUpdateCallback != null) {
                    checkUpdateCallback.onCheckResult(MSG_GET_CONFIG_FAIL);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse: " + response);
                try {
                    VersionModel versionModel = VersionModel.parser(response);
                    // The outcome depends on status: "-102" means no update, and "200" with a data
                    // object means an update is available. Anything else is reported as failure,
                    // including a null model from unparseable JSON and a "200" without data.
                    if (versionModel != null && versionModel.status != null) {
                        if (versionModel.status.equals("-102")) {
                            sendMsg(MSG_NO_UPDATE, 0, 0, null);
                            if (checkUpdateCallback != null) {
                                checkUpdateCallback.onCheckResult(MSG_NO_UPDATE);
                            }
                            return;
                        }

                        if (versionModel.status.equals("200") && versionModel.data != null) {
                            sendMsg(MSG_GET_CONFIG_END, 0, 0, versionModel.data);
                            if (checkUpdateCallback != null) {
                                checkUpdateCallback.onCheckResult(MSG_REQUIRE_UPDATE);
                            }
                            return;
                        }
                    }
                    sendMsg(MSG_GET_CONFIG_FAIL, 0, 0, null);
                    if (checkUpdateCallback != null) {
                        checkUpdateCallback.onCheckResult(MSG_GET_CONFIG_FAIL);
                    }
                } catch (Exception e) {
                    // Exceptions raised here, including any thrown by a receiver's callback, end
                    // in the same failure report.
                    e.printStackTrace();
                    sendMsg(MSG_GET_CONFIG_FAIL, 0, 0, null);
                    if (checkUpdateCallback != null) {
                        checkUpdateCallback.onCheckResult(MSG_GET_CONFIG_FAIL);
                    }
                }
            }
        });
    }


    /**
     * Returns false without downloading in two cases: on the Google channel, where the store page
     * for this package opens instead, and when the bean has no URL, which posts
     * MSG_DOWNLOAD_ERROR. Otherwise it starts the thread and returns true, with the file written
     * under savePath as saveName.
     */
    public boolean downloadApk(VersionModel.DataBean bean, final String savePath, final String saveName) {
        boolean googlechannel = ServerFacadeApplication.getInstance().isGoogleChannel();
        if (googlechannel){
            GooglePlayUtil.jumpToAppStore(ServerFacadeApplication.getContext(),ServerFacadeApplication.getContext().getPackageName());
            return false;
        }
        final String downloadUrl = bean.url;
        if (TextUtils.isEmpty(downloadUrl)) {
            sendMsg(MSG_DOWNLOAD_ERROR, 0, 0, null);
            return false;
        }
        // Set before the thread starts, so a false left by an earlier cancel does not stop this
        // download at its first progress call.
        bDownload = true;
        mDownloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                sendMsg(MSG_DOWNLOAD_START, 0, 0, null);
                RequestCall requestCall = OkHttpUtils
                        .get()
                        .url(downloadUrl)
                        .addHeader("Accept-Language", LocalEnvUtil.getLocalLanguageCountry())
                        .build();
                requestCall.execute(new FileCallBack(savePath, saveName) {
                    private float lastProgress = 0.0f;
                    // Makes cancellation run only once and keeps errors that arrive after it from
                    // being reported as a failure.
                    private boolean cancelled = false;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (cancelled) return;
                        sendMsg(MSG_DOWNLOAD_ERROR, 0, 0, null);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        synchronized (this) {
                            if (!bDownload) {
                                if (cancelled) return;
                                cancelled = true;
                                requestCall.cancel();
                                // arg1 is the bytes received, progress times total truncated to
                                // int; for example, 0.4 of 2000000 gives 800000. arg2 is the
                                // total.
                                sendMsg(MSG_DOWNLOAD_CANCEL, (int) (progress * total), (int) total, null);
                            } else {
                                // Posts only after the fraction grows by at least 0.05: starting
                                // from 0, a call at 0.03 is skipped and one at 0.06 is sent, so
                                // the next post needs about 0.11.
                                if (progress - lastProgress >= 0.05f) {
                                    sendMsg(MSG_DOWNLOAD_PROGRESS, (int) (progress * total), (int) total, null);
                                    lastProgress = progress;
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        String filename = response == null ? "" : response.getAbsolutePath();
                        sendMsg(MSG_DOWNLOAD_FINISH, 100, 100, filename);
                    }
                });

            }
        });
        mDownloadThread.start();
        return true;
    }


    /**
     * 版本比较
     */
    public static int compareVersionName(String versionA, String versionB) {
        // The sign of the result follows comparator style. 0 also covers null input and strings
        // that lack at least two dot-separated digit groups, such as "2" or "1.0-beta".
        if (versionA == null || versionB == null) return 0;
        Pattern pattern = Pattern.compile("((\\d+)\\.)+\\d+");
        Matcher matcherA = pattern.matcher(versionA);
        Matcher matcherB = pattern.matcher(versionB);

        if (matcherA.matches() && matcherB.matches()) {
            String[] version1 = versionA.split("\\.");
            String[] version2 = versionB.split("\\.");
            int minLen = Math.min(version1.length, version2.length);
            // Parts are parsed only where they differ as text: "1.2.10" vs "1.2.9" gives 10 - 9 =
            // 1, while "01" vs "1" returns 0 at once. If all shared parts match, the longer
            // version wins: "1.2" vs "1.2.0" gives 2 - 3 = -1.
            for (int i = 0; i < minLen; i++) {
                String va = version1[i];
                String vb = version2[i];
                if (va == null || vb == null) {
                    return 0;
                }
                if (!va.equals(vb)) {
                    return Integer.parseInt(va) - Integer.parseInt(vb);
                }
            }
            return version1.length - version2.length;
        }
        return 0;
    }

    public interface IVersionComparator {
        boolean compare(String oldVersion, String newVersion);
    }

    /**
     * Gets MSG_NO_UPDATE, MSG_REQUIRE_UPDATE or MSG_GET_CONFIG_FAIL from checkUpdate, called
     * inside the HTTP callback without the handler's delay.
     */
    public interface CheckUpdateCallback {
        void onCheckResult(int msg);
    }
}
