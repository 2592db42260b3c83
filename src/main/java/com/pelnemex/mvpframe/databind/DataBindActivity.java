/*
 * Activity base that calls the subclass's createDataBinder at the end of start-up, after the
 * parent onCreate has inflated the delegate's view and run initView and initData.
 */
package com.pelnemex.mvpframe.databind;

import android.os.Bundle;

import com.pelnemex.mvpframe.presenter.PresenterActivity;

import com.pelnemex.mvpframe.view.IDelegate;

/**
 * activity基类
 * 在 onCreate 中创建数据绑定对象
 */
public abstract class DataBindActivity <T extends IDelegate> extends PresenterActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDataBinder();
    }

    public abstract DataBinder createDataBinder();

}
