/*
 * Shows music albums as rows holding a cover image and a title, inflated through data binding, and
 * passes row taps to an optional listener. The context given to the constructor feeds Glide, and
 * the inflater creates each row.
 */
package com.tortadex.module_edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tortadex.module_main.bean.MusicAlbumModel;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.MainMusicAlbumItemBinding;

import java.util.List;

public class MusicAlbumAdapter extends RecyclerView.Adapter<MusicAlbumAdapter.ViewHolder> {
    private List<MusicAlbumModel> modelList;
    private Context context;
    private LayoutInflater inflater;
    private OnMusicAlbumClickListener mListener;

    public interface OnMusicAlbumClickListener {
        void onClickItem(MusicAlbumModel model);
    }

    public MusicAlbumAdapter(List<MusicAlbumModel> modelList, Context context, LayoutInflater inflater) {
        this.modelList = modelList;
        this.context = context;
        this.inflater = inflater;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainMusicAlbumItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.main_music_album_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MusicAlbumModel model = modelList.get(position);

        // tag_id -1 is the local music album
        Object cover;
        if (model.getTag_id() == -1) {
            cover = R.mipmap.localmusic;
        } else {
            cover = model.getCover();
        }
        // Albums with a remote cover show the default cover drawable while the image loads.
        Glide.with(context)
                .load(cover)
                .placeholder(R.mipmap.defaultmusiccover)
                .into(holder.mBinding.ivAlbumCover);

        holder.mBinding.tvAlbumTitle.setText(model.getTitle());
        // The listener is read when the tap happens, so one set after binding still receives
        // clicks; setting it to null makes taps do nothing.
        holder.mBinding.llAlbum.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickItem(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the binding so binds reach the row's views without looking them up again.
         */
        private MainMusicAlbumItemBinding mBinding;

        public ViewHolder(MainMusicAlbumItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public MainMusicAlbumItemBinding getBinding() {
            return mBinding;
        }
    }

    public void setOnMusicAlbumClickListener(OnMusicAlbumClickListener listener) {
        mListener = listener;
    }
}
