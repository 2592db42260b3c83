/*
 * Builds one log entry per action and posts it to an Aliyun Log Service logstore, reading every
 * setting from the WxBehaviorLog singleton. An upload returns early when no target config exists
 * or blocking applies. Otherwise it gets a shared LOGClient, which is created once under
 * double-checked locking. It merges static base fields, dynamic base fields and per-call fields
 * into one Log, then posts it asynchronously and hands the outcome to the registered callback as
 * wrapper types. WxBehaviorLog.init and the credential setters must run before the first upload,
 * because the client is built once and then kept.
 */
package com.pelnemex.wxbehavior;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.pelnemex.wxbehavior.api.WxBehaviorLogException;
import com.pelnemex.wxbehavior.api.WxBehaviorPostLogRequest;
import com.pelnemex.wxbehavior.api.WxBehaviorPostLogResult;
import com.pelnemex.wxbehavior.config.AKSKConfig;
import com.pelnemex.wxbehavior.config.STSConfig;
import com.pelnemex.wxbehavior.config.WxBehaviorConfig;

import java.util.Map;

/**
 * 上传日志类
 */

public class LogRecordHelper {
    private static final String TAG = "LogRecordHelper";

    /**
     * Volatile so the double-checked locking in getLogClient shows other threads a fully built
     * client. It stays null while initClient returns null, so each later upload tries creation
     * again.
     */
    private volatile LOGClient mLogClient;

    /**
     * Holder idiom: the JVM initialises this class on the first getInstance call, which gives a
     * lazy singleton without explicit locking.
     */
    private static class Instance {
        public static final LogRecordHelper INSTANCE = new LogRecordHelper();
    }

    public static LogRecordHelper getInstance() {
        return Instance.INSTANCE;
    }

    private LogRecordHelper() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building a client.
     */
    private LOGClient getLogClient(Context context) {
        if (mLogClient == null) {
            synchronized (this) {
                if (mLogClient == null) {
                    mLogClient = initClient(context);
                }
            }
        }
        return mLogClient;
    }

    /**
     * Returns null when the context is null or when neither STS nor AK/SK settings exist.
     * Credentials and endpoint are read only here, so later config changes do not reach a client
     * that already exists.
     */
    private LOGClient initClient(Context context) {
        if (context == null) {
            return null;
        }
        // 有 STS 配置时使用 STS 鉴权，否则使用 AK/SK
        CredentialProvider credentialProvider;
        // STS takes priority: if both configs are set, the AK/SK one is ignored.
        if (WxBehaviorLog.getInstance().getStsConfig() == null) {
            AKSKConfig akskConfig = WxBehaviorLog.getInstance().getAkskConfig();
            if (akskConfig == null) {
                Log.e(TAG, "没有配置授权参数");
                return null;
            }
            credentialProvider = new PlainTextAKSKCredentialProvider(akskConfig.getAccessKeyId(),
                    akskConfig.getAccessKeySecret());
        } else {
            STSConfig stsConfig = WxBehaviorLog.getInstance().getStsConfig();
            credentialProvider = new StsTokenCredentialProvider(stsConfig.getAccessKeyId(),
                    stsConfig.getAccessKeySecret(),
                    stsConfig.getSecurityToken());
        }

        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000); // 连接超时15秒
        configuration.setSocketTimeout(15 * 1000); // socket超时15秒
        configuration.setMaxConcurrentRequest(5); // 最大并发请求数5个
        configuration.setMaxErrorRetry(2); // 失败后最大重试次数2次
        configuration.setCachable(false);
        configuration.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);

        // Turns on the SDK's own logging each time a client is created.
        SLSLog.enableLog();

        // The config is non-null here because uploadLogRecord returns before reaching getLogClient
        // when it is missing.
        return new LOGClient(context, WxBehaviorLog.getInstance().getWxBehaviorConfig().getEndpoint(),
                credentialProvider, configuration);
    }

    public void uploadLogRecord(String action) {
        uploadLogRecord(action, null);
    }

    public void uploadLogRecord(String action, Map<String, String> wxBehaviorLogMap) {
        WxBehaviorConfig config = WxBehaviorLog.getInstance().getWxBehaviorConfig();
        if (config == null) {
            return;
        }

        // Only one blocking mode applies, chosen by whichever of setStaticBlock or
        // setDynamicBlockCallback was called last. In dynamic mode with a null callback nothing is
        // blocked, and the callback is asked again on every upload.
        if (WxBehaviorLog.getInstance().isUseStaticBlock()) {
            if (WxBehaviorLog.getInstance().isBlock()) {
                return;
            }
        } else {
            if (WxBehaviorLog.getInstance().getDynamicBlockCallback() != null) {
                if (WxBehaviorLog.getInstance().getDynamicBlockCallback().isBlock()) {
                    return;
                }
            }
        }

        // A null application or missing credentials give a null client, and the log is dropped
        // without any message from this method.
        LOGClient logClient = getLogClient(WxBehaviorLog.getInstance().getApplication());
        if (logClient == null) {
            return;
        }
        com.aliyun.sls.android.sdk.model.Log putLog = new com.aliyun.sls.android.sdk.model.Log();

        // Fields are written in a fixed order: static base map, dynamic base map, per-call map,
        // then the action key.
        if (WxBehaviorLog.getInstance().getBaseLogContentMap() != null) {
            Map<String, String> baseLogMap = WxBehaviorLog.getInstance().getBaseLogContentMap();
            for (String key : baseLogMap.keySet()) {
                putLog.PutContent(key, baseLogMap.get(key));
            }
        }

        if (WxBehaviorLog.getInstance().getDynamicBaseLogMapCallback() != null) {
            Map<String, String> baseLogMap =
                    WxBehaviorLog.getInstance().getDynamicBaseLogMapCallback().getDynamicBaseLogMap();
            // A null map from the dynamic callback is skipped rather than treated as an error.
            if (baseLogMap != null) {
                for (String key : baseLogMap.keySet()) {
                    putLog.PutContent(key, baseLogMap.get(key));
                }
            }
        }

        if (wxBehaviorLogMap != null) {
            for (String key : wxBehaviorLogMap.keySet()) {
                putLog.PutContent(key, wxBehaviorLogMap.get(key));
            }
        }

        // The action name itself becomes a field key with value "1"; for example, action "share"
        // adds share=1 to the entry.
        putLog.PutContent(action, "1");

        LogGroup logGroup = new LogGroup();
        logGroup.PutLog(putLog);

        try {
            // asyncPostLog returns at once and the outcome arrives later in onSuccess or
            // onFailure. Only a LogException thrown while submitting is caught here, and it is
            // just printed.
            logClient.asyncPostLog(new PostLogRequest(config.getProject(), config.getLogStore(), logGroup),
                    new CompletedCallback<PostLogRequest, PostLogResult>() {

                        @Override
                        public void onSuccess(PostLogRequest request, PostLogResult result) {
                            // Without a callback the result is discarded. The log group is
                            // converted to a JSON string so the callback gets plain values instead
                            // of SDK types.
                            if (WxBehaviorLog.getInstance().getAliyunLogCallback() != null) {

                                WxBehaviorPostLogRequest wxBehaviorPostLogRequest = new WxBehaviorPostLogRequest
                                        (request.mProject, request.mLogStoreName, request.mLogGroup.LogGroupToJsonString());

                                WxBehaviorPostLogResult wxBehaviorPostLogResult = new WxBehaviorPostLogResult();
                                wxBehaviorPostLogResult.setRequestId(result.getRequestId());
                                wxBehaviorPostLogResult.setResponseHeader(result.getResponseHeader());
                                wxBehaviorPostLogResult.setStatusCode(result.getStatusCode());

                                WxBehaviorLog.getInstance().getAliyunLogCallback().onSuccess(action,
                                        wxBehaviorPostLogRequest,
                                        wxBehaviorPostLogResult);
                            }
                        }

                        @Override
                        public void onFailure(PostLogRequest request, LogException exception) {
                            if (WxBehaviorLog.getInstance().getAliyunLogCallback() != null) {
                                WxBehaviorPostLogRequest wxBehaviorPostLogRequest = new WxBehaviorPostLogRequest
                                        (request.mProject, request.mLogStoreName, request.mLogGroup.LogGroupToJsonString());
                                // The SDK error code, message and cause are copied into the
                                // library's own exception type, so callers never handle
                                // LogException directly.
                                WxBehaviorLogException wxBehaviorLogException = new WxBehaviorLogException
                                        (exception.getErrorCode(), exception.getErrorMessage(),
                                                exception.getCause(), exception.getErrorMessage());
                                WxBehaviorLog.getInstance().getAliyunLogCallback().onFailure(action,
                                        wxBehaviorPostLogRequest,
                                        wxBehaviorLogException);
                            }
                        }
                    });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }
}
