/*
 * Feeds a preview list in which each FileBase is shown either as an image or as a playable video.
 * getItemViewType picks the holder kind. onBindViewHolder either loads an image through Glide
 * behind a spinning loading indicator or configures the video player with a ReceiverGroup, a data
 * source and event listeners. The payload overload lets the caller stop or restart a bound video
 * without a full rebind. Taps on either kind go to one OnItemClickListener, which must be set
 * before items are bound.
 */
package com.tortadex.module_edit.page.new_album.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class NewPhotoPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Payload values read by the three-argument onBindViewHolder: PAUSE stops the video and RESUME
     * replays it from the start.
     */
    public static String PAYLOAD_STATUS_PAUSE = "pause";
    public static String PAYLOAD_STATUS_RESUME = "play";
    private Context context;
    private List<FileBase> dataList;
    private LayoutInflater inflater;
    // 视频的 ViewType
    private static final int TYPE_VIDEO = 2;
    // 图片的 ViewType
    private static final int TYPE_IMG = 1;
    private OnItemClickListener myClickItemListener;
    /**
     * Holds the group most recently fetched from ReceiverGroupManager; every video bind fetches it
     * again.
     */
    private ReceiverGroup mReceiverGroup;

    public NewPhotoPreviewAdapter(Context context, List<FileBase> data, LayoutInflater inflater) {
        this.context = context;
        this.dataList = data;
        this.inflater = inflater;

    }


    @Override
    public int getItemViewType(int position) {
        // Images map to TYPE_IMG and videos to TYPE_VIDEO, and any other FileBase falls back to
        // TYPE_IMG, so onCreateViewHolder only ever receives these two types.
        if (dataList.get(position) instanceof ImageModel) {
            return TYPE_IMG;
        } else if (dataList.get(position) instanceof VideoModel) {
            return TYPE_VIDEO;
        }
        return TYPE_IMG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMG) {
            PreviewImgItemBinding previewImgItemBinding = DataBindingUtil.inflate(inflater, R.layout.preview_img_item, parent, false);
            return new ImgViewHolder(previewImgItemBinding);
        } else if (viewType == TYPE_VIDEO) {
            PreviewVideoItemBinding previewVideoItemBinding = DataBindingUtil.inflate(inflater, R.layout.preview_video_item, parent, false);
            return new VideoViewHolder(previewVideoItemBinding);
        }
        // Reached only for a type other than TYPE_IMG or TYPE_VIDEO, which getItemViewType does
        // not return.
        return null;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FileBase model = dataList.get(position);
        String path;
        if (model.mPath.startsWith("http")) {
            path = model.mPath;
        } else {
            path = ImageDownloader.Scheme.FILE.wrap(model.mPath);
        }

        if (holder instanceof ImgViewHolder) {

            PreviewImgItemBinding binding = ((ImgViewHolder) holder).getBinding();
            // The click listener is attached only when one was set before this bind.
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
            }
            // The spinner is hidden once the load succeeds or fails. A failed load shows the error
            // drawable because the listener returns false.
            setImageLoading(binding, true);
            RequestOptions options = new RequestOptions();
            // photo_df serves as both the placeholder and the error image.
            options.placeholder(R.mipmap.photo_df).error(R.mipmap.photo_df);
            Glide.with(context).load(path).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e,
                                            Object o, Target<Drawable> target, boolean b) {
                    setImageLoading(binding, false);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o,
                                               Target<Drawable> target, DataSource dataSource,
                                               boolean b) {
                    setImageLoading(binding, false);
                    return false;
                }
            }).into(binding.ivPreview);

            // Applies pending data-binding changes now rather than on the next frame.
            binding.executePendingBindings();
        } else {
            PreviewVideoItemBinding binding = ((VideoViewHolder) holder).getBinding();
            String path2;
            // path2 is the cover image given to the player's receivers: the preview path for
            // remote items, and the file URI of the video itself for local ones.
            if (model.mPath.startsWith("http")) {
                path2 = model.mPreviewPath;
            } else {
                path2 = ImageDownloader.Scheme.FILE.wrap(model.mPath);
            }
            if (myClickItemListener != null) {

                binding.vClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myClickItemListener.onClick();
                    }
                });
            }
            // Shown again on each bind, so a recycled holder whose overlay was hidden by the
            // player event below becomes tappable again.
            binding.vClick.setVisibility(View.VISIBLE);
            //获取一个全局的ReceiverGroup
            mReceiverGroup = ReceiverGroupManager.get().getPhotoPreviewReceiverGroup(context);
            //给播放器设置ReceiverGroup
            mReceiverGroup.getGroupValue().putString("key_loading_image_url", path2);
            // The cover URL is written into the group's values under "key_loading_image_url"
            // before the group is attached to the player.
            binding.videoPreview.setReceiverGroup(mReceiverGroup);
            binding.videoPreview.setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
            // Playback uses path (mPath or its file URI), not the cover path path2.
            com.kk.taurus.playerbase.entity.DataSource dataSource = new com.kk.taurus.playerbase.entity.DataSource(path);
            binding.videoPreview.setDataSource(dataSource);
            // On player event -99016 the click overlay is hidden; receiver event -300 below
            // replays from position 0 and shows the overlay again.
            binding.videoPreview.setOnPlayerEventListener(new OnPlayerEventListener() {
                @Override
                public void onPlayerEvent(int event, Bundle bundle) {
                    // 播放完成
                    if (event == -99016) {
                        binding.vClick.setVisibility(View.GONE);
                    }
                }

                //视频播放状态信息
            });

            binding.videoPreview.setOnReceiverEventListener(new OnReceiverEventListener() {
                @Override
                public void onReceiverEvent(int event, Bundle bundle) {
                    //重播事件
                    if (event == -300) {
                        binding.videoPreview.rePlay(0);
                        binding.vClick.setVisibility(View.VISIBLE);
                    }
                }
            });

            binding.executePendingBindings();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the default implementation runs the full two-argument bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Both branches cast to VideoViewHolder, so these payloads must only be sent for video
            // positions; if both payloads are present, PAUSE takes precedence.
            if (payloads.contains(PAYLOAD_STATUS_PAUSE)) {
                VideoViewHolder holder2 = ((VideoViewHolder) holder);
                PreviewVideoItemBinding binding = holder2.getBinding();
                binding.videoPreview.stop();
            } else if (payloads.contains(PAYLOAD_STATUS_RESUME)) {
                VideoViewHolder holder2 = ((VideoViewHolder) holder);
                PreviewVideoItemBinding binding = holder2.getBinding();
                // The replay is posted to the main thread 200 ms later rather than started during
                // the bind.
                HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding.videoPreview.rePlay(0);
                    }
                }, 200);
            }
        }
    }

    /**
     * Thin holders that only keep their data binding; all view setup happens in onBindViewHolder.
     */
    static class ImgViewHolder extends RecyclerView.ViewHolder {
        private PreviewImgItemBinding mBinding;

        public ImgViewHolder(PreviewImgItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public PreviewImgItemBinding getBinding() {
            return mBinding;
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private PreviewVideoItemBinding mBinding;

        public VideoViewHolder(PreviewVideoItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public PreviewVideoItemBinding getBinding() {
            return mBinding;
        }
    }

    /**
     * 定义一个接口，用于回调点击事件
     */
    public interface OnItemClickListener {
        void onClick();
    }

    /**
     * 设置接口的set方法
     *
     * @param clickListener 接口对象
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        // Only rows bound after this call get the listener, because it is attached during binding.
        this.myClickItemListener = clickListener;
    }

    /**
     * While a Glide load runs, the loading icon turns from 0 to 360 degrees around its centre
     * every 600 ms, repeating until the hide branch calls clearAnimation.
     */
    private void setImageLoading(PreviewImgItemBinding binding, boolean isShow) {
        if (isShow) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(600);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            binding.ibtLoading.startAnimation(rotateAnimation);
            binding.ibtLoading.setVisibility(View.VISIBLE);
            binding.tvLoading.setVisibility(View.VISIBLE);
        } else {
            binding.ibtLoading.clearAnimation();
            binding.ibtLoading.setVisibility(View.GONE);
            binding.tvLoading.setVisibility(View.GONE);
        }
    }
}
