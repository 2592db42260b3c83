/*
 * Shows the units of one task as a grid of plain TextView cells built in code, and tracks which
 * units are picked while delete mode is on. selectedUnits is public and holds the current picks;
 * exitDeleteMode empties it. The units list is kept as it is passed in, so onItemMoved reorders
 * the caller's list as well as the grid. Each holder's ItemBinding records the unit last bound to
 * it.
 */
package com.pelnemex.tortadex.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;
import com.tortadex.lib_base.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The unit grid of the old task editor (TemplatePhotoActivity): one plain item per unit; in delete
 * mode a tap toggles the unit in selectedUnits, fixed units stay unselectable.
 */
public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialHolder> {

    public List<ScenesUnit> selectedUnits = new ArrayList<>();
    private List<ScenesUnit> units;
    private final Context context;
    private Handler handler;
    private TaskInfo taskInfo;
    private boolean deleteMode;

    public MaterialAdapter(List<ScenesUnit> units, Context context) {
        this.units = units == null ? new ArrayList<>() : units;
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setUnits(List<ScenesUnit> units) {
        this.units = units == null ? new ArrayList<>() : units;
        notifyDataSetChanged();
    }

    public void enterDeleteMode() {
        // The full redraw rebinds every cell, so each cell's click starts toggling selection.
        deleteMode = true;
        notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        deleteMode = false;
        // Clearing before the redraw means every cell loses its selected colour when delete mode
        // ends.
        selectedUnits.clear();
        notifyDataSetChanged();
    }

    public void onItemMoved(int fromPosition, int toPosition) {
        // Positions out of range are ignored, so Collections.swap is never given an index that
        // would throw.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= units.size() || toPosition >= units.size()) {
            return;
        }
        // Collections.swap exchanges only the two positions. Moving from 0 to 2 in [A,B,C] gives
        // [C,B,A], not [B,C,A]. Moves of one step at a time give the usual shift.
        Collections.swap(units, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @NonNull
    @Override
    public MaterialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // a square-ish cell of the three-column grid: the material's art is absent, so a plain placeholder (a text unit shows its words)
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dip2px(context, 120));
        int margin = UiUtil.dip2px(context, 4);
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        return new MaterialHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialHolder holder, int position) {
        ScenesUnit unit = units.get(position);
        holder.itemBinding.setUnit(unit);
        TextView view = (TextView) holder.itemView;
        // Only units of type "text" show their value; every other unit shows an empty cell.
        view.setText("text".equals(unit.getType()) ? unit.getValue() : "");
        view.setSelected(selectedUnits.contains(unit));
        // Selected cells get a light blue background and the rest a light grey one, both as opaque
        // ARGB values.
        view.setBackgroundColor(selectedUnits.contains(unit) ? 0xFFBBD6FF : 0xFFEEEEEE);
        view.setOnClickListener(v -> {
            // Outside delete mode, and for fixed units, a tap does nothing.
            if (deleteMode && !unit.isFixed) {
                if (selectedUnits.contains(unit)) {
                    selectedUnits.remove(unit);
                } else {
                    selectedUnits.add(unit);
                }
                // getAdapterPosition is read at click time, so the redraw targets the cell's
                // current position even after moves.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    /** Holds the unit shown by one item. */
    public static class ItemBinding {
        private ScenesUnit unit;

        public ScenesUnit getUnit() {
            return unit;
        }

        public void setUnit(ScenesUnit unit) {
            this.unit = unit;
        }
    }

    public static class MaterialHolder extends RecyclerView.ViewHolder {
        public final ItemBinding itemBinding = new ItemBinding();

        public MaterialHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
