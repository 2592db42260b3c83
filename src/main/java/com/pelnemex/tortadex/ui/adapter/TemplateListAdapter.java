/*
 * Lays out template cards after an optional header view and before an optional footer view, so
 * adapter positions are shifted by the header count. With a header, position 0 is the header,
 * positions 1..n hold templates 0..n-1 and n+1 is the footer. The caller's header and footer views
 * are wrapped directly in a plain ViewHolder. Each gets its own view type, which changes whenever
 * the view object changes, so a holder built for an earlier header or footer is not reused for the
 * new one.
 */
package com.pelnemex.tortadex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.TemplateInfoBean;

import java.util.List;

/**
 * Template cards (cover and title) of the template lists, with an optional header view (the
 * banner) before the first card and an optional footer view (the "no more data" line) after the
 * last. Header and footer span the full width of a staggered grid. Clicks report the card's index
 * in the template list (the header is not counted).
 */
public class TemplateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TEMPLATE = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final List<TemplateInfoBean> templates;
    private View headerView;
    private View footerView;
    private String footerTag;
    private int headerViewType = TYPE_HEADER;
    private int footerViewType = TYPE_FOOTER;
    /**
     * Counter for fresh view types. It starts after the three fixed ones and only grows.
     */
    private int nextViewType = TYPE_FOOTER + 1;
    private OnItemClickListener onItemClickListener;

    public TemplateListAdapter(Context context, List<TemplateInfoBean> templates) {
        this.context = context;
        this.templates = templates;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addHeaderView(View headerView) {
        // A new view object takes a new type number. Setting the same view again keeps its type,
        // so its holder can be reused.
        if (headerView != this.headerView) {
            headerViewType = nextViewType++;
        }
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        setFooterView(footerView, null);
    }

    /**
     * Sets (or with null removes) the view shown after the last card; tag names the page it
     * belongs to.
     */
    public void setFooterView(View footerView, String tag) {
        // Follows the header's rule and shares its counter: with no header set, the first footer
        // view gets type 3 and the next different one gets 4.
        if (footerView != this.footerView) {
            footerViewType = nextViewType++;
        }
        this.footerView = footerView;
        this.footerTag = tag;
        notifyDataSetChanged();
    }

    /**
     * Redraws the whole list after the template list changed.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    private int templateCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public int getItemCount() {
        return headerCount() + templateCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return headerViewType;
        }
        // Any position past the templates is the footer; with no footer, getItemCount never
        // reaches such an index.
        return position - headerCount() >= templateCount() ? footerViewType : TYPE_TEMPLATE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerViewType || viewType == footerViewType) {
            View view = viewType == headerViewType ? headerView : footerView;
            // A view can have only one parent, so it is detached from an earlier holder's parent
            // before it is wrapped again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (viewType == footerViewType) {
                view.setTag(footerTag);
            }
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setFullSpan makes the header and footer fill the whole row when the manager is a
            // StaggeredGridLayoutManager.
            params.setFullSpan(true);
            view.setLayoutParams(params);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_template_list, parent, false);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TemplateHolder)) {
            // Rebinding the footer refreshes its tag, since setFooterView can change the tag
            // without changing the view.
            if (holder.itemView == footerView) {
                footerView.setTag(footerTag);
            }
            return;
        }
        final TemplateHolder templateHolder = (TemplateHolder) holder;
        // The template index is the adapter position minus the header; for example, position 3
        // with a header binds template 2.
        TemplateInfoBean template = templates.get(position - headerCount());
        templateHolder.title.setText(template.getTitle());
        String cover = TextUtils.isEmpty(template.getCover_thumb_url()) ? template.getCover_url() : template.getCover_thumb_url();
        Glide.with(context).load(cover).into(templateHolder.cover);
        templateHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time and checked against the range, so a holder no
                // longer in the list (position -1) reports nothing.
                int index = templateHolder.getAdapterPosition() - headerCount();
                if (onItemClickListener != null && index >= 0 && index < templateCount()) {
                    onItemClickListener.onItemClick(index);
                }
            }
        });
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        TemplateHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_template_cover);
            title = itemView.findViewById(R.id.tv_template_title);
        }
    }
}
