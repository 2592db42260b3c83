/*
 * RecyclerView adapter over a template list owned by the caller, plus at most one footer item. The
 * footer is whatever view the caller supplies; it gets its own view type and is wrapped in a bare
 * holder. Card views are inflated from main_item_template and filled with the title and a
 * Glide-loaded cover, and taps go to one listener by adapter position. The list is stored by
 * reference, so changing it from outside needs a notify call.
 */
package com.tortadex.module_main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvovan.module_main.R;
import com.pelnemex.tortadex.bean.TemplateInfoBean;

import java.util.List;

/**
 * Template cards of a topic (SubjectDetailActivity): cover and title, with an optional footer
 * view (the "no more data" line) after the last card. A tap reports the card's position.
 */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEMPLATE = 0;
    private static final int TYPE_FOOTER = 1;

    public interface OnTemplateClickListener {
        void onTemplateClick(int position);
    }

    private final Context context;
    private final List<TemplateInfoBean> templates;
    private View footerView;
    private String footerTag;
    /**
     * Starts at TYPE_FOOTER and only grows, so it never equals TYPE_TEMPLATE.
     */
    private int footerViewType = TYPE_FOOTER;
    private OnTemplateClickListener listener;

    public TemplateAdapter(Context context, List<TemplateInfoBean> templates) {
        this.context = context;
        this.templates = templates;
    }

    public void setOnTemplateClickListener(OnTemplateClickListener listener) {
        this.listener = listener;
    }

    /** Sets (or with null removes) the view shown after the last card; tag names its use. */
    public void setFooterView(View footerView, String tag) {
        // A new footer view gets a new view type, so RecyclerView cannot reuse a holder built
        // around the old view. Example: from type 1, setFooterView(v) makes 2, setFooterView(v,
        // otherTag) keeps 2, and setFooterView(null) makes 3.
        if (footerView != this.footerView) {
            footerViewType++;
        }
        this.footerView = footerView;
        this.footerTag = tag;
        notifyDataSetChanged();
    }

    private int templateCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so only the footer, if any, is shown.
        return templateCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= templateCount() ? footerViewType : TYPE_TEMPLATE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == footerViewType) {
            // A view can have only one parent, so it is taken out of any earlier parent before it
            // is reused.
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            footerView.setTag(footerTag);
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.main_item_template, parent, false);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TemplateHolder)) {
            return;
        }
        TemplateHolder templateHolder = (TemplateHolder) holder;
        // Positions below templateCount are always cards, so this index is in range.
        TemplateInfoBean template = templates.get(position);
        templateHolder.title.setText(template.getTitle());
        // The thumbnail comes first; the full cover is used when the thumbnail is empty or null.
        String cover = TextUtils.isEmpty(template.getCover_thumb_url()) ? template.getCover_url() : template.getCover_thumb_url();
        Glide.with(context).load(cover).placeholder(R.drawable.post_cover_df).into(templateHolder.cover);
        templateHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Read at click time, so moves since binding are reflected; it can be
                // RecyclerView.NO_POSITION while the item is being removed.
                listener.onTemplateClick(templateHolder.getAdapterPosition());
            }
        });
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        TemplateHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_template_cover);
            title = itemView.findViewById(R.id.tv_template_title);
        }
    }
}
