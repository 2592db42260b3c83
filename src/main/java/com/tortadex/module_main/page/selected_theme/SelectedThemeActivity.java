/*
 * Shows a two-column grid of the topics passed in the launching intent's extras under
 * "template_selected_info", and opens the subject detail page for a tapped topic. initData reads
 * the extras and finishes at once when there are none; otherwise setupRecyclerView binds the
 * adapter, the layout manager and the spacing decoration. The activity registers with the event
 * bus in onCreate and unregisters in onDestroy, and it finishes when a PreCloseEvent asks it to
 * close. Every touch passes through dispatchTouchEvent, which feeds a shared VelocityTracker and
 * finishes the page on a mostly horizontal drag to the right.
 */
package com.tortadex.module_main.page.selected_theme;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.module_main.adapter.TopicAdapter;
import com.melvovan.module_main.databinding.SelectedThemeBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.tortadex.viewmodel.livedata.TopicInfo;
import com.tortadex.library_base.event.PreCloseEvent;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.lib_base.helper.StatusBarHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.melvovan.module_main.R;
import com.melvovan.module_main.BR;

@Route(path = "/main/selected_theme")
public class SelectedThemeActivity extends BaseActivity<SelectedThemeBinding, SelectedThemeViewModel> {
    /**
     * Created lazily by recordMovement on the first touch event, then recycled and set back to
     * null on ACTION_UP or ACTION_CANCEL and in onDestroy, so it is null between gestures.
     */
    private VelocityTracker velocityTracker;
    private float lastRawX;
    private float lastRawY;
    private float downX, downY;//手指落下的地方

    TopicAdapter adapter;
    /**
     * The same list is given to the adapter and indexed by the click handler, so a click position
     * maps straight to an element here.
     */
    List<TopicInfo> topics;

    //recyclerview item的decorator类
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        //item的间距
        private int verticalSpacing;
        private int outerSpacing;
        private int innerSpacing;

        public GridSpacingDecoration(int verticalSpacing, int outerSpacing, int innerSpacing) {
            this.verticalSpacing = verticalSpacing;
            this.outerSpacing = outerSpacing;
            this.innerSpacing = innerSpacing;
        }


        /**
         * With two columns, even layout positions sit in the left column and odd ones in the
         * right, so the screen edge gets outerSpacing and the side facing the other column gets
         * innerSpacing. With the values from setupRecyclerView, each edge has 16dp and the gap
         * between columns is 11dp + 11dp = 22dp. Positions 0 and 1 form the first row, so they
         * alone also get top spacing.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Add bottom margin for every item
            outRect.bottom = verticalSpacing;
            //add top margin for top items so the first item won't be too closed to top
            if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                outRect.top = verticalSpacing;
            }
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.left = innerSpacing;
                outRect.right = outerSpacing;
            } else {
                outRect.left = outerSpacing;
                outRect.right = innerSpacing;
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        Bundle data = getIntent().getExtras();
        if (data == null) {
            finish();
        } else {
            topics = (ArrayList<TopicInfo>) data.getSerializable("template_selected_info");
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        adapter = new TopicAdapter(topics);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null entries are ignored rather than opened.
                TopicInfo topic = topics.get(position);
                if (topic == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("source_page", "collectionList");
                bundle.putSerializable("topic_key", topic);
                // This route and the "source_page" and "topic_key" keys match what
                // SubjectDetailActivity declares and reads; "collectionList" replaces its
                // "homePage" default in the exposure log.
                ARouter.getInstance().build("/main/pager_subject_detail")
                        .with(bundle)
                        .withTransition(R.anim.translate_right_in, R.anim.no_change)
                        .navigation(SelectedThemeActivity.this);
            }
        });
        adapter.bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 2));
        // Arguments are vertical, outer and inner spacing: 16dp, 16dp and 11dp, converted to
        // pixels for this device.
        binding.recyclerView.addItemDecoration(new GridSpacingDecoration(UiUtil.dip2px(getBaseContext(), 16), UiUtil.dip2px(getBaseContext(), 16), UiUtil.dip2px(getBaseContext(), 11)));
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.main_activity_selected_theme;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // releaseVelocityTracker dereferences the tracker without checking it, and the tracker is
        // already null once a gesture has ended, so this guard prevents a NullPointerException.
        if (velocityTracker != null) {
            releaseVelocityTracker();
        }
    }

    //销毁activity的接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreCloseMessageEvent(PreCloseEvent closeEvent) {
        if (closeEvent.shouldClose()) {
            finish();
        }
    }

    ///////////以下进行滑动finish处理//////////
    /**
     * * 记录用户滑动时所触发的事件的函数
     * * @param moveEvent
     * 记录
     * 用户滑动时所触发
     * 的事件
     */

    private void recordMovement(MotionEvent moveEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();//如果没有被初始化,就初始化
        }
        velocityTracker.addMovement(moveEvent);  //为VelocityTracker设置事件,去记录Move的动作值.
    }

    /**
     * * 获取手指在纵方向上的滑动速率
     * * @return
     * 获取手指
     * 在纵方向上
     * 的滑动速率
     */

    private int getVerticalVelocity() {
        // This is only called from the ACTION_MOVE branch, after recordMovement has created the
        // tracker for the same event. The absolute value means upward and downward motion count
        // the same.
        velocityTracker.computeCurrentVelocity(1000);  // 表示在1000ms内可以渡过的像素个数.

        return Math.abs((int) velocityTracker.getYVelocity()); // 获取手指 纵向 滑动的速度.
    }

    /**
     * * 在手指离开屏幕时回收VelocityTracker
     * <p>
     * 在手指
     * 离开屏幕
     * 时回收
     * VelocityTracker
     */
    private void releaseVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    //向右滑动时关闭页面
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        recordMovement(ev);  //为VelocityTracker设置事件,去记录Move的动作值.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                lastRawX = ev.getRawX();
                lastRawY = ev.getRawY();
                final int offsetX = (int) (lastRawX - downX);
                final int offsetY = (int) (lastRawY - downY);
                int verticalVelocity = getVerticalVelocity();
                // Example: a finger goes down at (100, 500) and moves to (160, 560). offsetX is
                // 60, which is over 50, and offsetY is 60, which is inside ±100, so the page
                // finishes if the vertical speed is under 1000 px/s. Because the event still goes
                // to super below, child views keep receiving the gesture.
                if (offsetX > 50 && offsetY < 100 && offsetY > -100 && verticalVelocity < 1000) {
                    finish();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No null check is needed here because recordMovement at the top of this method
                // has just created the tracker.
                releaseVelocityTracker();  //手指抬起时回收VelocityTracker,便于后续重新获取.
                break;
        }
        return super.dispatchTouchEvent(ev);  //系统的基本分发方向
    }
}
