/*
 * Runs the template search page: it loads suggested and past keywords from the view model into two
 * wrapping label lists, and it opens the result page when a query is submitted or a label is
 * tapped. initData fills the shared spacing map before either list is built, and onResume reloads
 * history so that keywords saved just before leaving show up on return. List-change callbacks
 * redraw the adapters and show the history section again when items are inserted. A rightward
 * swipe, the cancel button, back, or a PreCloseEvent with its close flag set closes the page.
 */
package com.pelnemex.tortadex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.SearchView;

import androidx.databinding.ObservableList;

import com.pelnemex.tortadex.BR;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.manager.SearchHistoryManager;
import com.pelnemex.tortadex.databinding.ActivityTemplateSearchBinding;
import com.pelnemex.tortadex.ui.adapter.TemplateLabelAdapter;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialog;
import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.tortadex.lib_base.util.UiUtil;
import com.pelnemex.tortadex.ui.view.SpacingItemDecoration;
import com.tortadex.library_base.util.ClickUtils;
import com.pelnemex.tortadex.viewmodel.TemplateSearchViewModel;
import com.pelnemex.tortadex.viewmodel.livedata.TemplateSearchLabelInfo;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tortadex.library_base.event.PreCloseEvent;
import com.tortadex.lib_base.helper.StatusBarHelper;

import java.util.HashMap;

import me.goldze.mvvmhabit.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so the page can be opened by path string rather than by
 * class.
 */
@Route(path = "/tortadex/search")
public class TemplateSearchActivity extends BaseActivity<ActivityTemplateSearchBinding, TemplateSearchViewModel> {

    private TemplateLabelAdapter historyAdapter;

    private TemplateLabelAdapter hotAdapter;

    /**
     * One handler instance is shared by the layout binding set in onCreate and by both label
     * adapters, so every click reaches the same methods.
     */
    private SearchItemClickHandler itemClickHandler = new SearchItemClickHandler();

    private VelocityTracker velocityTracker;
    /**
     * Screen coordinates of the last ACTION_DOWN; each ACTION_MOVE measures its swipe distance
     * from them.
     */
    private float downRawX, downRawY;

    private float lastRawX, lastRawY;

    /**
     * When false, dispatchTouchEvent skips velocity tracking and swipe detection and only forwards
     * the event.
     */
    private boolean swipeBackEnabled = true;

    /**
     * Kept so the inner click handler can build the confirm dialog and read strings with this
     * activity as context.
     */
    private Activity activity;

    /**
     * True only until the first requestSearchFocus call, so only the first resume gives the search
     * box focus.
     */
    private boolean needsInitialFocus = true;

    @Override
    public int initContentView(Bundle bundle) {
        return R.layout.activity_template_search;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public TemplateSearchViewModel initViewModel() {
        return new TemplateSearchViewModel(getApplication());
    }

    /**
     * 初始化UI界面
     */
    @Override
    public void initData() {
        super.initData();
        LogRecorder.getInstance().record("expose_searchPage");
        // Fills suggestionLabels; the hot adapter is built on that same list, so it shows whatever
        // the view model puts there.
        viewModel.loadSuggestions();
        // Must come before the two list setups, because both hand this map to their
        // SpacingItemDecoration.
        initDecorations();
        initHistoryList();
        initHotList();
        initSearchView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so keywords saved by a submit or a label tap appear when the
        // user comes back from the result page.
        viewModel.loadHistory();
        requestSearchFocus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has finished the activity, swapping in the same slide-right exit used
        // by swipe and cancel.
        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hooks layout click bindings such as the history delete icon and the cancel text up to
        // the shared handler.
        binding.setClickHandler(itemClickHandler);
        activity = this;
        // Registered here and unregistered in onDestroy, so close events reach this page only
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setStatusBar() {
        StatusBarHelper.setStatusBarTextColor(this, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreCloseMessageEvent(PreCloseEvent messageEvent) {
        // Events whose close flag is false are ignored.
        if (messageEvent.isClose()) {
            finish();
        }
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Every kind of change redraws the whole history adapter; only insertions make the section
        // visible again, because it is hidden when empty at setup or after a clear.
        viewModel.historyLabels.addOnListChangedCallback(
                new ObservableList.OnListChangedCallback<ObservableList<String>>() {

            @Override
            public void onChanged(ObservableList<String> sender) {
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<String> sender, int positionStart, int itemCount) {
                historyAdapter.notifyDataSetChanged();
                binding.layoutHistory.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemRangeRemoved(ObservableList<String> sender, int positionStart, int itemCount) {
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<String> sender, int positionStart, int itemCount) {
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(ObservableList<String> sender, int fromPosition, int toPosition, int itemCount) {
                historyAdapter.notifyDataSetChanged();
            }
        });
        // Hot labels get the same full redraw but never change the section's visibility.
        viewModel.suggestionLabels.addOnListChangedCallback(
                new ObservableList.OnListChangedCallback<ObservableList<String>>() {

            @Override
            public void onChanged(ObservableList<String> sender) {
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(ObservableList<String> sender, int positionStart, int itemCount) {
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(ObservableList<String> sender, int positionStart, int itemCount) {
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(ObservableList<String> sender, int positionStart, int itemCount) {
                hotAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(ObservableList<String> sender, int fromPosition, int toPosition, int itemCount) {
                hotAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keyed spacings that SpacingItemDecoration reads for both lists; filled once by
     * initDecorations.
     */
    private HashMap<String, Integer> decorationSpacings = new HashMap<>();

    private void initDecorations() {
        decorationSpacings.put("right_decoration", UiUtil.dip2px(this, 10.0F));
        decorationSpacings.put("bottom_decoration", UiUtil.dip2px(this, 8.0F));
        // Left spacing is zero, so the first label in each row lines up with the list's left edge.
        decorationSpacings.put("left_decoration", UiUtil.dip2px(this, 0.0F));
        decorationSpacings.put("top_decoration", UiUtil.dip2px(this, 8.0F));
    }

    private void initHistoryList() {
        // Row direction with wrapping lets labels flow left to right and break onto new lines like
        // tags, each line aligned to its top.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);

        binding.rvHistory.setLayoutManager(layoutManager);
        historyAdapter = new TemplateLabelAdapter(
                getApplicationContext(),
                viewModel.historyLabels,
                getLayoutInflater(),
                itemClickHandler);
        binding.rvHistory.setAdapter(historyAdapter);
        binding.rvHistory.addItemDecoration(new SpacingItemDecoration(decorationSpacings));
        // Hides the whole history block when there is nothing to show at setup; the insertion
        // callback shows it again later.
        if (viewModel.historyLabels.size() == 0) {
            binding.layoutHistory.setVisibility(View.GONE);
        }
    }

    private void initHotList() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);

        binding.rvHot.setLayoutManager(layoutManager);
        hotAdapter = new TemplateLabelAdapter(
                getApplicationContext(),
                viewModel.suggestionLabels,
                getLayoutInflater(),
                itemClickHandler);
        binding.rvHot.setAdapter(hotAdapter);
        binding.rvHot.addItemDecoration(new SpacingItemDecoration(decorationSpacings));
    }

    private void initSearchView() {
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Saved before the box is cleared and the result page opens, so the keyword is
                // already in history on return.
                saveSearchKeyword(query);
                // Empties the box without submitting again, so the page shows a blank query when
                // the user comes back.
                binding.searchView.setQuery("", false);
                com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();
                log.PutContent("__keyWord__", query);
                LogRecorder.getInstance().record("startSearching", log);
                Intent intent = new Intent(TemplateSearchActivity.this,
                        TemplateSearchResultActivity.class);
                intent.putExtra("search_key", query);
                startActivity(intent);
                overridePendingTransition(R.anim.translate_fade_in, R.anim.translate_fade_out);
                // Returning false leaves the SearchView free to run its default submit action
                // after this listener.
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // Logs on every change whose text is 50 or more characters long, so typing a 50th
                // and then a 51st character logs twice, and deleting back down to 50 logs again.
                if (newText.length() >= 50) {
                    LogRecorder.getInstance().record("textBeyondTheLength");
                }
                return false;
            }
        });
    }

    private void saveSearchKeyword(String searchKeyword) {
        SearchHistoryManager.getInstance(this)
                .save(searchKeyword);
    }

    /**
     * Only the first call focuses the box; later resumes, such as returning from results, clear
     * focus instead.
     */
    private void requestSearchFocus() {
        if (needsInitialFocus) {
            binding.searchView.setFocusable(true);
            binding.searchView.requestFocusFromTouch();
            needsInitialFocus = false;
        } else {
            binding.searchView.clearFocus();
        }
    }

    /**
     * Clears stored history, reloads the now empty list, and hides the section directly, since
     * removals alone never hide it.
     */
    private void clearSearchHistory() {
        SearchHistoryManager.getInstance(this)
                .clear();
        viewModel.loadHistory();
        binding.layoutHistory.setVisibility(View.GONE);
    }

    /**
     * Obtains a tracker lazily on the first event after a recycle, then adds each event so
     * velocity covers the whole gesture.
     */
    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * Runs on ACTION_UP and ACTION_CANCEL; nulling the field makes the next event obtain a fresh
     * tracker.
     */
    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private int getVerticalVelocity() {
        // A unit of 1000 gives pixels per second; the absolute value ignores whether the finger
        // moves up or down.
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getYVelocity());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent mev) {
        if (swipeBackEnabled) {
            // Added before the switch so the current event counts toward the velocity read in
            // ACTION_MOVE.
            trackVelocity(mev);
            switch (mev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    View view = getCurrentFocus();
                    downRawX = mev.getRawX();
                    downRawY = mev.getRawY();
                    // A tap outside the focused view clears focus from the search box.
                    if (ClickUtils.isTouchOutside(view, mev)) {
                        binding.searchView.clearFocus();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 右滑关闭页面
                    lastRawX = mev.getRawX();
                    lastRawY = mev.getRawY();
                    int dX = (int) (lastRawX - downRawX);
                    int dY = (int) (lastRawY - downRawY);
                    int verticalVelocity = getVerticalVelocity();
                    // Example: down at x=100, y=400, then a move to x=160, y=440 at 500 px/s gives
                    // dX=60 and dY=40, so the page closes; the same move at 1200 px/s vertically
                    // does not.
                    if (dX > 50 && dY < 100 && dY > -100 && verticalVelocity < 1000) {
                        finish();
                        overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recycleVelocityTracker();
                    break;
                default:
                    break;
            }
        }
        // Always forwarded, so the lists and search box still get every touch whether or not a
        // swipe was detected.
        return super.dispatchTouchEvent(mev);
    }

    /**
     * Inner, not static, so it can save keywords, log, and start activities through the enclosing
     * page.
     */
    public class SearchItemClickHandler {

        public void onHotItemClick(View view, TemplateSearchLabelInfo labelInfo) {
            // Tapping a label saves its keyword to history just as submitting a typed query does.
            saveSearchKeyword(labelInfo.getKeyword());
            // Type 0 is logged as a history click; any other type is logged as a hot click with
            // position, hot flag and keyword.
            if (labelInfo.getLabelType() == 0) {
                LogRecorder.getInstance().record("click_searchPage_history");
            } else {
                com.aliyun.sls.android.sdk.model.Log log = new com.aliyun.sls.android.sdk.model.Log();
                // The position is 1-based: the third suggestion logs "3", and a keyword missing
                // from the list gives indexOf -1 and logs "0".
                log.PutContent("__position__", String.valueOf(viewModel.suggestionLabels.indexOf(labelInfo.getKeyword()) + 1));
                // Only style 1 is reported as hot; any other style logs "0".
                log.PutContent("__isHot__", labelInfo.getStyle() == 1 ? "1" : "0");
                log.PutContent("__keyWord__", labelInfo.getKeyword());

                LogRecorder.getInstance().record("click_searchPage_hot", log);
            }
            Intent intent = new Intent(TemplateSearchActivity.this,
                    TemplateSearchResultActivity.class);
            intent.putExtra("search_key", labelInfo.getKeyword());
            startActivity(intent);
            overridePendingTransition(R.anim.translate_fade_in, R.anim.translate_fade_out);
        }

        public void onViewClick(View view) {
            if (view.getId() == R.id.iv_history_delete) {
                LogRecorder.getInstance().record("click_searchPage_clearHistory");
                // Only confirming clears history; cancelling or dismissing the dialog does
                // nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog(activity, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onConfirm() {
                        clearSearchHistory();
                    }
                });
                confirmDialog.setMessage(activity.getString(R.string.delete_search_history));
                confirmDialog.setCancelText(activity.getString(R.string.dialog_cancel));
                confirmDialog.setConfirmText(getResources().getString(R.string.sure));
                confirmDialog.show();
            }
            // The cancel text closes the page with the same slide-right exit used by back and by
            // the swipe.
            if (view.getId() == R.id.tv_cancel) {
                finish();
                overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
            }
        }
    }
}
