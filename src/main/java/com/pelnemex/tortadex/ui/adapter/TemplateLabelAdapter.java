/*
 * Renders each search label as one item_template_label chip whose text is the keyword. The label
 * list is final and only read, so changes to its contents appear only after a notify call. The
 * chip's selected state shows the label's style; clicks never toggle it.
 */
package com.pelnemex.tortadex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.TemplateSearchActivity;
import com.pelnemex.tortadex.viewmodel.livedata.TemplateSearchLabelInfo;

import java.util.List;

/**
 * Keyword chips of the search page (history or hot words). A hot word (style 1) is marked as
 * selected so its chip is highlighted; a click reports the label to the page's click handler.
 */
public class TemplateLabelAdapter extends RecyclerView.Adapter<TemplateLabelAdapter.LabelHolder> {
    private final Context context;
    private final List<TemplateSearchLabelInfo> labels;
    private final LayoutInflater inflater;
    private final TemplateSearchActivity.SearchItemClickHandler clickHandler;

    public TemplateLabelAdapter(Context context, List<TemplateSearchLabelInfo> labels, LayoutInflater inflater,
                                TemplateSearchActivity.SearchItemClickHandler clickHandler) {
        this.context = context;
        this.labels = labels;
        this.inflater = inflater;
        this.clickHandler = clickHandler;
    }

    @NonNull
    @Override
    public LabelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LabelHolder(inflater.inflate(R.layout.item_template_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LabelHolder holder, int position) {
        final TemplateSearchLabelInfo label = labels.get(position);
        holder.keyword.setText(label.getKeyword());
        // Any style other than 1 clears the selected state. This matters because holders are
        // recycled between hot and history labels.
        holder.keyword.setSelected(label.getStyle() == 1);
        holder.keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickHandler != null) {
                    // Hot and history chips both call onHotItemClick; the label passed with the
                    // click is what tells them apart.
                    clickHandler.onHotItemClick(v, label);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no chips.
        return labels == null ? 0 : labels.size();
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        final TextView keyword;

        LabelHolder(@NonNull View itemView) {
            super(itemView);
            keyword = itemView.findViewById(R.id.tv_label);
        }
    }
}
