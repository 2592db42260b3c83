/*
 * Binds scene units into square tiles, picking one of three layouts from the unit's type string.
 * Each tile gets a Glide-loaded thumbnail, a text value, or a video thumbnail with a capped
 * duration label. setItemWidth and setTaskInfo should be called before items are bound: the width
 * sizes every tile, and the task info turns dot-free unit values into thumbnail and full URLs and
 * supplies the loop duration that caps the video label. Binding also writes results back into each
 * unit (mValuePath, videoUrl, mDuration), so later binds reuse them instead of repeating the
 * lookups.
 */
package com.tortadex.module_edit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.glide.CustomRoundedCorners;
import com.tortadex.lib_base.util.UiUtil;
import com.tortadex.lib_base.util.Util;
import com.tortadex.module_edit.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class EditItemSortAdapter extends BaseQuickAdapter<ScenesUnit, BaseViewHolder> {
    /**
     * Null until setTaskInfo; while null, video and image units load unit.value directly and text
     * units load no preview.
     */
    private TaskInfo taskInfo;
    /**
     * Loop duration from the task's composition. It is multiplied by 1000 before being compared
     * with mDuration, so it is in seconds while mDuration is in milliseconds.
     */
    private int restrictDuration;

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 3;
    /**
     * Pixel size used for both width and height of every tile; it stays 0 until setItemWidth is
     * called.
     */
    private int mItemWidth;

    public EditItemSortAdapter(List<ScenesUnit> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<ScenesUnit>() {
            @Override
            protected int getItemType(ScenesUnit unitBean) {
                // Any type other than "text" or "video", including "image" and unknown strings,
                // maps to the image layout; a null type throws in this switch.
                switch (unitBean.type) {
                    case "text":
                        return TYPE_TEXT;
                    case "video":
                        return TYPE_VIDEO;
                    case "image":
                    default:
                        return TYPE_IMAGE;
                }
            }
        });
        getMultiTypeDelegate().registerItemType(TYPE_IMAGE, R.layout.product_item_sort_image)
                .registerItemType(TYPE_VIDEO, R.layout.product_item_sort_video)
                .registerItemType(TYPE_TEXT, R.layout.product_item_sort_text);
    }


    @Override
    protected void convert(BaseViewHolder helper, ScenesUnit unitBean) {
        Context context = helper.itemView.getContext();

        // The tile is reset to an mItemWidth square with dp_5 margins on every side on each bind,
        // because recycled holders may carry other sizes.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        layoutParams.width = mItemWidth;
        layoutParams.height = mItemWidth;
        layoutParams.topMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
        layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
        layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
        layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_5);
        helper.itemView.setLayoutParams(layoutParams);

        int radius = UiUtil.dip2px(mContext, 8);
        RequestOptions options = new RequestOptions().centerCrop();
        options = options.transform(new CustomRoundedCorners(radius, radius, radius, radius));

        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case TYPE_TEXT:
                configTextUnit(helper, unitBean);
                helper.setVisible(R.id.tv_unit_text, true);
                String value;
                // A fixed unit not flagged empty and with no value shows its default_value; for
                // example, is_fix true, empty false and value "" shows default_value. Every other
                // combination shows value as is, even when it is empty.
                if (unitBean.is_fix && !unitBean.empty && TextUtils.isEmpty(unitBean.value)) {
                    value = unitBean.default_value;
                } else {
                    value = unitBean.value;
                }
                helper.setText(R.id.tv_unit_text, value);
                break;
            case TYPE_VIDEO:
                configVideoUnit(helper, unitBean);
                break;
            case TYPE_IMAGE:
                configImageUnit(helper, unitBean);

                break;
        }
    }

    public void setItemWidth(int itemWidth) {
        this.mItemWidth = itemWidth;
    }

    /**
     * Needs a non-null TaskInfo whose project file, attrs and composition are present, since the
     * loop duration is read here at once.
     */
    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        restrictDuration = taskInfo.getProject_file().getAttrs().getComposition().getLoop_duration();
    }

    private void configVideoUnit(BaseViewHolder helper, ScenesUnit unit) {
        // A value with no dot is passed to taskInfo to look up URLs; a value containing a dot, or
        // any value when taskInfo is null, is loaded as given.
        if (taskInfo != null && !unit.value.contains(".")) {
            // The thumbnail comes from the cached videoUrl if set, otherwise from the task's
            // thumbnail lookup. The next line fills videoUrl on the first bind, so later binds
            // load the video URL itself.
            String url = TextUtils.isEmpty(unit.videoUrl) ? taskInfo.getImageThumbUrl(unit.value) : unit.videoUrl;
            unit.videoUrl = TextUtils.isEmpty(unit.videoUrl) ? taskInfo.getVideoUrl(unit.value) : unit.videoUrl;
            // With no thumbnail URL, Glide is given the video URL instead.
            if (TextUtils.isEmpty(url)) {
                Glide.with(mContext).load(unit.videoUrl)
                        .placeholder(R.drawable.product_thumbnail_load_df)
                        .error(R.drawable.product_thumbnail_find_bao)
                        .into((ImageView) helper.getView(R.id.iv_unit));
            } else {
                unit.mValuePath = url;
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.product_thumbnail_load_df)
                        .error(R.drawable.product_thumbnail_find_bao)
                        .into((ImageView) helper.getView(R.id.iv_unit));
            }
            if (unit.mDuration == 0) {
                // The seconds are converted to milliseconds before the cast: 2.7 s gives 2700 ms.
                // A zero result leaves mDuration at 0, so the lookup repeats on the next bind.
                unit.mDuration = (int) (taskInfo.getVideoDuration(unit.value) * 1000);
            }

            // The label shows the smaller of the unit's length and the loop limit; for example,
            // mDuration 12000 with restrictDuration 10 formats 10000 ms.
            helper.setText(R.id.tv_unit_video_time, Util.formatDuring2(unit.mDuration > restrictDuration * 1000 ? restrictDuration * 1000 : unit.mDuration));

        } else {
            // An empty value gets the default photo, and the time label is left untouched.
            if (TextUtils.isEmpty(unit.value)) {
                helper.setImageResource(R.id.iv_unit, R.mipmap.photo_df);
            } else {
                Glide.with(mContext).load(unit.value)
                        .placeholder(R.drawable.product_thumbnail_load_df)
                        .error(R.drawable.product_thumbnail_find_bao)
                        .into((ImageView) helper.getView(R.id.iv_unit));
                // mDuration here is whatever an earlier task lookup stored, or 0 if none did.
                helper.setText(R.id.tv_unit_video_time, Util.formatDuring2(unit.mDuration > restrictDuration * 1000 ? restrictDuration * 1000 : unit.mDuration));
            }
        }
    }

    private void configImageUnit(BaseViewHolder helper, ScenesUnit unit) {
        if (taskInfo != null && !unit.value.contains(".")) {
            // Once mValuePath holds the full image URL from an earlier bind, that URL is shown
            // instead of the thumbnail.
            String url = TextUtils.isEmpty(unit.mValuePath) ? taskInfo.getImageThumbUrl(unit.value) : unit.mValuePath;
            String url2 = taskInfo.getImageUrl(unit.value);
            if (!TextUtils.isEmpty(url2)) {
                unit.mValuePath = url2;
            }

            Glide.with(mContext).load(url)
                    .placeholder(R.drawable.product_thumbnail_load_df)
                    .error(R.drawable.product_thumbnail_find_bao)
                    .into((ImageView) helper.getView(R.id.iv_unit));
        } else {
            Glide.with(mContext).load(unit.value)
                    .placeholder(R.drawable.product_thumbnail_load_df)
                    .error(R.drawable.product_thumbnail_find_bao)
                    .into((ImageView) helper.getView(R.id.iv_unit));
            // A directly loaded value is also its own path.
            unit.mValuePath = unit.value;
        }
    }

    /**
     * Without task info no image is loaded, so the view keeps whatever its layout or last bind
     * set.
     */
    private void configTextUnit(BaseViewHolder helper, ScenesUnit unit) {
        if (taskInfo != null) {
            Glide.with(mContext).load(unit.preview_url)
                    .placeholder(R.drawable.product_thumbnail_find_bao2)
                    .error(R.drawable.product_thumbnail_find_bao2)
                    .into((ImageView) helper.getView(R.id.iv_unit));
        }
    }
}
