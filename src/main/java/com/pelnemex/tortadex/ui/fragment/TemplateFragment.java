/*
 * Shows template tags as a swipeable tab strip over pages of TemplateListFragment, plus a popup
 * grid that lists every tag at once. onCreateView inflates the layout, builds the popup and
 * requests the tags. A successful reply rebuilds the shared templateTags list with a locally made
 * "all" tag first, then posts message 2, which switches between error and content views and builds
 * a new pager adapter. The tab strip, the pager, the popup grid and each page's listener all move
 * the current page and the grid highlight together. Everything runs on the main thread, and
 * setupPopupWindow must run before any header click, since ClickHandler uses popupWindow without a
 * null check.
 */
package com.pelnemex.tortadex.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.databinding.FragmentTemplateBinding;
import com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity;
import com.pelnemex.tortadex.ui.adapter.TemplateTagAdapter;
import com.pelnemex.tortadex.ui.fragment.sub.TemplateListFragment;
import com.pelnemex.tortadex.ui.model.TemplateTagModel;
import com.tortadex.lib_base.util.UiUtil;
import com.pelnemex.tortadex.ui.view.SpacingItemDecoration;
import com.pelnemex.tortadex.ui.widget.PagerSlidingTabStrip;
import com.pelnemex.tortadex.ui.widget.ViewPagerPlus;
import com.pelnemex.tortadex.viewmodel.livedata.TemplateTag;
import com.tortadex.library_base.arouter.RouterInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/tortadex/templatePage")
public class TemplateFragment extends BaseFragment {

    public PagerSlidingTabStrip tabStrip;
    public ViewPagerPlus viewPager;
    public RelativeLayout rootLayout;
    /**
     * Stays null until the first setupViewPager call, which is why the tag callback checks it
     * before updating.
     */
    public TemplatePagerAdapter pagerAdapter;
    /**
     * Handed to every page built in getItem; setChangeListener rebuilds the pager so that newly
     * built pages receive it.
     */
    private ChangeTemplateActivity.TemplateSelectListener changeListener;
    private DisplayMetrics displayMetrics;
    private FragmentTemplateBinding binding;
    PopupWindow popupWindow;
    //列表条目之间的间距
    private HashMap<String, Integer> decorationSpacings = new HashMap<>();
    private Activity activity;
    private RecyclerView recyclerView;

    /**
     * Bound to the main looper; message code 2, sent by loadTemplateTags, runs updateViewState as
     * its own main-thread step after onSuccess has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                updateViewState();
            }
        }
    };

    /**
     * A single list instance shared by tagAdapter and every pager adapter; onSuccess clears and
     * refills it in place, so index i means the same tag in the popup grid and on page i.
     */
    List<TemplateTag> templateTags = new ArrayList<>();

    TemplateTagAdapter tagAdapter = new TemplateTagAdapter(templateTags);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the dp conversions in setupPopupWindow and for the pager adapter.
        activity = getActivity();
        displayMetrics = getResources().getDisplayMetrics();
        // Registered here and unregistered in onDestroy, so events reach this fragment for its
        // whole lifetime, not only while a view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container; the root is returned to the framework instead.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_template, container, false);
        rootLayout = binding.rlRoot;

        View view = binding.getRoot();
        tabStrip = view.findViewById(R.id.psts_tabs);
        viewPager = view.findViewById(R.id.vpp_pager);
        binding.setClickHandler(new ClickHandler());
        //显示全部分类的PopupWindow
        setupPopupWindow(view);
        // Runs after viewPager is looked up and the popup is built, because the success callback
        // reads viewPager and uses tagAdapter.
        loadTemplateTags();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterfaceRefreshEvent(InterfaceRefreshEvent interfaceRefreshEvent) {
        // Only refresh status 10 reloads the tags; every other status is ignored. ThreadMode.MAIN
        // delivers the event on the main thread.
        if (interfaceRefreshEvent.getRefreshStatus() == 10) {
            loadTemplateTags();
        }

    }

    /**
     * Fired by the tab strip with a page position so that the popup grid highlights the same tag.
     */
    private PagerSlidingTabStrip.PopupStateRefreshListener tabListener = new PagerSlidingTabStrip.PopupStateRefreshListener() {
        @Override
        public void onPopupStateRefresh(int position) {
            //设置 标签位于的页 的状态
            tagAdapter.setSelectedPosition(position);
        }
    };

    private void loadTemplateTags() {

        TemplateTagModel.getInstance().requestTemplateTags(new TemplateTagModel.TagsCallback() {
            @Override
            public void onSuccess(List<TemplateTag> list) {
                // Returns before any list or view is touched when isInvalid() holds.
                if (isInvalid()) return;
                templateTags.clear();
                TemplateTag tag = new TemplateTag();
                // getString needs the fragment attached; a reply after it left is dropped above.
                tag.title = getString(R.string.works_tab_all);
                // Index 0 is always the "all" tag, so server tags shift by one: with three tags
                // returned the list holds four, and server tag k sits on page k + 1.
                templateTags.add(0, tag);
                templateTags.addAll(list);
                if (pagerAdapter != null) {
                    pagerAdapter.updateTags(templateTags);
                }
                tagAdapter.setData(templateTags);
                // Re-highlights the page that is still showing, so a reload keeps the selection in
                // the grid.
                tagAdapter.setSelectedPosition(viewPager.getCurrentItem());
                handler.sendEmptyMessage(2);

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 标签为空时显示错误页，否则显示内容
     */
    private void updateViewState() {
        if (!templateTags.isEmpty()) {
            binding.rlErrorPage.setVisibility(View.GONE);
            binding.rlContent.setVisibility(View.VISIBLE);
            // Each call makes a fresh TemplatePagerAdapter over the shared list and reattaches the
            // tab strip.
            setupViewPager(getChildFragmentManager());
        } else {
            binding.rlErrorPage.setVisibility(View.VISIBLE);
            binding.rlContent.setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹出的窗口 显示全部分类
     */
    private void showPopupWindow(View view) {
        popupWindow.showAsDropDown(binding.getRoot().findViewById(R.id.psts_tabs), 0, 0);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_white_bg));
        popupWindow.showAsDropDown(view);
    }

    /**
     * 设置点击模板的监听器
     */
    public void setChangeListener(ChangeTemplateActivity.TemplateSelectListener changeListener) {
        this.changeListener = changeListener;
        setupViewPager(getChildFragmentManager());
    }

    /**
     * 设置窗口
     */
    private void setupPopupWindow(View view) {
        // Inflated with no parent because the PopupWindow becomes the owner of this view.
        View popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_window, null);
        recyclerView = (RecyclerView) popupWindowView.findViewById(R.id.recycler_view_popup_window);
        // Four tags per row, so nine tags fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The clicked grid position is used directly as the page index, which holds because both
        // adapters read the same list.
        tagAdapter.setOnItemClickListener(new TemplateTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到当前选中标签位于的页
                viewPager.setCurrentItem(position);
                //关闭显示全部标签的PopupWindow
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        recyclerView.setAdapter(tagAdapter);
        // Values are dp turned into px. At density 3, 5, 15, 10 and 20dp give 15, 45, 30 and 60px.
        // The key strings are what SpacingItemDecoration looks up.
        decorationSpacings.put("right_decoration", UiUtil.dip2px(activity, 5));
        decorationSpacings.put("bottom_decoration", UiUtil.dip2px(activity, 15));
        decorationSpacings.put("left_decoration", UiUtil.dip2px(activity, 10));
        decorationSpacings.put("top_decoration", UiUtil.dip2px(activity, 20));
        recyclerView.addItemDecoration(new SpacingItemDecoration(decorationSpacings));
        // The last argument makes the window focusable, so the touch interceptor below never
        // consumes outside touches.
        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Consumes an outside touch only while the window is not focusable; any other event passes
        // through to the window.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                //窗口不可获取焦点时，消费窗口外的触摸事件
                return event.getAction() == MotionEvent.ACTION_OUTSIDE &&
                        !popupWindow.isFocusable();
            }
        });
        // Restores the collapsed header, the reverse of the expand branch in ClickHandler; it runs
        // for every dismissal, including grid clicks and the up arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                binding.ivArrowDown.setVisibility(View.VISIBLE);
                binding.ivArrowUp.setVisibility(View.INVISIBLE);
                binding.getRoot().findViewById(R.id.psts_tabs).setVisibility(View.VISIBLE);
                binding.getRoot().findViewById(R.id.tv_choose).setVisibility(View.INVISIBLE);
            }
        });
        popupWindow.setTouchable(true);

    }

    /**
     * 设置ViewPager视图可以滑动 滑动后下面的指示条跟着滑动
     */
    private void setupViewPager(FragmentManager fm) {
        // The shared tag list is passed by reference, not copied.
        pagerAdapter = new TemplatePagerAdapter(activity, fm, templateTags);
        viewPager.setCanScroll(true);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so up to five page fragments
        // exist at once.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The strip takes its tab titles from getPageTitle of the adapter set just above.
        tabStrip.setViewPager(viewPager);
        setupTabStrip();
    }

    /**
     * 设置指示条的风格
     */
    private void setupTabStrip() {
        tabStrip.setShouldExpand(false);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // dp values become pixels at the screen density and the cast truncates: at density 3, 1, 3
        // and 15dp give 3, 9 and 45px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));
        tabStrip.setIndicatorPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, displayMetrics));
        tabStrip.setAllCaps(false);
        tabStrip.setIndicatorColorResource(R.color.text_dominantColor);
        tabStrip.setUnderlineColor(Color.parseColor("#c7c7c7"));
        tabStrip.setTextColorResource(R.color.top_tab_text_normal);
        tabStrip.setSelectedTextColorResource(R.color.text_dominantColor);
        tabStrip.setTabBackground(R.drawable.tab_bg_selector);
        //设置 标签栏 pop模式监听
        tabStrip.setPopupStateRefresh(tabListener);
    }

    /**
     * Builds one TemplateListFragment per tag and titles each tab with the tag's title.
     */
    private class TemplatePagerAdapter extends BaseFragmentPagerAdapter {
        private List<TemplateTag> tagList;

        private TemplatePagerAdapter(Context context, FragmentManager fm, List<TemplateTag> tagList) {
            super(fm);
            this.tagList = tagList;
        }

        /**
         * Swaps in the list and asks the pager to recount and redraw its pages.
         */
        private void updateTags(List<TemplateTag> tagList) {
            this.tagList = tagList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.tagList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its index and the tag's id; the list's first entry is the "all" tag
            // made in onSuccess.
            TemplateListFragment instance = TemplateListFragment.newInstance(position, tagList.get(position).id);
            Log.d("TemplateFragment", String.valueOf(tagList.get(position).id));
            instance.setChangeListener(changeListener);
            // Both callbacks do the same three steps, moving the pager, the grid highlight and the
            // tab strip to the position the page reports.
            instance.setPageListener(new TemplatePageListener() {
                @Override
                public void onPageSelected(int position) {
                    //ViewPager滑动
                    viewPager.setCurrentItem(position);
                    //设置当前位于那一页
                    tagAdapter.setSelectedPosition(position);
                    //触发标签栏重绘
                    tabStrip.notifyDataSetChanged();
                }

                @Override
                public void onPageChanged(int position) {
                    //ViewPager滑动
                    viewPager.setCurrentItem(position);
                    //设置当前位于那一页
                    tagAdapter.setSelectedPosition(position);
                    //触发标签栏重绘
                    tabStrip.notifyDataSetChanged();
                }
            });
            return instance;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tagList.get(position).getTitle();
        }
    }

    /**
     * Lets a page ask the host to change the visible page and keep the tab strip and grid in step.
     */
    public interface TemplatePageListener {
        //页面选择时调用
        void onPageSelected(int position);

        //页面改变时调用
        void onPageChanged(int position);
    }

    /**
     * Bound to the layout through data binding; it dispatches on the clicked view's id.
     */
    public class ClickHandler {

        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_tabs_right) {
                RouterInstance.go("/topup/topup");
            } else if (id == R.id.iv_arrow_down) {//展开全部分类
                // Expands only while the popup is hidden, swapping the down arrow and tab strip
                // for the up arrow and tv_choose label.
                if (!popupWindow.isShowing()) {
                    showPopupWindow(view);
                    binding.ivArrowDown.setVisibility(View.INVISIBLE);
                    binding.ivArrowUp.setVisibility(View.VISIBLE);
                    binding.getRoot().findViewById(R.id.psts_tabs).setVisibility(View.INVISIBLE);
                    binding.getRoot().findViewById(R.id.tv_choose).setVisibility(View.VISIBLE);
                }
            } else if (id == R.id.iv_arrow_up) {//收起全部分类
                // Collapsing goes through dismiss, so the dismiss listener restores the header.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } else if(id == R.id.rl_error_page) {//点击重试
                // Tapping the error page sends the tag request again.
                loadTemplateTags();
           }
        }
    }
}
