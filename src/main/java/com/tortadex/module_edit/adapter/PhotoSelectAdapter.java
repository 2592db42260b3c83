/*
 * Binds a list of picked media files into thumbnail rows of a RecyclerView, using one of two
 * display rules chosen by the template type. In "advance" mode, each entry of dataList is paired
 * by index with the ScenesUnit at the same index of defaultList. An entry with no show name is
 * drawn as an empty slot with a placeholder icon, and a named entry is drawn from its own path or
 * from the unit's URLs. In any other mode, each file's preview path or wrapped file path is
 * loaded. Delete taps are reported by adapter position to the listener given to
 * setOnItemDeleteClickListener.
 */
package com.tortadex.module_edit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.util.Util;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.SelectImgItemBinding;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.ImgViewHolder>
{

    /**
     * The row count comes straight from this list's size, and rows read it by position.
     */
    private List<FileBase> dataList;
    /**
     * In advance mode it is read at the same index as dataList, so it needs at least as many
     * entries.
     */
    private List<ScenesUnit> defaultList; // 作为advance选择时的待替换对象存在
    private String themeType; // advance 模板类型
    private Context context;
    private LayoutInflater inflater;
    private OnItemDeleteClickListener onItemDeleteClickListener;

    /**
     * Leaves defaultList and themeType null, so every bind takes the plain branch, because
     * "advance".equals(null) is false.
     */
    public PhotoSelectAdapter(List<FileBase> dataList, Context context, LayoutInflater inflater)
    {
        this.dataList = dataList;
        this.context = context;
        this.inflater = inflater;
    }

    public PhotoSelectAdapter(List<FileBase> dataList, List<ScenesUnit> defaultList, String themeType,
        Context context, LayoutInflater inflater)
    {
        this.dataList = dataList;
        this.defaultList = defaultList;
        this.themeType = themeType;
        this.context = context;
        this.inflater = inflater;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener)
    {
        this.onItemDeleteClickListener = onItemDeleteClickListener;

    }

    @NonNull
    @Override
    public ImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        SelectImgItemBinding imgBinding =
            DataBindingUtil.inflate(inflater, R.layout.select_img_item, parent, false);
        return new ImgViewHolder(imgBinding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ImgViewHolder holder, int position)
    {
        // The constant is written first, so a null themeType picks the plain branch instead of
        // throwing.
        if ("advance".equals(themeType))
        {
            // 无论是clip & target都会预览。只是图片等资源有区别
            String img;
            FileBase fileBase = dataList.get(position);
            ScenesUnit unit = defaultList.get(position);
            // 此处判断显示，遇到视频类型的话，要特殊处理一下，加一个时间
            if (fileBase.mShowName == null || fileBase.mShowName.isEmpty())
            {
                // 此时为Target类型
                img = unit.preview_url;
                // An empty target slot shows the type overlay and hides the delete icon, so the
                // slot offers nothing to delete.
                holder.mBinding.ivImgSurface.setVisibility(View.VISIBLE);
                holder.mBinding.ivDelete.setVisibility(View.GONE);

                if (fileBase instanceof VideoModel)
                {
                    holder.mBinding.tvTime.setVisibility(View.VISIBLE);
                    // The unit's duration is scaled by 1000 before formatting. For example, a unit
                    // duration of 3 reaches formatDuring2 as 3000, while the plain branch passes
                    // mDuration unscaled.
                    holder.mBinding.tvTime.setText(Util.formatDuring2(unit.duration*1000));
                    holder.mBinding.ivImgSurface.setImageResource(R.mipmap.select_videos);
                }
                else if (fileBase instanceof ImageModel)
                {
                    holder.mBinding.tvTime.setVisibility(View.GONE);
                    holder.mBinding.ivImgSurface.setImageResource(R.mipmap.select_photos);
                }
            }
            else
            {
                // 此时为Clip类型
                img = null;
                // Source priority: the file's own path first (its preview path if set, else the
                // path wrapped with the file scheme), then unit.videoUrl, then unit.mValuePath. If
                // all are empty, Glide gets a null model.
                if (fileBase.mPath != null && !fileBase.mPath.isEmpty())
                {
                    img = fileBase.mPreviewPath != null ? fileBase.mPreviewPath
                        : ImageDownloader.Scheme.FILE.wrap(fileBase.mPath);
                }
                else if (unit.videoUrl != null && !unit.videoUrl.isEmpty())
                {
                    img = unit.videoUrl;
                }
                else if (unit.mValuePath != null && !unit.mValuePath.isEmpty())
                {
                    img = unit.mValuePath;
                }

                // Clip slots hide the overlay and show the delete icon, which is the reverse of
                // target slots.
                holder.mBinding.ivImgSurface.setVisibility(View.GONE);
                holder.mBinding.ivDelete.setVisibility(View.VISIBLE);

                if (fileBase instanceof VideoModel)
                {
                    holder.mBinding.tvTime.setVisibility(View.VISIBLE);
                    holder.mBinding.tvTime.setText(Util.formatDuring2(unit.duration*1000));
                }
                else if (fileBase instanceof ImageModel)
                {
                    holder.mBinding.tvTime.setVisibility(View.GONE);
                }
            }

            RequestOptions options = new RequestOptions();
            // centerCrop is set after dontTransform, so the crop is the transformation left in
            // effect.
            options.dontAnimate().dontTransform().centerCrop().placeholder(R.mipmap.photo_df)
                .error(R.mipmap.photo_df);
            // With cross-fade disabled, the placeholder is not drawn beneath the image while the
            // image fades in.
            DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(false).build();
            // DiskCacheStrategy.ALL caches both the source data and the cropped result.
            Glide.with(context).load(img).apply(options).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .into(holder.mBinding.ivImg);
            // Applies pending data-binding changes at once, so the recycled row is correct before
            // it is laid out.
            holder.mBinding.executePendingBindings();
            holder.mBinding.ivDelete.setOnClickListener(view -> {
                if (null != onItemDeleteClickListener)
                {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows later inserts and removals. It can be RecyclerView.NO_POSITION while
                    // the row is being removed.
                    onItemDeleteClickListener.onItemDelete(holder.getAdapterPosition());
                }
            });

        }
        else
        {
            FileBase fileBase = dataList.get(position);

            // Plain mode has no unit to fall back on: it uses the preview path, or else the file
            // path with the file scheme added.
            String img =
                fileBase.mPreviewPath != null ? fileBase.mPreviewPath : ImageDownloader.Scheme.FILE.wrap(fileBase.mPath);

            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.mipmap.photo_df).error(R.mipmap.photo_df);
            DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(false).build();
            Glide.with(context).load(img).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mBinding.ivImg);

            holder.mBinding.executePendingBindings();
            holder.mBinding.ivDelete.setOnClickListener(view -> {
                if (null != onItemDeleteClickListener)
                {
                    onItemDeleteClickListener.onItemDelete(holder.getAdapterPosition());
                }

            });

            // The overlay is used only in advance mode, so it is hidden here for recycled rows.
            holder.mBinding.ivImgSurface.setVisibility(View.GONE);
            // 判断类型
            if (fileBase instanceof VideoModel)
            {
                holder.mBinding.tvTime.setVisibility(View.VISIBLE);
                // Unlike the advance branch, the duration comes from the VideoModel itself,
                // unscaled.
                holder.mBinding.tvTime.setText(Util.formatDuring2(((VideoModel)fileBase).mDuration));
            }
            else
            {
                holder.mBinding.tvTime.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return dataList.size();
    }

    /**
     * Keeps the item binding so that onBindViewHolder can reach every view without calling
     * findViewById.
     */
    static class ImgViewHolder extends RecyclerView.ViewHolder
    {
        private SelectImgItemBinding mBinding;

        public ImgViewHolder(SelectImgItemBinding binding)
        {
            super(binding.getRoot());
            mBinding = binding;
        }

        public SelectImgItemBinding getBinding()
        {
            return mBinding;
        }
    }

    public interface OnItemDeleteClickListener
    {
        void onItemDelete(int position);
    }

}
