package com.pelnemex.tortadex.bean;

/**
 * 接口状态表示
 */
public class InterfaceStatus {
    /**
     * 默认状态
     */
    public static final int DEFAULT = 10;
    /**
     * 首页刷新
     */
    public static final int HomeRefresh = 11;
    /**
     * 模版页刷新
     */
    public static final int TemplateRefersh = 12;
    /**
     * 作品页刷新
     */
    public static final int WorksRefersh = 13;

    /**
     * 除首页外模版页刷新
     */
    public static final int HomeTemplateRefresh = 14;

}
