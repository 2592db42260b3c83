/*
 * Lets the user drag-reorder copies of the shared preview units in a four-column grid, while units
 * flagged is_fix keep their places. filterFixUnit clones the model's list into showList, records
 * each fixed unit by its original index and removes it. Only movable units therefore reach the
 * adapter and the drag callback. On confirm, the fixed units go back in at their recorded indexes,
 * the list is written to EditItemListModel, and RESULT_OK with "modified" is returned; cancel just
 * closes the page.
 */
package com.tortadex.module_edit.page.edit.product_edit;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.adapter.EditItemSortAdapter;
import com.tortadex.module_edit.callback.NewDragCallBack;
import com.tortadex.module_edit.databinding.ProductItemSortActivityBinding;
import com.tortadex.module_edit.model.EditItemListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * 产品编辑页排序页
 */
@Route(path = "/product/item_sort")
public class PorductUnitSortActivity extends BaseActivity<ProductItemSortActivityBinding, BaseViewModel> {
    /**
     * Both the adapter and the drag callback receive this list, and confirm writes this same list
     * back to the model.
     */
    private List<ScenesUnit> showList = new ArrayList<>();

    private EditItemSortAdapter mEditItemSortAdapter;
    private NewDragCallBack dragCallBack;
    private TaskInfo taskInfo;

    /**
     * Holds fixed units keyed by their index in the full list. fixIndex keeps those indexes in
     * ascending order because a forward scan collects them.
     */
    private HashMap<Integer,ScenesUnit> fixUnitsMap = new HashMap<>();
    private List<Integer> fixIndex = new ArrayList<>();

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.product_item_sort_activity;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initData() {
        super.initData();
        //曝光埋点
        WxBehaviorLog.getInstance().uploadLogRecord("expose_rearrangePage");
        filterFixUnit();
        // Cell width is the screen width minus the dp_104 dimension, split across four columns;
        // for example, 1080 px minus 312 px gives 270 px per cell.
        int w = (UiUtil.getScreenWidth(PorductUnitSortActivity.this) - getResources().getDimensionPixelSize(R.dimen.dp_104)) / 4;
        binding.rlSort.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        mEditItemSortAdapter = new EditItemSortAdapter(showList);
        mEditItemSortAdapter.setItemWidth(w);
        mEditItemSortAdapter.setTaskInfo(taskInfo);
        binding.rlSort.setAdapter(mEditItemSortAdapter);

        dragCallBack = new NewDragCallBack(getApplicationContext(), mEditItemSortAdapter, showList);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(dragCallBack);
        mItemTouchHelper.attachToRecyclerView(binding.rlSort);
    }

    private void filterFixUnit(){
        taskInfo = getIntent().getParcelableExtra("taskinfo");
        // Because the units are cloned, drags reorder copies, and cancelling leaves the model's
        // preview list untouched.
        for (ScenesUnit unit : EditItemListModel.getInstance().getPreviewList()){
            showList.add((ScenesUnit) unit.clone());
        }
        List<ScenesUnit> removeFixUnits = new ArrayList<>();
        fixIndex.clear();
        if (showList != null && showList.size() > 0){
            for (int i = 0; i < showList.size(); i++){
                ScenesUnit unit = showList.get(i);
                if (unit.is_fix){
                    fixIndex.add(i);
                    fixUnitsMap.put(i, unit);
                    removeFixUnits.add(unit);
                }
            }
        }
        showList.removeAll(removeFixUnits);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        binding.tvCancel.setOnClickListener(v -> {
            finish();
        });
        binding.tvSure.setOnClickListener(v -> {
            if (fixUnitsMap != null && fixIndex != null && fixIndex.size() > 0){
                // Inserting in ascending index order restores each fixed slot: [A, F1, B, F2]
                // becomes [A, B], dragging gives [B, A], then F1 at 1 and F2 at 3 give [B, F1, A,
                // F2].
                for (Integer i : fixIndex){
                    try {
                        showList.add(i, fixUnitsMap.get(i));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Clearing stops a second tap from inserting the fixed units again.
                fixIndex.clear();
            }
            EditItemListModel.getInstance().setPreviewList(showList);
            Intent intent = new Intent();
            intent.putExtra("modified", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_change, R.anim.alpha_out);
    }
}
