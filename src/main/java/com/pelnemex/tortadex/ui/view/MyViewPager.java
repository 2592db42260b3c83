/*
 * Auto-scrolling ViewPager. initScroller starts a worker thread that sleeps SPACE seconds between
 * ticks and posts SCROLL to a handler, which advances one page and wraps from the last page back
 * to the first. Detaching from the window clears and interrupts the worker and drops pending
 * scrolls, and attaching again restarts it with the same values. Touch downs and releases are
 * passed to an optional listener.
 */
package com.pelnemex.tortadex.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    //轮询的间隔
    private int SPACE;
    //总共多少图片
    private int COUNT;
    private final int SCROLL = 100002;
    private boolean NORMAL = true;

    /**
     * Volatile because it is written on the main thread and read by the worker, whose loop runs
     * only while it is the thread stored here.
     */
    private volatile Thread thread;
    /**
     * Set on detach so that the next attach restarts scrolling with the saved SPACE and COUNT.
     */
    private boolean restartOnAttach;
    private OnViewPagerTouchListener mTouchListener = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the pager, normally
     * the main thread, so page changes run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Example: with COUNT 3, page 2 wraps to 0 and page 0 moves to 1.
            if (msg.what == SCROLL) {
                // 处理滑动
                setCurrentItem(getCurrentItem() == COUNT - 1 ? 0 : getCurrentItem() + 1);
            }
        }
    };

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * Each call starts another thread, which runs until it is replaced or the pager is detached.
     * Interrupting it parks the loop in a sleep of
     * Integer.MAX_VALUE ms, about 24.8 days, with NORMAL false. A second interrupt resumes
     * auto-scrolling.
     */
    public void initScroller(int space, int count) {
        this.SPACE = space;
        this.COUNT = count;
        thread = new Thread(new Runnable() {
            @SuppressWarnings("InfiniteLoopStatement")
            @Override
            public void run() {
                // A replaced or cleared field ends the loop, so only the latest thread keeps
                // scrolling.
                while (Thread.currentThread() == thread) {
                    try {
                        NORMAL = true;
                        // SPACE is in seconds; 3 gives a 3000 ms pause between pages.
                        Thread.sleep(SPACE * 1000);
                        // 发送消息给主线程
                        handler.sendEmptyMessage(SCROLL);
                    } catch (InterruptedException e) {
                        // Detach clears the field before interrupting, so an interrupt caused by
                        // detach ends the thread here.
                        if (Thread.currentThread() != thread) return;
                        try {
                            NORMAL = false;
                            Thread.sleep(Integer.MAX_VALUE);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach) {
            restartOnAttach = false;
            initScroller(SPACE, COUNT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The thread is copied before the field is cleared so it can still be interrupted, and it
        // sees null when it wakes.
        Thread t = thread;
        if (t != null) {
            thread = null;
            t.interrupt();
            restartOnAttach = true;
        }
        // Drops a scroll already posted so no page change happens after detach.
        handler.removeMessages(SCROLL);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchListener != null) mTouchListener.onPressChanged(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchListener != null) mTouchListener.onPressChanged(false);
        }
        // The listener only observes; the pager still handles every event.
        return super.onTouchEvent(ev);
    }


    public void setOnViewPagerTouchListener(OnViewPagerTouchListener l) {
        this.mTouchListener = l;
    }

    public interface OnViewPagerTouchListener {
        void onPressChanged(boolean pressed);
    }


    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
