/*
 * Full-size preview adapter for image and video files. Images load through Glide while a rotating
 * spinner runs, and videos play in a playerbase view fed by a ReceiverGroup from
 * ReceiverGroupManager. getItemViewType picks the layout from the item's class, onCreateViewHolder
 * inflates the matching data-binding layout, and onBindViewHolder fills it. Callers can pause or
 * restart a video without a full rebind by notifying its position with PAYLOAD_STATUS_PAUSE or
 * PAYLOAD_STATUS_RESUME, which the three-argument onBindViewHolder handles.
 */
package com.tortadex.module_edit.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.HandlerUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.PreviewImgItemBinding;
import com.tortadex.module_edit.databinding.PreviewVideoItemBinding;
import com.tortadex.module_edit.view.player.ReceiverGroupManager;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.List;

public class PhotoPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FileBase> dataList;
    private LayoutInflater inflater;

    private static final int TYPE_IMG = 1;
    private static final int TYPE_VIDEO = 2;
    /**
     * Overwritten on each video bind, so it holds whichever group the most recently bound video
     * obtained.
     */
    private ReceiverGroup mReceiverGroup;
    private OnItemClickListener myClickItemListener;

    /**
     * 暂停
     */
    public static String PAYLOAD_STATUS_PAUSE = "pause";

    /**
     * 重新播放
     */
    public static String PAYLOAD_STATUS_RESUME = "play";

    /**
     * The list is kept as given, not copied, so the caller's changes show up once the adapter is
     * notified.
     */
    public PhotoPreviewAdapter(Context context, List<FileBase> List, LayoutInflater inflater) {
        this.context = context;
        this.dataList = List;
        this.inflater = inflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMG) {
            PreviewImgItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.preview_img_item, parent, false);
            return new ImgViewHolder(binding);
        } else if (viewType == TYPE_VIDEO) {
            PreviewVideoItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.preview_video_item, parent, false);
            return new VideoViewHolder(binding);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileBase baseEntity = dataList.get(position);
        String path = baseEntity.mPath.startsWith("http") ? baseEntity.mPath : ImageDownloader.Scheme.FILE.wrap(baseEntity.mPath);
        if (holder instanceof ImgViewHolder) {
            PreviewImgItemBinding binding = ((ImgViewHolder) holder).getBinding();
            // The tap listener is attached only if one was registered before this bind; a later
            // setOnItemClickListener does not reach views that are already bound.
            if (myClickItemListener != null) {
                binding.ivPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myClickItemListener.onClick();
                    }
                });
            }

            if (TextUtils.isEmpty(path)) {
                binding.ivPreview.setImageResource(R.mipmap.photo_df);
                return;
            } else {
                // The spinner starts before the request and is stopped when the load succeeds or fails.
                setImageLoading(binding, true);
                RequestOptions options = new RequestOptions();
                options = options
                        .placeholder(R.mipmap.photo_df)
                        .error(R.mipmap.photo_df);
                Glide.with(context)
                        .load(path)
                        .apply(options)
                        .listener(new RequestListener<Drawable>() {
                            // Both callbacks return false, so Glide still puts the loaded image or
                            // the error placeholder into ivPreview; they only stop the spinner.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                setImageLoading(binding, false);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                setImageLoading(binding, false);
                                return false;
                            }
                        })
                        .into(binding.ivPreview);
            }
            binding.executePendingBindings();
        } else {
            PreviewVideoItemBinding binding = ((VideoViewHolder) holder).getBinding();
            // The cover shown while loading is mPreviewPath for remote videos and the wrapped
            // local file otherwise. It reaches the receivers through the group value under
            // "key_loading_image_url".
            final String loadingImageUrl = (baseEntity.mPath.startsWith("http") ? baseEntity.mPreviewPath : ImageDownloader.Scheme.FILE.wrap(baseEntity.mPath));

            if (myClickItemListener != null) {
                binding.vClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myClickItemListener.onClick();
                    }
                });
            }

            // Shown on every bind because a recycled holder may have hidden the click layer during
            // an earlier playback.
            binding.vClick.setVisibility(View.VISIBLE);
            mReceiverGroup = ReceiverGroupManager.get().getPhotoPreviewReceiverGroup(context);
            mReceiverGroup.getGroupValue().putString("key_loading_image_url", loadingImageUrl);
            binding.videoPreview.setReceiverGroup(mReceiverGroup);
            binding.videoPreview.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
            binding.videoPreview.setDataSource(new com.kk.taurus.playerbase.entity.DataSource(path));
            binding.videoPreview.setOnPlayerEventListener(new OnPlayerEventListener() {
                @Override
                public void onPlayerEvent(int eventCode, Bundle bundle) {
                    // 开始播放后隐藏点击层
                    if (eventCode == -99016) {
                        binding.vClick.setVisibility(View.GONE);
                    }
                }
            });

            binding.videoPreview.setOnReceiverEventListener(new OnReceiverEventListener() {
                @Override
                public void onReceiverEvent(int eventCode, Bundle bundle) {
                    // 播放结束后重新播放并显示点击层
                    if (eventCode == -300) {
                        binding.videoPreview.rePlay(0);
                        binding.vClick.setVisibility(View.VISIBLE);
                    }
                }
            });
            binding.executePendingBindings();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads, super falls back to the two-argument onBindViewHolder for a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Both payload branches cast to VideoViewHolder, so payloads may be sent only for
            // video positions. Matching uses String equality, e.g. notifyItemChanged(position,
            // PAYLOAD_STATUS_PAUSE). When both strings are present, pause wins because it is
            // checked first.
            if (payloads.contains(PAYLOAD_STATUS_PAUSE)) {
                ((PhotoPreviewAdapter.VideoViewHolder) holder).getBinding().videoPreview.stop();
            } else if (payloads.contains(PAYLOAD_STATUS_RESUME)) {
                PreviewVideoItemBinding binding = ((PhotoPreviewAdapter.VideoViewHolder) holder).getBinding();
                // Restarts from position 0 after a 200 ms delay on the main thread rather than at
                // once.
                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.videoPreview.rePlay(0);
                    }
                }, 200);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither ImageModel nor VideoModel is shown with the image layout.
        if (dataList.get(position) instanceof ImageModel) {
            return TYPE_IMG;
        } else if (dataList.get(position) instanceof VideoModel) {
            return TYPE_VIDEO;
        } else {
            return TYPE_IMG;
        }
    }

    public interface OnItemClickListener {
        void onClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        myClickItemListener = onItemClickListener;
    }

    /**
     * Showing starts a rotation from 0 to 360 degrees about the icon's centre, 600 ms per turn,
     * repeating without end. Hiding clears that animation so the hidden icon stops spinning.
     */
    private void setImageLoading(PreviewImgItemBinding binding, boolean show) {
        if (show) {
            RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(600);
            animation.setRepeatCount(Animation.INFINITE);
            binding.ibtLoading.startAnimation(animation);

            binding.ibtLoading.setVisibility(View.VISIBLE);
            binding.tvLoading.setVisibility(View.VISIBLE);
        } else {
            binding.ibtLoading.clearAnimation();

            binding.ibtLoading.setVisibility(View.GONE);
            binding.tvLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the generated binding so onBindViewHolder reaches the item's views directly; the
     * binding root serves as the item view.
     */
    static class ImgViewHolder extends RecyclerView.ViewHolder {

        private PreviewImgItemBinding mBinding;

        public ImgViewHolder(PreviewImgItemBinding b) {
            super(b.getRoot());
            this.mBinding = b;
        }

        public PreviewImgItemBinding getBinding() {
            return mBinding;
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private PreviewVideoItemBinding mBinding;

        public VideoViewHolder(PreviewVideoItemBinding b) {
            super(b.getRoot());
            this.mBinding = b;
        }

        public PreviewVideoItemBinding getBinding() {
            return mBinding;
        }
    }

}
