/*
 * Binds a list of ScenesUnit items to thumbnail cells in a RecyclerView, choosing one of four
 * layouts from each unit's type string. A TaskInfo must be handed in through setTaskInfo before
 * binding does anything. It also fixes the default loop durations and whether the project counts
 * as the advance style. A full bind resolves a thumbnail URL, loads it with Glide under a
 * rotation-aware crop, writes the loop-time label and registers the click on iv_unit. A partial
 * bind carrying the select payload only resizes the cell and refreshes its caption. Binding also
 * writes back into the unit: its replace-material flag, mValuePath, videoUrl and mDuration.
 */
package com.tortadex.module_edit.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableInt;

import com.pelnemex.common.util.DisplayUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnitArgs;
import com.tortadex.lib_base.util.Util;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.util.CenterCropTransformation;
import com.tortadex.module_edit.util.Constant;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.text.DecimalFormat;
import java.util.List;

public class EditThumbnailAdapter extends BaseQuickAdapter<ScenesUnit, BaseViewHolder> {

    /**
     * View-type codes returned by the delegate below; TYPE_INVALID takes any type string other
     * than video, image or text.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_INVALID = 5;

    private ObservableInt mPreviewIndex;

    /**
     * Loop seconds for text cards, set in setTaskInfo; it becomes 3 when the composition reports
     * 0.
     */
    private double restrictTextDuration;
    /**
     * Loop seconds from the composition, set in setTaskInfo with no default, so a 0 there stays 0;
     * used for ordinary non-fixed units and for fixed units whose own duration is 0.
     */
    private double restrictDuration;
    private TaskInfo taskInfo;

    /**
     * 是否是高级版式
     */
    private boolean mIsAdvanceStyle = false;

    private boolean isNormal = true;

    /**
     * Read once per adapter instance, from the application context, when the adapter is built.
     */
    private final int SCREEN_HEIGHT = DisplayUtil.getMobileHeight(GlobalApplication.getContext());


    /**
     * A selected cell is 9.5% of the screen height, rounded by adding 0.5 before truncation; a
     * 2000 px screen gives (int)(190 + 0.5) = 190 px.
     */
    private final int BIG_SIZE = (int) (SCREEN_HEIGHT * 0.095f + 0.5f);
    /**
     * An unselected cell is 8.5% of the screen height; a 2000 px screen gives (int)(170 + 0.5) =
     * 170 px.
     */
    private final int SMALL_SIZE = (int) (SCREEN_HEIGHT * 0.085f + 0.5f);

    public EditThumbnailAdapter(List<ScenesUnit> scenesList) {
        super(scenesList);

        setMultiTypeDelegate(new MultiTypeDelegate<ScenesUnit>() {
            @Override
            protected int getItemType(ScenesUnit unit) {
                switch (unit.type) {
                    case "video":
                        return TYPE_VIDEO;
                    case "image":
                        return TYPE_IMAGE;
                    case "text":
                        return TYPE_TEXT;
                    default:
                        return TYPE_INVALID;
                }
            }
        });

        // Invalid units still pass through configUnitSelect and setBottomLoopTime in convert, so
        // every one of these layouts needs iv_unit, v_unit_select and tv_unit_time.
        getMultiTypeDelegate().registerItemType(TYPE_IMAGE, R.layout.product_unit_image_item)
                .registerItemType(TYPE_VIDEO, R.layout.product_unit_video_item)
                .registerItemType(TYPE_TEXT, R.layout.product_unit_text_item)
                .registerItemType(TYPE_INVALID, R.layout.product_unit_invalid_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, ScenesUnit item) {

        // Without task info nothing is bound and a recycled holder keeps the previous item's
        // content. setTaskInfo does not refresh the list, so rows bound earlier need a new bind.
        if (taskInfo == null) {
            return;
        }
        // Size and selection frame come first; each type-specific bind then ends by setting the
        // caption for the current selection state.
        configUnitSelect(helper, item);

        switch (helper.getItemViewType()) {
            case TYPE_TEXT:
                configTextUnit(helper, item);
                break;

            case TYPE_IMAGE:
                configImageUnit(helper, item);
                break;

            case TYPE_VIDEO:
                configVideoUnit(helper, item);
                break;

        }

        // Runs for every view type, including TYPE_INVALID.
        setBottomLoopTime(helper, item);
        helper.addOnClickListener(R.id.iv_unit);

    }

    /**
     * Loop-time priority: an advance theme uses the unit's duration, with 0 turned into 5. A
     * non-fixed unit uses need_duration when args exist and it is not -999. Otherwise a text card
     * gets restrictTextDuration, a header gets the first item's duration, a footer gets the last
     * item's duration, and anything else gets restrictDuration. A fixed unit uses its own
     * duration, or restrictDuration when that is 0.
     */
    private void setBottomLoopTime(BaseViewHolder helper, ScenesUnit item) {
        double loopTime = 0;

        if (TextUtils.equals("advance", taskInfo.getTheme().getTheme_type())) {
            loopTime = item.duration == 0 ? 5 : item.duration;

        } else if (!item.is_fix) {
            //普通版式

            if (item.getArgs() != null && item.getArgs().getNeed_duration() != -999) {
                loopTime = item.getArgs().getNeed_duration();
            } else if ("text".equals(item.type)) {
                loopTime = restrictTextDuration;
            } else if (isHeader(helper.getAdapterPosition())) {
                // The header and footer cases take the first or last list item's duration, not
                // this item's own.
                loopTime = getData().get(0).duration == 0 ? 5 : getData().get(0).duration;
            } else if (isFooter(helper.getAdapterPosition())) {
                loopTime = getData().get(getData().size() - 1).duration == 0 ? 5 : getData().get(getData().size() - 1).duration;
            } else {
                loopTime = restrictDuration;
            }

        } else {
            loopTime = item.duration == 0 ? restrictDuration : item.duration;
        }

        // "#.0" keeps one decimal and drops a zero integer part: 5 becomes "5.0s", 0.5 becomes
        // ".5s", and 2.25 becomes "2.2s" under the default half-even rounding.
        helper.setText(R.id.tv_unit_time, new DecimalFormat("#.0").format(loopTime) + "s");

    }

    /**
     * 刷新选择状态
     * @param helper
     * @param position
     * @param payloads
     */
    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position, List<Object> payloads) {

        // An empty payload list means a full bind through the base class, which calls convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(helper, position, payloads);

        } else {

            ScenesUnit item = getData().get(position);

            // Any payload other than the select status leaves the holder untouched.
            if (payloads.contains(Constant.EditPageExtra.PAYLOAD_STATUS_SELECT)) {

                configUnitSelect(helper, item);

                switch (helper.getItemViewType()) {
                    case TYPE_TEXT:
                        configTextSelect(helper, item);
                        break;
                    case TYPE_IMAGE:
                        configImageVideoSelect(helper, item);
                        break;
                    case TYPE_VIDEO:
                        configImageVideoSelect(helper, item);
                        break;
                    default:
                        break;
                }

            }

        }

    }

    /**
     * 配置选中Unit
     *
     * @param helper
     * @param item
     */
    private void configUnitSelect(BaseViewHolder helper, ScenesUnit item) {

        // Both branches set width, height and both margins, so a recycled holder never keeps the
        // other state's size.
        if (item.isSelected) {
            View vUnitSelect = helper.getView(R.id.v_unit_select);

            View ivUnit = helper.getView(R.id.iv_unit);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivUnit.getLayoutParams();
            layoutParams.width = BIG_SIZE;
            layoutParams.height = BIG_SIZE;
            layoutParams.leftMargin = (int) GlobalApplication.getContext().getResources().getDimension(R.dimen.dp_7);
            layoutParams.rightMargin = (int) GlobalApplication.getContext().getResources().getDimension(R.dimen.dp_7);
            ((ConstraintLayout.LayoutParams) ivUnit.getLayoutParams()).height = BIG_SIZE + mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4);
            vUnitSelect.setVisibility(View.VISIBLE);

        } else {
            View vUnitSelect = helper.getView(R.id.v_unit_select);
            View ivUnit = helper.getView(R.id.iv_unit);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivUnit.getLayoutParams();
            layoutParams.width = SMALL_SIZE;
            layoutParams.height = SMALL_SIZE;
            layoutParams.leftMargin = (int) GlobalApplication.getContext().getResources().getDimension(R.dimen.dp_5);
            layoutParams.rightMargin = (int) GlobalApplication.getContext().getResources().getDimension(R.dimen.dp_5);
            vUnitSelect.setVisibility(View.GONE);

        }

    }

    /**
     * Rotation comes from ScenesUnitArgs.ROTATE_VALUE keyed by the unit's orientation, or 0
     * without args, and goes into the crop transformation.
     */
    private void configVideoUnit(BaseViewHolder helper, ScenesUnit item) {

        int rotate;
        if (item.getArgs() == null) {
            rotate = 0;
        } else {
            rotate = ScenesUnitArgs.ROTATE_VALUE.get(item.getArgs().getOrientation());
        }


       // A value without a dot is resolved through taskInfo as a material id. A value containing a
       // dot is loaded directly as a local path in the else branch.
       if (taskInfo != null && !item.value.contains(".")) {
            String imageUrl = "";
            // In advance style an empty value keeps the template preview_url and flags the unit as
            // not replaced (0). Otherwise it is flagged 1. Because imageUrl is read before
            // videoUrl is filled, the first bind shows the thumbnail URL and later binds load
            // videoUrl.
            if (mIsAdvanceStyle) {
                if (TextUtils.isEmpty(item.value)) {
                    imageUrl = item.preview_url;
                    item.setmIsReplaceMaterial(0);
                } else {
                    item.setmIsReplaceMaterial(1);
                    imageUrl = TextUtils.isEmpty(item.videoUrl) ? taskInfo.getImageThumbUrl(item.value) : item.videoUrl;
                    item.videoUrl = TextUtils.isEmpty(item.videoUrl) ? taskInfo.getVideoUrl(item.value) : item.videoUrl;
                }

            } else {
                item.setmIsReplaceMaterial(1);
                imageUrl = TextUtils.isEmpty(item.videoUrl) ? taskInfo.getImageThumbUrl(item.value) : item.videoUrl;
                item.videoUrl = TextUtils.isEmpty(item.videoUrl) ? taskInfo.getVideoUrl(item.value) : item.videoUrl;
            }

            // When no thumbnail URL came out, Glide loads videoUrl itself; otherwise the chosen
            // URL is kept in mValuePath.
            if (TextUtils.isEmpty(imageUrl)) {
                Glide.with(mContext)
                        .load(item.videoUrl)
                        .placeholder(R.drawable.product_thumbnail_load_df)
                        .error(R.drawable.product_thumbnail_find_bao)
                        .transform(new CenterCropTransformation(rotate))
                        .into((ImageView) helper.getView(R.id.iv_unit));
            } else {
                item.mValuePath = imageUrl;
                Glide.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.drawable.product_thumbnail_load_df)
                        .error(R.drawable.product_thumbnail_find_bao)
                        .transform(new CenterCropTransformation(rotate))
                        .into((ImageView) helper.getView(R.id.iv_unit));
            }

            if (mIsAdvanceStyle && TextUtils.isEmpty(item.value)) {
                // The template duration is in seconds and is scaled to milliseconds for
                // formatDuring2; 3 becomes 3000.
                helper.setText(R.id.tv_unit_video_time, Util.formatDuring2((item.duration) * 1000));

            } else {

                if (item.mDuration == 0) {
                    // The (int) cast applies to the returned duration before the multiplication,
                    // so a fractional 4.7 would become 4000 ms. A result of 0 is fetched again on
                    // every bind.
                    item.mDuration = (int) taskInfo.getVideoDuration(item.value) * 1000;
                }

                helper.setText(R.id.tv_unit_video_time, Util.formatDuring2(item.mDuration));
            }

        } else {
            item.setmIsReplaceMaterial(1);
            // The wrapped string is only checked for emptiness; Glide receives the raw path.
            String imageUrl = ImageDownloader.Scheme.FILE.wrap(item.value);
           if (TextUtils.isEmpty(imageUrl)) {
               helper.setImageResource(R.id.iv_unit, R.drawable.product_thumbnail_load_df);
               // This return skips configImageVideoSelect, so the caption keeps whatever the
               // recycled holder last showed.
               return;
           } else {
               Glide.with(mContext)
                       .load(item.value)
                       .placeholder(R.drawable.product_thumbnail_load_df)
                       .error(R.drawable.product_thumbnail_find_bao)
                       .transform(new CenterCropTransformation(rotate))
                       .into((ImageView) helper.getView(R.id.iv_unit));

               // This branch never fills mDuration, so it shows whatever value the unit already
               // holds.
               helper.setText(R.id.tv_unit_video_time, Util.formatDuring2(item.mDuration));
           }


        }

        configImageVideoSelect(helper, item);

    }

    private void configImageUnit(BaseViewHolder helper, ScenesUnit item) {

        int rotate;
        if (item.getArgs() == null) {
            rotate = 0;
        } else {
            rotate = ScenesUnitArgs.ROTATE_VALUE.get(item.getArgs().getOrientation());
        }


        if (taskInfo != null && !item.value.contains(".")) {
            String imageUrl = "";
            if (mIsAdvanceStyle) {
                if (TextUtils.isEmpty(item.value)) {
                    imageUrl = item.preview_url;
                    item.setmIsReplaceMaterial(0);
                } else {
                    item.setmIsReplaceMaterial(1);
                    // The thumbnail comes from mValuePath when set, otherwise from the thumb URL.
                    // mValuePath is then replaced by the full image URL when one exists, so later
                    // binds load the full image instead of the thumb.
                    imageUrl = TextUtils.isEmpty(item.mValuePath) ? taskInfo.getImageThumbUrl(item.value) : item.mValuePath;
                    String url = taskInfo.getImageUrl(item.value);
                    if (!TextUtils.isEmpty(url)) {
                        item.mValuePath = url;
                    }
                }

            } else {
                item.setmIsReplaceMaterial(1);
                imageUrl = TextUtils.isEmpty(item.mValuePath) ? taskInfo.getImageThumbUrl(item.value) : item.mValuePath;
                String url = taskInfo.getImageUrl(item.value);
                if (!TextUtils.isEmpty(url)) {
                    item.mValuePath = url;
                }
            }

            Glide.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.product_thumbnail_load_df)
                    .error(R.drawable.product_thumbnail_find_bao)
                    .transform(new CenterCropTransformation(rotate))
                    .into((ImageView) helper.getView(R.id.iv_unit));

        } else {
            item.setmIsReplaceMaterial(1);
            Glide.with(mContext)
                    .load(item.value)
                    .placeholder(R.drawable.product_thumbnail_load_df)
                    .error(R.drawable.product_thumbnail_find_bao)
                    .transform(new CenterCropTransformation(rotate))
                    .into((ImageView) helper.getView(R.id.iv_unit));
            // For local paths mValuePath mirrors the raw value.
            item.mValuePath = item.value;
        }

        configImageVideoSelect(helper, item);

    }

    /**
     * 配置选中图片或视频
     *
     * @param helper
     * @param item
     */
    private void configImageVideoSelect(BaseViewHolder helper, ScenesUnit item) {
        // The caption has three states. A selected unit shows the click-replace text for an empty
        // advance placeholder and the click-edit text otherwise. An unselected unit with no first
        // text value shows a blank caption plus the advance icon only for an empty advance unit,
        // and otherwise hides both. An unselected unit with text shows that first text's value.
        if (item.isSelected) {
            helper.setVisible(R.id.tv_unit_text, true);
            helper.setVisible(R.id.iv_thumbnail_advance, false);

            if (mIsAdvanceStyle && TextUtils.isEmpty(item.value)) {
                helper.setText(R.id.tv_unit_text, mContext.getString(R.string.key_edit_click_replace));
            } else {
                helper.setText(R.id.tv_unit_text, mContext.getString(R.string.key_edit_click_edit));
            }
            helper.setBackgroundRes(R.id.tv_unit_text, R.drawable.product_thumbnail_select_background);

        } else if (item.getText() == null || item.getText().size() <= 0 || TextUtils.isEmpty(item.getText().get(0).getValue())) {

            if (mIsAdvanceStyle && TextUtils.isEmpty(item.value)) {
                helper.setVisible(R.id.tv_unit_text, true);
                helper.setVisible(R.id.iv_thumbnail_advance, true);
                helper.setText(R.id.tv_unit_text, null);
                helper.setBackgroundRes(R.id.tv_unit_text, R.drawable.product_thumbnail_text_background);

            } else {
                helper.setVisible(R.id.tv_unit_text, false);
                helper.setVisible(R.id.iv_thumbnail_advance, false);
            }

        } else {
            helper.setVisible(R.id.tv_unit_text, true);
            helper.setVisible(R.id.iv_thumbnail_advance, false);
            helper.setText(R.id.tv_unit_text, item.getText().get(0).getValue());
            helper.setBackgroundRes(R.id.tv_unit_text, R.drawable.product_thumbnail_text_background);
        }
    }


    private void configTextUnit(BaseViewHolder helper, ScenesUnit item) {

        String imageUrl = "";

        int rotate;
        if (item.getArgs() == null) {
            rotate = 0;
        } else {
            rotate = ScenesUnitArgs.ROTATE_VALUE.get(item.getArgs().getOrientation());
        }

        // If text_card_preview is null or holds neither key, imageUrl stays empty. Placeholder and
        // error share one drawable, so a pending load and a failed load look the same. For
        // resolution r the second key is r followed by "_url".
        if (taskInfo != null) {

            /*
             *     1.当前unit是is_fix -> preview_url
             *     2.不是is_fix：
             *          1x1_url -> resolution_url -> ""
             */
            if (item.is_fix) {
                imageUrl = item.preview_url;
            } else if (taskInfo.getProject_file().attrs.text_card_preview != null) {
                if (taskInfo.getProject_file().attrs.text_card_preview.get("1x1_url") != null) {
                    imageUrl = taskInfo.getProject_file().attrs.text_card_preview.get("1x1_url");

                } else if (taskInfo.getProject_file().attrs.text_card_preview.get(taskInfo.getResolution() + "_url") != null) {
                    imageUrl = taskInfo.getProject_file().attrs.text_card_preview.get(taskInfo.getResolution() + "_url");

                }
            }

            Glide.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.product_thumbnail_find_bao2)
                    .error(R.drawable.product_thumbnail_find_bao2)
                    .transform(new CenterCropTransformation(rotate))
                    .into((ImageView) helper.getView(R.id.iv_unit));
        }
        configTextSelect(helper, item);

    }

    private void configTextSelect(BaseViewHolder helper, ScenesUnit item) {
        // Both inner branches set the same string, so a selected text card always shows the
        // click-edit caption.
        if (item.isSelected) {
            helper.setVisible(R.id.tv_unit_text, true);

            if (mIsAdvanceStyle && TextUtils.isEmpty(item.value)) {
                helper.setText(R.id.tv_unit_text, mContext.getString(R.string.key_edit_click_edit));

            } else {
                helper.setText(R.id.tv_unit_text, mContext.getString(R.string.key_edit_click_edit));
            }

            helper.setBackgroundRes(R.id.tv_unit_text, R.drawable.product_thumbnail_select_background);
            helper.setVisible(R.id.iv_unit_lock, false);
        } else {
            helper.setVisible(R.id.tv_unit_text, true);
            // A fixed, non-empty unit with a blank value falls back to default_value; every other
            // unit shows its value.
            helper.setText(R.id.tv_unit_text, item.is_fix && !item.empty && TextUtils.isEmpty(item.value) ? item.default_value : item.value);
            helper.setBackgroundRes(R.id.tv_unit_text, R.drawable.product_thumbnail_text_background);
            // The lock icon follows the theme type, while mIsAdvanceStyle is read from the project
            // attrs type in setTaskInfo.
            helper.setVisible(R.id.iv_unit_lock, item.is_fix && !TextUtils.equals("advance", taskInfo.getTheme().getTheme_type()));
        }
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        int text_duration = taskInfo.getProject_file().getAttrs().getComposition().getLoop_duration_textcard();
        restrictDuration = taskInfo.getProject_file().getAttrs().getComposition().getLoop_duration() * 1.0;
        restrictTextDuration = text_duration == 0 ? 3 : text_duration * 1.0;


        // This flag comes from the project file's attrs type, which is a different source from the
        // theme type checked in setBottomLoopTime and configTextSelect.
        mIsAdvanceStyle = "advance".equals(taskInfo.getProject_file().getAttrs().getType());

    }

    /**
     * 是否是开头
     *
     * @param i
     * @return
     */
    public boolean isHeader(int i) {
        //文字卡片不算开头
        if ("text".equals(getData().get(i).type)) {
            return false;
        }

        //如果i-1索引及之前有非文字卡片且非固定卡片，则返回false
        int currentEndIndex = i - 1;
        // Index 0 has no earlier unit, so the first item is never a header.
        if (currentEndIndex > getData().size() - 1 || currentEndIndex < 0) {
            return false;

        } else if (taskInfo.getProject_file().getAttrs().getOpening().length <= 0) {
            return false;
        }

        boolean isVideoExist = false;
        // A non-text unit is a header when the project has opening entries and every earlier unit
        // is text or fixed. For [fixed video, text, video], index 2 is a header.
        for (int j = 0; j <= currentEndIndex; j++) {
            ScenesUnit unit = getData().get(j);
            if (!"text".equals(unit.type) && !unit.is_fix) {
                isVideoExist = true;
                break;
            }
        }

        return !isVideoExist;
    }

    /**
     * 是否是结尾
     *
     * @param i
     * @return
     */
    public boolean isFooter(int i) {
        //文字卡片不算结尾
        if ("text".equals(getData().get(i).type)) {
            return false;
        }

        //如果i+1索引及之后有非文字卡片且非固定卡片，则返回false
        int currentStartIndex = i + 1;
        // The last index has nothing after it and is never a footer.
        if (currentStartIndex > getData().size() - 1) {
            return false;

        } else if (taskInfo.getProject_file().getAttrs().getEnding().length <= 0) {
            return false;
        }

        boolean isVideoExist = false;
        // A non-text unit is a footer when the project has ending entries and every later unit is
        // text or fixed. For [video, fixed image], index 0 is a footer.
        for (int j = currentStartIndex; j <= getData().size() - 1; j++) {
            ScenesUnit unit = getData().get(j);
            if (!"text".equals(unit.type) && !unit.is_fix) {
                isVideoExist = true;
                break;
            }
        }

        return !isVideoExist;
    }


}
