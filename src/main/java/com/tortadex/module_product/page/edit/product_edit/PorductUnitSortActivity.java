/*
 * Lets the user reorder a copy of the repository's scene units in a four-column drag grid and
 * saves the new order back. initUnits clones the units and pulls custom ones out along with their
 * original indexes. The adapter and UnitDragCallback share the sceneUnits list, so each drag
 * reorders that list directly. Confirm puts the custom units back at their indexes, writes the
 * list to SceneUnitRepository and returns RESULT_OK with "modified" set to true.
 */
package com.tortadex.module_product.page.edit.product_edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.tortadex.logrecord.LogRecorder;
import com.pelnemex.tortadex.ui.util.DpUtil;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.tortadex.module_product.R;
import com.tortadex.module_product.adapter.SceneUnitAdapter;
import com.tortadex.module_product.callback.UnitDragCallback;
import com.tortadex.module_product.databinding.ProductUnitSortBinding;
import com.tortadex.module_product.repository.SceneUnitRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;
import me.goldze.mvvmhabit.base.BaseViewModel;

@Route(path = "/product/item_sort")
public class PorductUnitSortActivity extends BaseActivity<ProductUnitSortBinding, BaseViewModel> {

    private TaskInfo taskInfo;
    private SceneUnitAdapter adapter;
    private List<ScenesUnit> sceneUnits = new ArrayList<>();
    private HashMap<Integer, ScenesUnit> unitMap = new HashMap<>();
    private List<Integer> removedPositions = new ArrayList<>();

    private UnitDragCallback dragCallback;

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

        LogRecorder.getInstance().record("expose_rearrangePage");

        initUnits();
        // The width left after subtracting dp_104 is split evenly across the four grid columns.
        // For example, a 1080 px screen and a 312 px dimension give 192 px per item.
        int itemWidth = (DpUtil.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.dp_104)) / 4;
        binding.unitRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

        adapter = new SceneUnitAdapter(sceneUnits);
        adapter.setItemWidth(itemWidth);
        adapter.setTaskInfo(taskInfo);
        binding.unitRecyclerView.setAdapter(adapter);

        // The callback receives the same list instance as the adapter, so moves made by dragging
        // change exactly the list that confirm saves.
        dragCallback = new UnitDragCallback(getApplicationContext(), adapter, sceneUnits);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(binding.unitRecyclerView);
    }

    private void initUnits() {
        taskInfo = getIntent().getParcelableExtra("taskinfo");

        for (ScenesUnit unit : SceneUnitRepository.getInstance().getUnits()) {
            // Each unit is cloned into a new list, so the repository keeps its order until confirm
            // calls setUnits. Leaving with back discards the reordering.
            sceneUnits.add((ScenesUnit) unit.clone());
        }

        // Custom units are taken out of the sortable list and put back at their positions on save
        List<ScenesUnit> removedUnits = new ArrayList<>();
        removedPositions.clear();
        if (sceneUnits != null && sceneUnits.size() > 0) {
            for (int i = 0; i < sceneUnits.size(); i++) {
                ScenesUnit scenesUnit = sceneUnits.get(i);
                if (scenesUnit.isCustom) {
                    removedPositions.add(i);
                    // Keys are indexes in the full list before custom units are removed, and
                    // removedPositions collects them in ascending order.
                    unitMap.put(i, scenesUnit);
                    removedUnits.add(scenesUnit);
                }
            }
        }
        sceneUnits.removeAll(removedUnits);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        binding.backButton.setOnClickListener(v -> finish());

        binding.confirmButton.setOnClickListener(v -> {
            if (unitMap != null) {
                if (removedPositions != null && removedPositions.size() > 0) {
                    // Reinserting in ascending order puts each unit back at its original index.
                    // Example: with 5 units and custom ones at 1 and 3, the sortable list has 3
                    // items; inserting at 1 makes 4, then inserting at 3 makes 5, and both are
                    // back in place.
                    for (Integer position : removedPositions) {
                        sceneUnits.add(position, unitMap.get(position));
                    }
                    // Clearing the positions stops a second tap from inserting the custom units
                    // twice.
                    removedPositions.clear();
                }
            }

            SceneUnitRepository.getInstance().setUnits(sceneUnits);

            Intent intent = new Intent();
            intent.putExtra("modified", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();

        // The exit animation is applied after every finish, whether it comes from back or from
        // confirm.
        overridePendingTransition(R.anim.no_change, R.anim.alpha_out);
    }
}
