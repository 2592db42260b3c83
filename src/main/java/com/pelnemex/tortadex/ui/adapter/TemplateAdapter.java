/*
 * Binds each template to one full-page item_template_preview holder: its text fields, the
 * visibility of the price tags, click routing and the data source of the page's BaseVideoView. The
 * adapter only sets each page's source and listeners; it never starts playback itself. Player
 * callbacks go through the single AdapterListener, so a prepared or failed event from any bound
 * page triggers it.
 */
package com.pelnemex.tortadex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity;

import java.util.HashMap;
import java.util.List;

/**
 * The full-screen pages of the template preview: the template's preview video in its chosen
 * resolution, its title and resolution, the coin / VIP price tags and the "make video" button,
 * whose clicks go to the activity's click handler with the page's template.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.PageHolder> {

    /** Player events of the page on screen. */
    public interface AdapterListener {
        void onVideoShown();

        void onVideoError();
    }

    /** PlayerBase's "prepared" event code. */
    private static final int EVENT_PREPARED = -99018;

    private final Context context;
    private List<TemplateInfoBean> templates;
    private final LayoutInflater inflater;
    private final TemplatePreviewActivity.ClickHandler clickHandler;
    private AdapterListener adapterListener;

    public TemplateAdapter(Context context, List<TemplateInfoBean> templates, LayoutInflater inflater,
                           TemplatePreviewActivity.ClickHandler clickHandler) {
        this.context = context;
        this.templates = templates;
        this.inflater = inflater;
        this.clickHandler = clickHandler;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Sends no change notification: the pages keep their old content until refreshAll or
     * refreshItem is called.
     */
    public void setTemplates(List<TemplateInfoBean> templates) {
        this.templates = templates;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return templates == null ? 0 : templates.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(inflater.inflate(R.layout.item_template_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        final TemplateInfoBean bean = templates.get(position);
        holder.title.setText(bean.getTitle());
        holder.resolution.setText(bean.getResolution());
        // free templates carry no price tag; a paid one shows its coin price and the VIP tag
        boolean free = bean.getIs_free() == 1;
        holder.coinTag.setVisibility(free ? View.GONE : View.VISIBLE);
        holder.vipTag.setVisibility(free ? View.GONE : View.VISIBLE);
        // The coin tag always shows the 720 price, whatever resolution the page is set to. Its
        // text is set even when the tag is hidden.
        holder.coinTag.setText(String.valueOf(bean.getCoin_720()));
        // One listener serves the ratio picker, the add-material button and both tags. It passes
        // the bound bean, and the view it passes on is what tells the four apart.
        View.OnClickListener listener = v -> clickHandler.onItemViewClick(v, bean);
        holder.selectRatio.setOnClickListener(listener);
        holder.addMaterial.setOnClickListener(listener);
        holder.coinTag.setOnClickListener(listener);
        holder.vipTag.setOnClickListener(listener);
        String url = videoUrl(bean);
        if (!TextUtils.isEmpty(url)) {
            holder.videoView.setDataSource(new DataSource(url));
        } else {
            // Each bind sets a source, a null one when the template has no video URL at all.
            holder.videoView.setDataSource(null);
        }
        // Both listeners are set again on every bind, so they report for the page's current
        // template. Of the player events only the prepared code is forwarded, while every error
        // event reaches onVideoError.
        holder.videoView.setOnPlayerEventListener((eventCode, bundle) -> {
            if (eventCode == EVENT_PREPARED && adapterListener != null) {
                adapterListener.onVideoShown();
            }
        });
        holder.videoView.setOnErrorEventListener((eventCode, bundle) -> {
            if (adapterListener != null) {
                adapterListener.onVideoError();
            }
        });
    }

    /** The preview video of the template's current resolution, else its plain preview video. */
    private static String videoUrl(TemplateInfoBean bean) {
        HashMap<String, HashMap<String, String>> previews = bean.getPreview_resolution();
        if (previews != null && bean.getResolution() != null) {
            // For a resolution key R, previews.get(R).get("video_url") is used when it is not
            // empty. A missing map, a missing entry for R or an empty URL falls back to
            // getVideo_url.
            HashMap<String, String> preview = previews.get(bean.getResolution());
            if (preview != null && !TextUtils.isEmpty(preview.get("video_url"))) {
                return preview.get("video_url");
            }
        }
        return bean.getVideo_url();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final BaseVideoView videoView;
        final TextView title;
        final TextView resolution;
        final View selectRatio;
        final View addMaterial;
        final TextView coinTag;
        final TextView vipTag;

        PageHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.video_view);
            title = itemView.findViewById(R.id.tv_template_title);
            resolution = itemView.findViewById(R.id.tv_resolution);
            selectRatio = itemView.findViewById(R.id.rl_select_ratio);
            addMaterial = itemView.findViewById(R.id.iv_add_material);
            coinTag = itemView.findViewById(R.id.tv_price_tag_1);
            vipTag = itemView.findViewById(R.id.tv_price_tag_2);
        }
    }
}
