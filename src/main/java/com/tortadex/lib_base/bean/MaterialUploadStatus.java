/*
 * Defines int codes for the stages of a material upload: file upload, scene-data upload, a free
 * make step, and cancellation. The codes sit in blocks with gaps between them: 0x0a to 0x0d, 0x15
 * to 0x18, 0x1f to 0x24, and 0x29. No two share a value, so each status int maps to one constant.
 */
package com.tortadex.lib_base.bean;

public class MaterialUploadStatus {
    /**
     * DEFAULT equals an int field's default of 0, so a status field that was never assigned reads
     * as DEFAULT.
     */
    public final static int DEFAULT = 0x00;
    //开始上传文件
    public final static int START_UPLOADING_FILE = 0x0a;
    // 上传文件
    public final static int UPLOADING_FILE = 0x0b;
    // 上传文件成功
    public final static int UPLOAD_FILE_FINISH = 0x0c;
    // 上传文件失败
    public final static int UPLOAD_FILE_FAIL = 0x0d;

    // 上传数据
    public final static int UPLOADING_SCENES = 0x15;
    // 场景数据上传成功
    public final static int UPLOAD_SCENE_FINISH = 0x16;

    // 上传数据失败
    public final static int UPLOAD_SCENES_FAIL = 0x17;
    // 上传数据失败-版本
    public final static int UPLOAD_SCENES_FAIL_VERSION = 0x18;

    // 制作免费中
    public final static int MAKE_FREE_ING = 0x1f;
    // 制作免费成功
    public final static int MAKE_FREE_SUCCESS = 0x20;
    // 制作免费失败
    public final static int MAKE_FREE_FAIL = 0x21;

    // 制作失败-达到上限
    public final static int MAKE_FREE_LIMIT = 0x22;
    // 制作失败-不能制作18+视频
    public final static int MAKE_FREE_PORN = 0x23;
    // 制作失败-版本
    public final static int MAKE_FREE_FAIL_VERSION = 0x24;

    // 上传取消
    public final static int UPLOAD_CANCEL = 0x29;
}
