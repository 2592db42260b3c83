/*
 * Activity base for a presenter and view split: the activity acts as presenter and owns an
 * IDelegate that builds and holds the views. The delegate is made by reflection from
 * getDelegateClass while the activity is constructed. onCreate then has the delegate inflate its
 * layout, installs it as the content view, sets the toolbar and calls the subclass hooks in a
 * fixed order. A main-thread Handler passes messages to handleMessage2, and the delegate is
 * dropped in onDestroy and made again in onRestoreInstanceState when it is null.
 */
package com.pelnemex.mvpframe.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelnemex.mvpframe.view.IDelegate;

public abstract class PresenterActivity<T extends IDelegate> extends AppCompatActivity {
    protected T viewDelegate;
    protected Handler handler;

    public PresenterActivity() {
        // 消息处理
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMessage2(msg);
            }
        };
        // Runs from the constructor, before subclass fields are initialized, so getDelegateClass
        // must not depend on them.
        viewDelegate = createDelegate();
    }

    private T createDelegate() {
        try {
            // The delegate class needs an accessible no-argument constructor; either reflection
            // failure becomes a RuntimeException with a fixed message.
            return getDelegateClass().newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("create IDelegate error");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("create IDelegate error");
        }
    }

    protected abstract Class<T> getDelegateClass();

    protected void initToolbar() {
        Toolbar toolbar = viewDelegate.getToolbar();
        if (toolbar != null) {
            this.setSupportActionBar(toolbar);
        }
    }

    /**
     * Runs after the delegate's initWidget, so subclasses can wire listeners to its views here.
     */
    protected void initView() {
    }

    protected void initData() {
    }

    protected void handleMessage2(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate inflates with this activity's inflater and no parent container; getRootView
        // must be non-null afterwards for setContentView.
        viewDelegate.create(LayoutInflater.from(this), null, savedInstanceState);
        setContentView(viewDelegate.getRootView());
        initToolbar();
        // The toolbar is set before initWidget, and initView and initData run only after the
        // delegate's widgets exist.
        viewDelegate.initWidget();
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menu id of 0 means the delegate has no options menu, so nothing is inflated.
        if (viewDelegate.getOptionsMenuId() != 0) {
            getMenuInflater().inflate(viewDelegate.getOptionsMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewDelegate = null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (viewDelegate == null) {
            //如果 被回收的时候 recreate delegate
            viewDelegate = createDelegate();
        }
    }
}
