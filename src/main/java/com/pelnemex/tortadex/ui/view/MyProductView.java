/*
 * Shows a paged list of products inside a pull-to-refresh layout and keeps the list in sync with
 * the server. Refresh, load-more and the initial load each fetch 12 items through ProductApi.
 * parseData merges each page into the shared mProductList, and the outcome is reported to the
 * click listener. For PRODUCT_TYPE, a timer posts to a main-thread handler every 7 seconds; each
 * tick queries task progress, merges it through RefreshData and reports a single status. Each
 * parsed product is first adjusted from its local upload task, and setClick must be called before
 * any load runs.
 */
package com.pelnemex.tortadex.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.module_edit.database.manager.LocalUploadTaskDaoManager;
import com.tortadex.module_edit.database.model.LocalUploadTask;
import com.pelnemex.tortadex.ui.adapter.ProductAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import com.pelnemex.tortadex.ui.fragment.WorksFragment;
import com.tortadex.lib_base.util.UiUtil;
import com.pelnemex.tortadex.ui.util.ProductApi;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;
import com.pelnemex.tortadex.viewmodel.livedata.TaskProcess;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductView extends RelativeLayout {
    /**
     * Set by each parseData call; load-more reads it to decide whether more pages remain, and it
     * is public so callers can read it after a load.
     */
    public int mChangeLength=0;
    /**
     * Product type values held in mMyProductType and sent to ProductApi; only PRODUCT_TYPE starts
     * progress polling after a load.
     */
    public static final int ALL_TYPE = 0;
    public static final int EDIT_TYPE = 1;
    public static final int PRODUCT_TYPE = 2;
    /**
     * INIT_DATA and ON_LOAD_PROCESS are loadData modes, as are ON_REFRESH and ON_LOADMORE below;
     * the four mode values 1 to 4 are distinct.
     */
    public static final int INIT_DATA = 3;
    public static final int FINISH_TYPE = 3;
    public static final int ON_LOAD_PROCESS = 4;
    /**
     * Handed to the adapter, read by the timer task and rewritten by parseData, reflesh and
     * setmProductList.
     */
    private List<ProductInfo> mProductList = new ArrayList<>();
    /**
     * Progress entries from the latest poll whose response carried a data object.
     */
    private List<TaskProcess> mProcessList = new ArrayList<>();
    ProductAdapter Adapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv;
    /**
     * Spacing values keyed by side, read by SpacingItemDecoration.
     */
    private HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
    SmartRefreshLayout smartRefreshLayout;

    WorksFragment.ProductActionHandler presenter;
    public ImageView loading_img;
    WorksFragment.ProductClickListener click;
    private Context mContext;
    private int mMyProductType;
    public final static int ON_REFRESH = 1;
    public final static int ON_LOADMORE = 2;
    private final static int AUTO_REFRESH = 1;
    private final static int AUTO_PROCESS = 2;
    private int firstPosition;
    private Timer mTimer;
    private TimerTask mTimerTask;
    RecyclerView.ItemDecoration ItemDecoration;
    /**
     * Bound to the main looper, so the timer thread's AUTO_PROCESS ticks run loadData on the UI
     * thread, where the views and callbacks it touches live; AUTO_REFRESH is accepted but does
     * nothing.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case AUTO_REFRESH:
                    break;
                case AUTO_PROCESS:
                    loadData(ON_LOAD_PROCESS);
                    break;
            }
        }
    };
    public int myViewType = 0;

    public MyProductView(Context context, int type, List<ProductInfo> works, WorksFragment.ProductActionHandler presenter) {
        super(context);
        mContext = context;

        mProductList.clear();;
        mProductList.addAll(works);
        mMyProductType = type;
        this.presenter = presenter;
        // reflesh must run before init, because init attaches whichever adapter exists at that
        // moment; with the order swapped the RecyclerView would get a null adapter.
        reflesh(works);
        this.init(type);
    }

    // Maps the status of the locally stored task onto the product's display position
    private void configLocalTask(ProductInfo product) {
        // Products without a local task keep their server values. Example: a made task (getMake
        // true) with status 32 gets position 23, and a task not made locally with status 22 gets
        // position 12.
        LocalUploadTask task = LocalUploadTaskDaoManager.getInstance(mContext).getTask(product.getTaskId());
        if (task != null) {
            product.setPlaceholderFlag(task.getMake());
            if (task.getMake()) {
                switch (task.getStatus()) {
                    case 13:
                    case 23:
                    case 33:
                    case 35:
                        product.setPosition(22);
                        break;
                    case 32:
                        product.setPosition(23);
                        break;
                    case 34:
                        product.setPosition(12);
                        break;
                    case 41:
                        product.setPosition(31);
                        break;
                    // Any other status of a made task falls here: position 21, with the local
                    // progress copied and the porn suggestion reset to 0.
                    default:
                        product.setPosition(21);
                        product.setProcess(task.getProgress());
                        product.setPornSuggestion(0);
                        break;
                }
            } else {
                switch (task.getStatus()) {
                    case 13:
                    case 23:
                        product.setPosition(13);
                        break;
                    case 22:
                        product.setPosition(12);
                        break;
                    case 41:
                        product.setPosition(31);
                        break;
                    default:
                        // Same fallback for tasks not made locally, using position 11.
                        product.setPosition(11);
                        product.setProcess(task.getProgress());
                        product.setPornSuggestion(0);
                        break;
                }
            }
        }
    }

    private void init(int type) {
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv = new RecyclerView(mContext);

        // A zero change duration lets progress updates redraw items without a change animation.
        Objects.requireNonNull(rv.getItemAnimator()).setChangeDuration(0L);
        // 16 dp converted to pixels, used for the left, right and top spacing.
        int mItemSpaces = UiUtil.dip2px(getContext(), 16);
        stringIntegerHashMap.put("left_decoration", mItemSpaces);
        stringIntegerHashMap.put("right_decoration", mItemSpaces);
        stringIntegerHashMap.put("top_decoration", mItemSpaces);
        RecyclerView.ItemDecoration ItemDecoration = new SpacingItemDecoration(stringIntegerHashMap);
        rv.addItemDecoration(ItemDecoration);
        rv.setLayoutManager(linearLayoutManager);


        // Adapter was already built by reflesh in the constructor.
        rv.setAdapter(Adapter);


        smartRefreshLayout = new SmartRefreshLayout(mContext);
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        smartRefreshLayout.addView(rv);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Stopping the timer keeps polling from overlapping the refresh; the refresh
                // response restarts it for PRODUCT_TYPE. click must already be set, since it is
                // called here directly.
                stopTimer();
                click.onRefresh(type);
                loadData(ON_REFRESH);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more leaves the timer running.
                click.onLoadMore(type);
                loadData(ON_LOADMORE);

            }
        });

        // The refresh layout fills this view, with the RecyclerView as its only content.
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(smartRefreshLayout, layoutParam);

    }

    public void loadData(int mode) {
        // The last product's order id is the cursor for the next page; an empty list leaves it
        // null, and only ON_LOADMORE sends it.
        String lastid = null;
        if (mProductList.size() != 0) {
            lastid = "" + mProductList.get(mProductList.size() - 1).getOrderId();
        } else {
            lastid = null;
        }
        switch (mode) {
            case ON_REFRESH:
                // A refresh asks for the first 12 items with no cursor, and it ends the refresh
                // animation and reports to click on every outcome.
                ProductApi.getProductList(null, mMyProductType, null, 12, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        smartRefreshLayout.finishRefresh(false);
                        click.onRefreshResult(mMyProductType, false);
                        if (mMyProductType == PRODUCT_TYPE) {
                            startTimer();
                        }

                    }

                    @Override
                    public void onResponse(String responseString, int id) {
                        try {
                            if (responseString == null) {
                                smartRefreshLayout.finishRefresh(false);
                                click.onRefreshResult(mMyProductType, false);
                                if (mMyProductType == PRODUCT_TYPE) {
                                    startTimer();
                                }
                                return;
                            }


                            JSONObject object = new JSONObject(responseString);
                            String state = object.optString("status");
                            String reason = object.optString("data");
                            // Only status "1" with a data key updates the list; any other valid
                            // JSON still ends the refresh as a success, with the list unchanged.
                            if ("1".equals(state)) {//代表返回正常
                                if (object.has("data")) {
                                    parseData(object, mode);
                                }
                            }
                            Log.i("WorksFragment Load", "type:" + mMyProductType + " ,productView.mChangeLength:" + mChangeLength);
                            smartRefreshLayout.finishRefresh(true);
                            click.onRefreshResult(mMyProductType, true);
                        } catch (Exception e) {
                            smartRefreshLayout.finishRefresh(false);
                            click.onRefreshResult(mMyProductType, false);
                            e.printStackTrace();
                            if (mMyProductType == PRODUCT_TYPE) {
                                startTimer();
                            }
                        }

                        // For PRODUCT_TYPE polling restarts after every outcome; a second
                        // startTimer call finds the existing timer and does nothing, so the catch
                        // path does not schedule twice.
                        if (mMyProductType == PRODUCT_TYPE) {
                            startTimer();
                        }
                    }
                });
                break;

            case ON_LOADMORE:
                // Load-more sends the last order id so that the server returns the 12 items after
                // it.
                ProductApi.getProductList(null, mMyProductType, lastid, 12, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        smartRefreshLayout.finishLoadMore(false);
                        click.onLoadMoreResult(mMyProductType, false);
                    }

                    @Override
                    public void onResponse(String responseString, int id) {
                        try {
                            if (responseString == null) {
                                smartRefreshLayout.finishLoadMore(false);
                                click.onLoadMoreResult(mMyProductType, false);
                                return;
                            }


                            JSONObject object = new JSONObject(responseString);
                            String state = object.optString("status");
                            String reason = object.optString("data");
                            if ("1".equals(state)) {//代表返回正常
                                if (object.has("data")) {
                                    parseData(object, mode);
                                }
                            }

                            // mChangeLength comes from parseData, and when the response was not
                            // parsed it keeps its value from the previous load. Example: 24 items
                            // and an empty page give 0, so the footer shows no more data and click
                            // is not told.
                            if (mChangeLength == 0) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                smartRefreshLayout.finishLoadMore(true);
                                click.onLoadMoreResult(mMyProductType, true);
                            }
                        } catch (Exception e) {
                            smartRefreshLayout.finishLoadMore(false);
                            click.onLoadMoreResult(mMyProductType, false);
                            e.printStackTrace();

                        }
                    }
                });
                break;
            case INIT_DATA:
                // The initial load matches a refresh but never touches the refresh layout, so it
                // can run without a pull gesture or header animation.
                ProductApi.getProductList(null, mMyProductType, null, 12, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        click.onRefreshResult(mMyProductType, false);
                        if (mMyProductType == PRODUCT_TYPE) {
                            startTimer();
                        }
                    }

                    @Override
                    public void onResponse(String responseString, int id) {
                        try {
                            if (responseString == null) {
                                click.onRefreshResult(mMyProductType, false);
                                if (mMyProductType == PRODUCT_TYPE) {
                                    startTimer();
                                }
                                return;
                            }

                            JSONObject object = new JSONObject(responseString);
                            String state = object.optString("status");
                            String reason = object.optString("data");
                            if ("1".equals(state)) {//代表返回正常
                                if (object.has("data")) {
                                    parseData(object, mode);
                                }
                            }
                            click.onRefreshResult(mMyProductType, true);
                        } catch (Exception e) {
                            click.onRefreshResult(mMyProductType, false);
                            if (mMyProductType == PRODUCT_TYPE) {
                                startTimer();
                            }
                            e.printStackTrace();

                        }

                        if (mMyProductType == PRODUCT_TYPE) {
                            startTimer();
                        }
                    }
                });
                break;
            case ON_LOAD_PROCESS:
                // Every product's task id goes into one query, so progress for the whole list
                // comes back in a single response.
                JSONArray array = new JSONArray();
                for (int j = 0; j < mProductList.size(); j++) {
                    array.put(mProductList.get(j).getTaskId());
                }
                ProductApi.queryTaskProcess(array, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String responseString, int id) {
                        if (responseString == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(responseString);
                            String status = object.optString("status");
                            if ("1".equals(status)) {
                                JSONObject dataObject = object.optJSONObject("data");
                                if (dataObject != null) {
                                    // The list is cleared only when data is present, and entries
                                    // whose process object does not parse are skipped.
                                    mProcessList.clear();
                                    JSONArray processArray = dataObject.optJSONArray("list");
                                    for (int i = 0; i < processArray.length(); i++) {
                                        TaskProcess taskProcess = TaskProcess.fromJson(processArray.optJSONObject(i).optJSONObject("process"));
                                        if (taskProcess != null) {
                                            mProcessList.add(taskProcess);
                                        }
                                    }

                                }
                                // Reported for every status "1" response; when data was missing,
                                // RefreshData works from the previous poll's entries.
                                click.onStatusChanged(RefreshData());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

        }

    }


//     查询task状态,通过返回的process判断进度

    private int RefreshData() {
        // Copies progress to every product that has a matching process entry, and returns the
        // status of the first match in list order. Example: for list [A, B] with entries for
        // both, A and B get their progress and A's status is returned.
        // A porn suggestion of 1 gives 4, unknown statuses give 2, and no match returns 2.
        int taskStatus = 2;
        boolean matched = false;
        for (int i = 0; i < mProductList.size(); i++) {
            for (int j = 0; j < mProcessList.size(); j++) {
                ProductInfo p = mProductList.get(i);
                TaskProcess t = mProcessList.get(j);
                if (p.getTaskId().equals(t.getTaskId())) {
                    p.setProcess(t.getProcess());
                    if (matched) {
                        break;
                    }
                    matched = true;
                    if (t.getPornSuggestion() == 1) {
                        taskStatus = 4;
                    } else {
                        switch (t.taskStatus) {
                            default:
                            case 2:
                                taskStatus = 2;
                                break;
                            case -3:
                                taskStatus = -3;
                                break;
                            case 3:
                                taskStatus = 3;
                                break;
                        }
                    }
                    break;
                }
            }
        }
        return taskStatus;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    /**
     * Replaces the list contents and builds a new adapter over the list; a null argument leaves
     * the list empty. The RecyclerView receives an adapter only in init.
     */
    public void reflesh(List<ProductInfo> mWorksList) {
        mProductList.clear();
        if (mWorksList != null)
            mProductList.addAll(mWorksList);
        Adapter = new ProductAdapter(mProductList, presenter);
    }


    public void setClick(WorksFragment.ProductClickListener click) {
        this.click = click;
    }

    public ProductAdapter getAdapter() {
        return Adapter;
    }

    public int getFirstPosition() {
        // Reads the live first visible index from the layout manager rather than the value stored
        // by setFirstPosition; rv exists once the constructor has run.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        return Objects.requireNonNull(layoutManager).findFirstVisibleItemPosition();
    }


    /**
     * Called only for status "1" with a data key; a data object without a list leaves both the
     * products and mChangeLength as they were.
     */
    private void parseData(JSONObject object, int mode) throws JSONException {
        JSONObject listobject = object.optJSONObject("data");
        if (listobject.has("list")) {
            // Size before this page, used to compute mChangeLength.
            int lastLenght = mProductList.size();
            if (mode != ON_LOADMORE) {
                mProductList.clear();
            }
            String listdata = listobject.getJSONArray("list").toString();
            Log.d("alltask", listdata);
            JSONArray array = listobject.getJSONArray("list");

            for (int j = 0; j < array.length(); j++) {
                JSONObject arrayobj = array.getJSONObject(j);
                // Entries that do not parse are skipped, and each kept product is adjusted by
                // configLocalTask before it is added.
                ProductInfo info = ProductInfo.fromJson(arrayobj);
                if (info != null) {
                    configLocalTask(info);
                    mProductList.add(info);
                }
            }
            if (mode != ON_LOADMORE) {
                // Refresh and initial load use raw page length minus old size, so 24 old items and
                // a 12-item page give -12. Load-more counts only the products actually added, so a
                // 12-item page with 2 unparsed entries gives 10.
                mChangeLength = array.length() - lastLenght;
            } else {
                mChangeLength = mProductList.size() - lastLenght;
            }
        }
    }

    public void setmProductList(List<ProductInfo> mProductList) {
        // Replaces the list reference itself, so later loads and polls work on the caller's list;
        // the adapter is given the same list.
        this.mProductList = mProductList;
        Adapter.setData(mProductList);
    }

    public List<ProductInfo> getmProductList() {
        return this.mProductList;
    }


    public void setLoading(boolean isLoading) {
        if (isLoading) {
            // Spins around the view's center at 600 ms per turn until setLoading(false) clears the
            // animation; loading_img must be assigned before this is called.
            RotateAnimation r = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            r.setDuration(600);
            r.setRepeatCount(Animation.INFINITE);
            loading_img.startAnimation(r);
            loading_img.setVisibility(VISIBLE);
        } else {
            loading_img.clearAnimation();
            loading_img.setVisibility(GONE);
        }
    }

    public List<ProductInfo> getData() {
        return mProductList;
    }

    public void startTimer() {
        // With no products there is nothing to poll, so no timer starts.
        if (mProductList.size() == 0)
            return;
        // A running timer is kept, so repeated calls schedule only one task.
        if (mTimer == null) {
            mTimer = new Timer(false);
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Rechecked on each tick because a refresh can empty the list after the
                        // timer starts.
                        if (mProductList.size() == 0) {
                            return;
                        }
                        mHandler.sendEmptyMessage(AUTO_PROCESS);

                    }
                };
                // The first tick runs at once, then one every 7000 ms; each tick hands off to
                // mHandler instead of calling loadData on the timer thread.
                mTimer.schedule(mTimerTask, 0, 7000);
            }
        }
    }

    public void stopTimer() {
        // Both fields are nulled so the next startTimer builds a fresh Timer, since a cancelled
        // java.util.Timer cannot schedule again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }
}
