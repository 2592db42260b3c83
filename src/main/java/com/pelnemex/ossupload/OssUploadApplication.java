/*
 * Holds one lazily created instance through the nested Instance class, which the JVM initializes
 * on the first getInstance call. getDeviceId asks DeviceUtil anew on each call.
 */
package com.pelnemex.ossupload;

import com.pelnemex.common.CommonApplication;
import com.pelnemex.common.DeviceUtil;

/**
 * 上传模块的全局信息
 */
public class OssUploadApplication {

    private OssUploadApplication() {
    }

    private static class Instance {
        public static final OssUploadApplication INSTANCE = new OssUploadApplication();
    }

    public static OssUploadApplication getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * 设备标识，随上传回调参数(x:imsi)发给服务端
     */
    public String getDeviceId() {
        return DeviceUtil.getNewDeviceId(CommonApplication.getContext());
    }
}
