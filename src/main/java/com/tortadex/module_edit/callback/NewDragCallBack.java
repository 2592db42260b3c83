/*
 * Drives drag-to-reorder of a scene list in a RecyclerView through ItemTouchHelper.
 * getMovementFlags decides which items may be dragged, chooseDropTarget picks the item under the
 * dragged view's centre and records its position, and onMove shifts the item through the data list
 * one step at a time and tells the adapter. Selection changes vibrate, record the start position,
 * and upload a behaviour log when dragging stops. The list is the caller's own object, so
 * reordering it here reorders theirs.
 */
package com.tortadex.module_edit.callback;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.util.VibrateUtil;
import com.tortadex.module_edit.adapter.EditItemSortAdapter;

import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * describe ： 场景列表拖拽排序的回调
 */

public class NewDragCallBack extends ItemTouchHelper.Callback {
    private static final Logger mLogger = Logger.getLogger("DefItemDragCallBack");

    private EditItemSortAdapter mAdapter;
    private Context mContext;
    protected List<ScenesUnit> mData;
    private int fromPos;
    private int toPos;
    private RecyclerView recyclerView;
    /**
     * When false, no item in a grid layout can be dragged; other layouts ignore it.
     */
    private boolean isNormal = true;

    public NewDragCallBack(Context context, EditItemSortAdapter adapter, List<ScenesUnit> data) {
        mContext = context;
        mAdapter = adapter;
        mData = data;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        mLogger.info("getMovementFlags");
        this.recyclerView = recyclerView;
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int position = viewHolder.getAdapterPosition();
            // A holder with no adapter position (-1) gets no movement at all, which also keeps
            // mData.get from being called with -1.
            if (position < 0) {
                return makeMovementFlags(0, 0);
            }
            ScenesUnit unit = mData.get(position);
            // Fixed units and the "plus" entry get drag flags 0; for example, a unit with is_fix
            // true cannot be picked up.
            if (isNormal && !unit.is_fix && !"plus".equals(unit.type)) {
                dragFlags = dragFlag;
            } else {
                dragFlags = 0;
            }
        } else {
            // Non-grid layouts allow vertical drags for every item, with no check on fixed or plus
            // units.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // swiping is not supported
        int swipedFlags = 0;
        return makeMovementFlags(dragFlags, swipedFlags);
    }

    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        // curX and curY are the dragged view's top-left corner, so adding half its size gives its
        // centre; for example, curX 100 with width 200 gives centerX 200.
        int centerX = curX + selected.itemView.getWidth() / 2;
        int centerY = curY + selected.itemView.getHeight() / 2;

        int dropTargetsSize = dropTargets.size();
        RecyclerView.ViewHolder finalDropVH = null;
        mLogger.info("chooseDropTarget");
        for (int i = 0; i < dropTargetsSize; i++) {
            RecyclerView.ViewHolder dropVh = dropTargets.get(i);
            // A target matches only if the centre lies strictly inside its bounds; if several
            // match, the last one wins, and if none match, null is returned and no move happens.
            if (dropVh.itemView.getTop() < centerY && dropVh.itemView.getBottom() > centerY) {
                if (dropVh.itemView.getLeft() < centerX && dropVh.itemView.getRight() > centerX) {
                    finalDropVH = dropVh;
                    toPos = dropVh.getAdapterPosition();
                }
            }
        }

        return finalDropVH;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        int toPos = targetHolder.getAdapterPosition();
        int fromPos = srcHolder.getAdapterPosition();
        // Either holder may have no adapter position; the move is refused rather than indexing the
        // list with -1.
        if (fromPos < 0 || toPos < 0) {
            return false;
        }
        ScenesUnit unit = mData.get(fromPos);
        ScenesUnit targetUnit = mData.get(toPos);
        // No item can take the slot of a fixed unit or the plus entry.
        if (targetUnit.is_fix || "plus".equals(targetUnit.type)) {
            return false;
        }
        int d;
        // Adjacent swaps move the item to toPos and shift the items between by one place; for
        // example, moving from 1 to 3 on [A,B,C,D] gives [A,C,D,B].
        if (fromPos < toPos) {
            for (d = fromPos; d < toPos; d++) {
                Collections.swap(this.mData, d, d + 1);
            }
        } else {
            for (d = fromPos; d > toPos; d--) {
                Collections.swap(this.mData, d, d - 1);
            }
        }

        mAdapter.notifyItemMoved(this.fromPos, this.toPos);
        // The start position follows the item so the next step continues from where it now sits,
        // and toPos stays -1 until chooseDropTarget sets it again.
        this.fromPos = this.toPos;
        this.toPos = -1;
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        mLogger.info("onSelectedChanged actionState:" + actionState);
        if (viewHolder != null) {
            // Gives 50 ms of feedback whenever a holder is passed in, which is when an item is
            // picked up.
            VibrateUtil.vibrate(viewHolder.itemView.getContext(), 50L);
        }
        if (viewHolder != null && actionState != 0) {
            // Records the start position for this drag and clears any old target.
            fromPos = viewHolder.getAdapterPosition();
            this.toPos = -1;
            mLogger.info("fromPos:" + fromPos);
        }
        // State 0 is ItemTouchHelper.ACTION_STATE_IDLE, so one log record is uploaded per release.
        if (actionState == 0) {//表示停止拖拽
            WxBehaviorLog.getInstance().uploadLogRecord("dragMaterial");
        }

    }

    /**
     * Only the reference held here changes; the adapter is not notified.
     */
    public void setData(List<ScenesUnit> data) {
        this.mData = data;
    }

    /**
     * Takes effect on the next movement-flag query.
     */
    public void setNormalModel(boolean normal) {
        isNormal = normal;
    }
}
