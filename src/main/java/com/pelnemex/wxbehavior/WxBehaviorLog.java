/*
 * Holds the process-wide settings for behavior logging in a lazily created singleton, filled
 * through chainable setters and read by LogRecordHelper on every upload. init stores the
 * Application and target config and can also prepare the SDK's local database. Credentials, base
 * fields, blocking and the result callback are set separately. uploadLogRecord only delegates to
 * LogRecordHelper. The fields are plain and not synchronised, so a value written on one thread
 * while another is uploading has no visibility guarantee.
 */
package com.pelnemex.wxbehavior;

import android.app.Application;

import com.aliyun.sls.android.sdk.SLSDatabaseManager;
import com.pelnemex.wxbehavior.api.WxBehaviorLogException;
import com.pelnemex.wxbehavior.api.WxBehaviorPostLogRequest;
import com.pelnemex.wxbehavior.api.WxBehaviorPostLogResult;
import com.pelnemex.wxbehavior.config.AKSKConfig;
import com.pelnemex.wxbehavior.config.STSConfig;
import com.pelnemex.wxbehavior.config.WxBehaviorConfig;

import java.util.Map;

/**
 * 行为统计
 */
public class WxBehaviorLog {

    private Application application;
    private WxBehaviorConfig wxBehaviorConfig;
    private AKSKConfig akskConfig;
    private STSConfig stsConfig;
    /**
     * Gets the result of each asynchronous upload; when null, results are dropped.
     */
    private AliyunLogCallback aliyunLogCallback;
    // 静态阻塞
    private boolean isBlock;
    // 动态阻塞
    private DynamicBlockCallback dynamicBlockCallback;
    // 记录使用动态还是静态
    private boolean useStaticBlock = true;
    // 静态基础日志 Map
    private Map<String, String> baseLogContentMap;
    // 动态基础日志表
    private DynamicBaseLogMapCallback dynamicBaseLogMapCallback;

    private WxBehaviorLog() {
    }

    private static class Instance {
        public static final WxBehaviorLog INSTANCE = new WxBehaviorLog();
    }

    public static WxBehaviorLog getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Can be called again, and each call replaces the application and config. A LOGClient already
     * built keeps the endpoint and credentials it was created with.
     */
    public WxBehaviorLog init(Application application, WxBehaviorConfig wxBehaviorConfig, boolean setupDb) {
        this.application = application;
        this.wxBehaviorConfig = wxBehaviorConfig;

        // 初始化 SLS 本地数据库
        if (setupDb) {
            SLSDatabaseManager.getInstance().setupDB(application);
        }

        return this;
    }

    /**
     * Same as the three-argument form with setupDb false, so the local database is not set up.
     */
    public WxBehaviorLog init(Application application, WxBehaviorConfig wxBehaviorConfig) {
        init(application, wxBehaviorConfig, false);
        return this;
    }

    WxBehaviorConfig getWxBehaviorConfig() {
        return wxBehaviorConfig;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Read only when the client is first built, and used only if no STS config is set.
     */
    public WxBehaviorLog setAkskConfig(AKSKConfig akskConfig) {
        this.akskConfig = akskConfig;
        return this;
    }

    public AKSKConfig getAkskConfig() {
        return akskConfig;
    }

    public WxBehaviorLog setStsConfig(STSConfig stsConfig) {
        this.stsConfig = stsConfig;
        return this;
    }

    STSConfig getStsConfig() {
        return stsConfig;
    }

    // 设置基础日志数据
    public WxBehaviorLog setBaseLogContentMap(Map<String, String> baseLogContentMap) {
        // The map is stored by reference and read on each upload, so entries added to it later
        // show up in later logs.
        this.baseLogContentMap = baseLogContentMap;
        return this;
    }

    public Map<String, String> getBaseLogContentMap() {
        return baseLogContentMap;
    }

    public WxBehaviorLog setAliyunLogCallback(AliyunLogCallback aliyunLogCallback) {
        this.aliyunLogCallback = aliyunLogCallback;
        return this;
    }

    AliyunLogCallback getAliyunLogCallback() {
        return aliyunLogCallback;
    }

    /**
     * 静态阻塞
     *
     * @param isBlock {@link #isUseStaticBlock()}
     */
    public WxBehaviorLog setStaticBlock(boolean isBlock) {
        // Switches to static mode even if a dynamic callback was set earlier; that callback stays
        // stored but is no longer asked.
        this.isBlock = isBlock;
        // 记录设置过静态阻塞值
        this.useStaticBlock = true;
        return this;
    }

    public boolean isBlock() {
        return isBlock;
    }

    /**
     * 动态阻塞
     *
     * @param dynamicBlockCallback {@link #isUseStaticBlock()}
     */
    public WxBehaviorLog setDynamicBlockCallback(DynamicBlockCallback dynamicBlockCallback) {
        // Switches to dynamic mode. Passing null turns blocking off, because the helper then
        // blocks nothing.
        this.dynamicBlockCallback = dynamicBlockCallback;
        // 记录设置过动态阻塞值
        this.useStaticBlock = false;
        return this;
    }

    DynamicBlockCallback getDynamicBlockCallback() {
        return dynamicBlockCallback;
    }

    /**
     * 是否使用静态阻塞
     *
     * @return true/false {@link #getDynamicBlockCallback()}  {@link #isBlock()}
     */
    public boolean isUseStaticBlock() {
        // Defaults to true, so if no blocking setter is called, the isBlock flag (false by
        // default) decides and nothing is blocked.
        return useStaticBlock;
    }

    DynamicBaseLogMapCallback getDynamicBaseLogMapCallback() {
        return dynamicBaseLogMapCallback;
    }

    /**
     * The callback runs on every upload. Its entries are added after the static base map, and a
     * null return is skipped.
     */
    public WxBehaviorLog setDynamicBaseLogMapCallback(DynamicBaseLogMapCallback dynamicBaseLogMapCallback) {
        this.dynamicBaseLogMapCallback = dynamicBaseLogMapCallback;
        return this;
    }

    public void uploadLogRecord(String action) {
        uploadLogRecord(action, null);
    }

    public void uploadLogRecord(String action, Map<String, String> wxBehaviorLogMap) {
        LogRecordHelper.getInstance().uploadLogRecord(action, wxBehaviorLogMap);
    }

    public interface DynamicBaseLogMapCallback {
        Map<String, String> getDynamicBaseLogMap();
    }

    /**
     * Asked on each upload in dynamic mode; returning true drops that log before any client is
     * used.
     */
    public interface DynamicBlockCallback {
        boolean isBlock();
    }

    /**
     * The action passed to both methods is the same string given to uploadLogRecord, so results
     * can be matched to the calls that made them.
     */
    public interface AliyunLogCallback {

        void onSuccess(String action, WxBehaviorPostLogRequest request, WxBehaviorPostLogResult result);

        void onFailure(String action, WxBehaviorPostLogRequest request, WxBehaviorLogException exception);
    }
}
