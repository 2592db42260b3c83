/*
 * Binds the works page's ProductInfo rows to item_my_product. From one state number per product it
 * decides which progress text, status strips and action buttons each row shows. That number is the
 * product's display position, or is derived from its task status when the position is 0. One
 * listener is shared by all of a row's clickable views, so the view passed to onItemClick is what
 * tells them apart. setData replaces the held list and redraws all rows.
 */
package com.pelnemex.tortadex.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.fragment.WorksFragment;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;

import java.util.List;

/**
 * The product list of one works page. Each row shows the cover, title, date and the part that fits
 * the product's display position (see MyProductView.configLocalTask): 11 uploading, 12 upload
 * failed, 13 saved, 21 making, 22 making failed, 23 save failed, 31 invalid, anything else
 * finished; a work without local state (position 0) shows as its task status says. Every
 * clickable view reports to the works page's action handler.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
    private List<ProductInfo> productList;
    private final WorksFragment.ProductActionHandler presenter;

    public ProductAdapter(List<ProductInfo> productList, WorksFragment.ProductActionHandler presenter) {
        this.productList = productList;
        this.presenter = presenter;
    }

    public void setData(List<ProductInfo> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_product, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        final ProductInfo product = productList.get(position);
        holder.title.setText(product.getTitle());
        holder.date.setText(product.getCreatedDate());
        // The cover is loaded again with Glide on every bind, so a recycled row shows the new
        // product's cover.
        Glide.with(holder.itemView.getContext()).load(product.getCoverUrl()).into(holder.icon);

        // For example, position 0 with task status 2 becomes state 21, which shows the render
        // progress and the priority and produce buttons. Task status 5 would map to 0 and show as
        // finished.
        int state = product.getPosition();
        if (state == 0) {
            // no local upload state: the server's task status decides (1 draft, 2 making, -3 failed)
            state = product.getTaskStatus() == 1 ? 13 : product.getTaskStatus() == 2 ? 21
                    : product.getTaskStatus() == -3 ? 22 : 0;
        }
        boolean uploading = state == 11;
        boolean making = state == 21;
        // finished is the fallback: any state outside the seven listed, 0 included, shows play,
        // download and share.
        boolean finished = state != 11 && state != 12 && state != 13 && state != 21
                && state != 22 && state != 23 && state != 31;
        // The progress line is the only view whose text depends on the state: render progress
        // while making, upload percent while uploading.
        holder.progress.setVisibility(uploading || making ? View.VISIBLE : View.GONE);
        if (making) {
            holder.progress.setText(product.getRenderProcessText());
        } else if (uploading) {
            holder.progress.setText(product.getProgressPercent());
        }
        // Every status view's visibility is set on each bind, both ways, so a recycled row never
        // keeps the strips of the product it showed before.
        holder.stop.setVisibility(uploading ? View.VISIBLE : View.GONE);
        holder.uploadFail.setVisibility(state == 12 ? View.VISIBLE : View.GONE);
        holder.edit.setVisibility(state == 13 ? View.VISIBLE : View.GONE);
        holder.priority.setVisibility(making ? View.VISIBLE : View.GONE);
        holder.produce.setVisibility(making ? View.VISIBLE : View.GONE);
        holder.makeFail.setVisibility(state == 22 ? View.VISIBLE : View.GONE);
        holder.saveFail.setVisibility(state == 23 ? View.VISIBLE : View.GONE);
        holder.invalidFail.setVisibility(state == 31 ? View.VISIBLE : View.GONE);
        holder.playVideo.setVisibility(finished ? View.VISIBLE : View.GONE);
        holder.download.setVisibility(finished ? View.VISIBLE : View.GONE);
        holder.share.setVisibility(finished ? View.VISIBLE : View.GONE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null presenter, the clickable views do nothing.
                if (presenter != null) {
                    presenter.onItemClick(v, product);
                }
            }
        };
        for (View v : holder.clickables) {
            v.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return productList == null ? 0 : productList.size();
    }

    /**
     * Holds every view of a row. clickables lists the views that get the shared listener; title,
     * date and progress get none.
     */
    static class ProductHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView date;
        final TextView progress;
        final View copy, more, edit, stop, priority, rename, delete, download, invalidFail, saveFail,
                uploadFail, makeFail, playVideo, produce, share;
        final View[] clickables;

        ProductHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.tv_item_title);
            date = itemView.findViewById(R.id.tv_item_date);
            progress = itemView.findViewById(R.id.tv_item_progress);
            copy = itemView.findViewById(R.id.tv_item_copy);
            more = itemView.findViewById(R.id.tv_item_more);
            edit = itemView.findViewById(R.id.tv_item_edit);
            stop = itemView.findViewById(R.id.tv_item_stop);
            priority = itemView.findViewById(R.id.tv_item_priority);
            rename = itemView.findViewById(R.id.iv_rename);
            delete = itemView.findViewById(R.id.tv_item_delete);
            download = itemView.findViewById(R.id.rl_item_download);
            invalidFail = itemView.findViewById(R.id.rl_invalid_fail_status);
            saveFail = itemView.findViewById(R.id.rl_save_fail_status);
            uploadFail = itemView.findViewById(R.id.rl_upload_fail_status);
            makeFail = itemView.findViewById(R.id.rl_make_fail_status);
            playVideo = itemView.findViewById(R.id.iv_play_video);
            produce = itemView.findViewById(R.id.tv_item_produce);
            share = itemView.findViewById(R.id.tv_item_share);
            // The state logic never hides copy, more, rename and delete, so they keep the layout's
            // visibility and stay clickable in every state.
            clickables = new View[]{icon, copy, more, edit, stop, priority, rename, delete, download,
                    invalidFail, saveFail, uploadFail, makeFail, playVideo, produce, share};
        }
    }
}
