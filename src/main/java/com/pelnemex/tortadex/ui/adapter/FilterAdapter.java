/*
 * Binds a list of filter models to the photo editor's filter items: it inflates
 * item_unitedit_filter for each one and loads the preview with Glide. The list given to the
 * constructor or to setData is kept as it is. A null list is replaced by an empty one, so
 * getDataSize and getItemCount never see null. Each bound item gets a click listener that passes
 * the tapped view and its model to the editor's OnFilterSelectListener, if one was given.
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
import com.pelnemex.tortadex.ui.activity.EditPhotoActivity;
import com.pelnemex.tortadex.viewmodel.livedata.PhotoFilterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's filter strip: one item a filter (preview image and title); a tap hands the
 * item view and its filter to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private List<PhotoFilterModel> data;
    private final EditPhotoActivity.OnFilterSelectListener listener;

    public FilterAdapter(List<PhotoFilterModel> data, EditPhotoActivity.OnFilterSelectListener listener) {
        this.data = data == null ? new ArrayList<PhotoFilterModel>() : data;
        this.listener = listener;
    }

    public void setData(List<PhotoFilterModel> data) {
        this.data = data == null ? new ArrayList<PhotoFilterModel>() : data;
        // Redraws every item, since the new list may differ at any position or in length.
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return data.size();
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unitedit_filter, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        final PhotoFilterModel model = data.get(position);
        holder.title.setText(model.getTitle());
        // An empty preview string skips the Glide load, and the image view is left as it was.
        if (!model.getPreview().isEmpty()) {
            Glide.with(holder.preview).load(model.getPreview()).into(holder.preview);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (listener != null) {
                    listener.onFilterSelected(v, model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView title;

        FilterHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.iv_filter_preview);
            title = itemView.findViewById(R.id.tv_filter_title);
        }
    }
}
