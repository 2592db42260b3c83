package com.pelnemex.tortadex.bean;

/**
 * 素材上传、生成场景及去水印/抠像的状态
 */
public class MaterialUploadStatus {
    /**
     * 默认状态
     */
    public static final int DEFAULT = 0;

    /**
     * 上传已取消
     */
    public static final int UPLOAD_CANCEL = 41;

    /**
     * 上传中
     */
    public static final int UPLOADING_FILE = 11;

    /**
     * 上传文件成功
     */
    public static final int UPLOAD_FILE_FINISH = 12;
    /**
     * 上传文件失败
     */
    public static final int UPLOAD_FILE_FAIL = 13;

    /**
     * 正在解析文件信息或者生成场景中
     */
    public static final int UPLOADING_SCENES = 21;

    /**
     * 生成场景成功
     */
    public static final int UPLOAD_SCENE_FINISH = 22;
    /**
     * 生成场景失败
     */
    public static final int UPLOAD_SCENES_FAIL = 23;
    /**
     * 生成场景失败-版本过低
     */
    public static final int UPLOAD_SCENES_FAIL_VERSION = 24;



    /**
     * 正在去水印/抠视频
     */
    public static final int MAKE_FREE_ING = 31;
    /**
     * 去水印/抠像成功
     */
    public static final int MAKE_FREE_SUCCESS = 32;
    /**
     * 去水印/抠像失败
     */
    public static final int MAKE_FREE_FAIL = 33;

    /**
     * 去水印/抠像失败-已达上限
     */
    public static final int MAKE_FREE_LIMIT = 34;

    /**
     * 去水印/抠像失败-违规视频
     */
    public static final int MAKE_FREE_PORN = 35;

    /**
     * 去水印/抠像失败 版本过低
     */
    public static final int MAKE_FREE_FAIL_VERSION = 36;
}
