/*
 * Binds a list of TemplateTag items to single-line, centred text cells built in code. The cell at
 * selectedPosition takes the tag's mainColor and every other cell its backColor. The owner swaps
 * the list with setData and moves the highlight with setSelectedPosition, and each of these
 * redraws every cell. A tap reports the cell's current adapter position to the listener set by
 * setOnItemClickListener.
 */
package com.pelnemex.tortadex.ui.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.tortadex.viewmodel.livedata.TemplateTag;

import java.util.List;

/**
 * The grid of all template tags in the tag popup: one cell a tag, the tag of the page shown in its
 * main colour; a tap reports the position.
 */
public class TemplateTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<TemplateTag> tags;
    /**
     * Starts at 0, so the first cell is highlighted until setSelectedPosition is called; a value
     * outside the list highlights no cell.
     */
    private int selectedPosition;
    private OnItemClickListener listener;

    public TemplateTagAdapter(List<TemplateTag> tags) {
        this.tags = tags;
    }

    public void setData(List<TemplateTag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed because both the previously highlighted cell and the new one
        // must be recoloured.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        // 8dp converted to pixels and truncated; for example, density 1.5 gives 12px.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine();
        // ViewHolder is abstract, so an empty anonymous subclass wraps the cell.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateTag tag = tags.get(position);
        TextView cell = (TextView) holder.itemView;
        cell.setText(tag.getTitle());
        cell.setTextColor(ContextCompat.getColor(cell.getContext(), position == selectedPosition ? tag.mainColor : tag.backColor));
        cell.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // right after items move; it is NO_POSITION (-1) while the item is being removed.
                listener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return tags == null ? 0 : tags.size();
    }
}
