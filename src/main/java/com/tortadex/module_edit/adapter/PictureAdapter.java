/*
 * Grid adapter over FileBase items built on Common2Adapter. For each item it draws a thumbnail for
 * an image or video, a duration label for videos, and a radio icon whose visibility follows select
 * mode. When built with isTrange, each holder measures its radio icon's natural width and then
 * collapses it to width zero, and every bind collapses it again. Taps on the radio run
 * performClick, which in select mode rejects videos over 500 MiB and images over 20 MiB with a
 * centered toast and a behavior-log event.
 */
package com.tortadex.module_edit.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.frame.Common2Adapter;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.Util;
import com.pelnemex.wxshare.util.ViewUtils;
import com.tortadex.lib_base.widgt.SquareLayout;
import com.tortadex.module_edit.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

public class PictureAdapter extends Common2Adapter<FileBase>
{
    /**
     * Only read, never reassigned, so the radio is shown and the size limits are checked on every
     * tap.
     */
    private boolean bSelectMode = true;
    /**
     * Kept only for callers through the setter and getter; nothing else here reads it.
     */
    private int countNum = 0; // 选择总素材个数
    private boolean isTrange;
    private int mWidth;

    public PictureAdapter(AppCompatActivity activity, int layoutResId, boolean isTrange)
    {
        super(activity, layoutResId);
        this.isTrange = isTrange;
    }

    public void setCountNum(int countNum)
    {
        this.countNum = countNum;
    }

    public int getCountNum()
    {
        return this.countNum;
    }

    public boolean isSelectMode()
    {
        return bSelectMode;
    }

    /**
     * Clears the backing list in place. The grid keeps showing old rows until the caller refreshes
     * the adapter.
     */
    public void clearAllData()
    {
        // 只是清理一下当前数据
        getData().clear();
    }

    public void setWidth(int width)
    {
        this.mWidth = width;
    }

    @Override
    public ViewHolder onCreateViewHolder(View view)
    {
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        NormalHolder normalHolder = (NormalHolder)holder;
        // Collapses the radio on every bind, so a recycled holder stays collapsed in this mode.
        if (isTrange)
        {
            normalHolder.hideRadio();
        }

        FileBase mediaInfo = getItem(position);
        // The click listener is bound before the data because bindNormalData can return early for
        // a video with an empty preview path.
        bindNormalEvent(normalHolder, mediaInfo);
        bindNormalData(normalHolder, mediaInfo, isSelectMode());

    }

    private void bindNormalEvent(NormalHolder holder, FileBase mediaInfo)
    {
        holder.ivRadio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                performClick(holder, mediaInfo);
            }
        });
    }

    public void bindNormalData(PictureAdapter.NormalHolder holder, final FileBase mediaInfo,
        boolean selectMode)
    {

        if (selectMode)
        {
            holder.ivRadio.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivRadio.setVisibility(View.GONE);
        }

        // The fog layer is reset on every bind; INVISIBLE keeps its space in the layout.
        holder.rlFogLayer.setVisibility(View.INVISIBLE);

        // The image and video checks are separate ifs, so an item of any other FileBase type gets
        // no new thumbnail or label.
        if (mediaInfo instanceof ImageModel)
        {
            String url = mediaInfo.mPreviewPath != null ? mediaInfo.mPreviewPath
                : ImageDownloader.Scheme.FILE.wrap(mediaInfo.mPath);
            RequestOptions options = new RequestOptions();
            // mPath must be non-null here. Paths starting with "http" get the resource
            // placeholder, and local files get the photo placeholder.
            if (mediaInfo.mPath.startsWith("http"))
            {
                options.centerCrop().placeholder(R.mipmap.resource_df)
                    .error(R.mipmap.resource_df);
            }
            else
            {
                options.centerCrop().placeholder(R.mipmap.photo_df).error(R.mipmap.photo_df);
            }
            Glide.with(mActivity).load(url).apply(options).into(holder.ivIcon);

            holder.tvTime.setVisibility(View.GONE);
            holder.vTimeBackground.setVisibility(View.GONE);
        }
        if (mediaInfo instanceof VideoModel)
        {
            String pp =
                mediaInfo.mPreviewPath != null ? mediaInfo.mPreviewPath : ImageDownloader.Scheme.FILE.wrap(mediaInfo.mPath);
            // On an empty preview path the method returns early, with the duration label and its
            // background hidden.
            if (TextUtils.isEmpty(pp))
            {
                // Cancels any earlier load on this recycled view, so it cannot later overwrite the
                // default video icon. The wrapped file path always carries the scheme prefix, so
                // this case arises only when mPreviewPath is an empty string.
                Glide.with(mActivity).clear(holder.ivIcon);
                holder.ivIcon.setImageResource(R.mipmap.video_df);
                holder.tvTime.setVisibility(View.GONE);
                holder.vTimeBackground.setVisibility(View.GONE);
                return;
            }
            else
            {
                RequestOptions options = new RequestOptions();
                if (mediaInfo.mPath.startsWith("http"))
                {
                    options.centerCrop().placeholder(R.mipmap.resource_df)
                        .error(R.mipmap.resource_df);
                }
                else
                {
                    options.centerCrop().placeholder(R.mipmap.photo_df).error(R.mipmap.photo_df);
                }
                Glide.with(mActivity).load(pp).apply(options).into(holder.ivIcon);
            }
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Util.formatDuring2(((VideoModel)mediaInfo).mDuration));
            holder.vTimeBackground.setVisibility(View.VISIBLE);
        }
    }

    public void performClick(final PictureAdapter.NormalHolder holder, final FileBase mediaInfo)
    {
        if (isSelectMode())
        {
            if (mediaInfo instanceof VideoModel)
            {
                // 500 * 1024 * 1024 = 524,288,000, which fits in int without overflow. A larger
                // video is refused before anything else happens.
                if (mediaInfo.getFileSize() > 500 * 1024 * 1024)
                {
                    WxBehaviorLog.getInstance().uploadLogRecord("importVideoOversize");
                    // The toast is built on the application context and centered with setGravity.
                    Toast toast = Toast.makeText(GlobalApplication.getInstance(),
                        R.string.video_over_size, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }
            else if (mediaInfo instanceof ImageModel)
            {
                // 20 * 1024 * 1024 = 20,971,520 bytes is the image limit. This branch shows its
                // message through ToastUtil instead of a raw Toast.
                if (mediaInfo.getFileSize() > 20 * 1024 * 1024)
                {
                    WxBehaviorLog.getInstance().uploadLogRecord("importPhotoOversize");
                    String text = mActivity.getString(R.string.image_over_size);
                    ToastUtil.showAtCenter(mActivity, text);
                    return;
                }
            }
        }
    }

    /**
     * Non-static inner class, so the constructor can read the adapter's isTrange.
     */
    private class NormalHolder extends Common2Adapter<FileBase>.ViewHolder
    {
        public SquareLayout squareLayout;
        public ImageView ivIcon;
        public android.widget.ImageView ivRadio;
        public View rlFogLayer;
        public android.widget.TextView tvTime;
        public View vTimeBackground;
        /**
         * Set only when isTrange, together with mRadioParams. showRadio and hideRadio rely on
         * both, so they need that mode.
         */
        public int mRadioWidth; // 储存固定的宽度
        private ViewGroup.LayoutParams mRadioParams;
        // 定义动画时间
        public final int mAnimationTime = 200;

        public NormalHolder(View view)
        {
            squareLayout = view.findViewById(R.id.sl_icon);
            ivIcon = view.findViewById(R.id.grid_icon);
            ivRadio = view.findViewById(R.id.iv_radio);
            rlFogLayer = view.findViewById(R.id.rl_fog_layer);
            tvTime = view.findViewById(R.id.tv_time);
            vTimeBackground = view.findViewById(R.id.v_time_background);
            if (isTrange)
            {
                // The radio is measured before it is collapsed, so the recorded width is its
                // natural size rather than zero.
                ViewUtils.measureView(ivRadio); // 取得宽度
                mRadioWidth = ivRadio.getMeasuredWidth(); // 得到原本的宽度
                mRadioParams = ivRadio.getLayoutParams();
                hideRadio(); // 默认影藏
            }
        }

        public void showRadio()
        {
            // Restores the width saved at construction. The same params object is reused, so
            // hiding and showing only swap this one value.
            mRadioParams.width = mRadioWidth;
            ivRadio.setLayoutParams(mRadioParams);
        }

        public void hideRadio()
        {
            mRadioParams.width = 0;
            ivRadio.setLayoutParams(mRadioParams);
        }
    }
}
