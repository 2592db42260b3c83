/*
 * Uploads a log file to a fixed OSS bucket and returns its URL. It returns null when the path is
 * empty, when no credentials come back, or when the upload fails.
 */
package com.melvovan.client.oss;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class UploadLogic {

    private static final String API_TOKEN = "YOUR_API_TOKEN";// 用于获取oss凭证
    private static final String BUCKET = "permanenthkk3";


    public String uploadLogFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        OssBean ossBean = OssHelper.getOssConfig(API_TOKEN, BUCKET);
        if (ossBean == null || ossBean.data == null) {
            return null;
        }

        return OssHelper.uploadFile(context, ossBean.data, new File(filePath));
    }
}
