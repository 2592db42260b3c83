package com.pelnemex.mvpframe.databind;

/**
 * 数据绑定对象：把数据绑定到视图代理上
 * 由 DataBindActivity.createDataBinder 在 onCreate 中创建
 */
public interface DataBinder {
}
