/*
 * Binds scene units into preview cards sized to the task's aspect ratio, each with an "n/total"
 * index label whose number is tinted by selection. Text, video and image units get their own
 * layouts; any other type string gets an invalid layout that goes through only the index, size and
 * click steps. setTaskInfo supplies URL lookups, resolution and loop duration, and sets the
 * advance style, which shows template previews for empty units and a touchable contrast view.
 * Video cards drive the player from MyListPlayer.get() according to each unit's videoState. A
 * payload rebind refreshes only the index label.
 */
package com.tortadex.module_edit.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.pelnemex.common.util.DisplayUtil;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.kk.taurus.playerbase.entity.DataSource;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnitArgs;
import com.tortadex.lib_base.widgt.player.MyListPlayer;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.util.BlurFitTransformation;
import com.tortadex.module_edit.util.Constant;
import com.tortadex.module_edit.util.ScaleBlurFitTransformation;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class EditPreviewAdapter extends BaseQuickAdapter<ScenesUnit, BaseViewHolder> {
    private TaskInfo taskInfo;
    /**
     * Set from the project file type in setTaskInfo. It makes empty units show their template
     * preview and enables the contrast view with its touch forwarding.
     */
    private boolean mIsAdvanceStyle = false;
    private boolean isNormal = true;
    private boolean bAdvanceContrastShown = false;

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 3;
    /**
     * Fallback for type strings that are not text, video or image.
     */
    public static final int TYPE_INVALID = 5;
    private int restrictDuration;

    public EditPreviewAdapter(List<ScenesUnit> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<ScenesUnit>() {
            @Override
            protected int getItemType(ScenesUnit unitBean) {
                // Unlike the sort grid, unknown strings get their own invalid layout instead of
                // the image one; a null type throws here.
                switch (unitBean.type) {
                    case "text":
                        return TYPE_TEXT;
                    case "video":
                        return TYPE_VIDEO;
                    case "image":
                        return TYPE_IMAGE;
                    default:
                        return TYPE_INVALID;
                }
            }
        });
        getMultiTypeDelegate().registerItemType(TYPE_IMAGE, R.layout.product_item_preview_image)
                .registerItemType(TYPE_VIDEO, R.layout.product_item_preview_video)
                .registerItemType(TYPE_TEXT, R.layout.product_item_preview_text)
                .registerItemType(TYPE_INVALID, R.layout.product_item_preview_invalid);
    }

    /**
     * Screen size is read once per adapter from the application context and fixes all card lengths
     * below.
     */
    private final int SCREEN_WIDTH = DisplayUtil.getMobileWidth(GlobalApplication.getContext());
    private final int SCREEN_HEIGHT = DisplayUtil.getMobileHeight(GlobalApplication.getContext());
    /**
     * The long side is 37.5% of the screen height, rounded; a 1920 px height gives 720.
     */
    private final int LENGTH_16 = (int) (SCREEN_HEIGHT * 0.375f + 0.5f);
    /**
     * The short side is 9/16 of the long side; 720 gives 405.
     */
    private final int LENGTH_9 = (int) (LENGTH_16 * 9 / 16 + 0.5f);
    /**
     * Square cards use a quarter of the screen height; 1920 gives 480.
     */
    private final int LENGTH_1 = (int) (SCREEN_HEIGHT * 0.25f + 0.5f);

    @Override
    protected void convert(BaseViewHolder helper, ScenesUnit unitBean) {
        // Index and size run for every type, including invalid; the type-specific steps follow.
        configBottomIndex(helper, unitBean);
        configItemSize(helper, unitBean);
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case TYPE_TEXT:
                configTextUnit(helper, unitBean);
                break;
            case TYPE_VIDEO:
                configVideoUnit(helper, unitBean);
                // Only media cards get the contrast overlay and the invalid marker.
                configAdvanceContrast(helper, unitBean);
                configInvalidText(helper, unitBean);
                break;
            case TYPE_IMAGE:
                configImageUnit(helper, unitBean);
                configAdvanceContrast(helper, unitBean);
                configInvalidText(helper, unitBean);
                break;
        }
        helper.addOnClickListener(R.id.iv_preview);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind through convert. Otherwise only the selection
        // payload is handled, refreshing the label without reloading images or touching the
        // player; other payloads change nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // 局部更新：完成指定属性的更新
            ScenesUnit unitBean = getData().get(position);
            if (payloads.contains(Constant.EditPageExtra.PAYLOAD_STATUS_SELECT)) {
                configBottomIndex(holder, unitBean);
            }
        }
    }

    private void configBottomIndex(BaseViewHolder helper, ScenesUnit unitBean) {
        // The label is the 1-based layout position over getItemCount(), e.g. "3/5" for the third
        // of five. Only the part before the last slash is colored: black_33 when selected,
        // black_99 otherwise.
        int currentPosition = helper.getLayoutPosition();
        String positionStr = currentPosition + 1 + "/" + getItemCount();

        int lastPosition = positionStr.lastIndexOf("/");
        SpannableString spannableString = new SpannableString(positionStr);
        spannableString.setSpan(new ForegroundColorSpan(unitBean.isSelected ? mContext.getResources().getColor(R.color.black_33) : mContext.getResources().getColor(R.color.black_99)), 0, lastPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        helper.setText(R.id.tv_preview, spannableString);
    }

    private void configItemSize(BaseViewHolder helper, ScenesUnit unitBean) {
        // Without task info the card keeps its layout size.
        if (taskInfo == null) {
            return;
        }
        View view = helper.getView(R.id.iv_preview);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        String resolution = taskInfo.getResolution();

        // An unrecognised resolution returns and leaves the layout size; a null resolution throws
        // in the switch.
        switch (resolution) {
            case "16x9":
                layoutParams.width = LENGTH_16;
                layoutParams.height = LENGTH_9;
                break;
            case "9x16":
                layoutParams.width = LENGTH_9;
                layoutParams.height = LENGTH_16;
                break;
            case "1x1":
                layoutParams.width = LENGTH_1;
                layoutParams.height = LENGTH_1;
                break;
            default:
                return;
        }
        // Both sides grow by 10% with rounding, so a 720 x 405 card becomes 792 x 446.
        layoutParams.width = (int) (layoutParams.width * 1.1f + 0.5f);
        layoutParams.height = (int) (layoutParams.height * 1.1f + 0.5f);
    }


    //高级风格模版对比
    private void configAdvanceContrast(BaseViewHolder helper, ScenesUnit unit) {
        // The overlay depends on the theme's type, not on the project type that sets
        // mIsAdvanceStyle, and is skipped for units without a value.
        if (taskInfo == null || !"advance".equals(taskInfo.getTheme().getTheme_type()) ||
                TextUtils.isEmpty(unit.value))
            return;
        ImageView ivContrast = helper.getView(R.id.iv_preview_contrast_advance);
        // 显示模版对比效果
        if (unit.isAdvanceContrast) {
            // Fades in over 300 ms, showing the template preview_url fitted to the resolution with
            // no rotation.
            ivContrast.setVisibility(View.VISIBLE);
            AlphaAnimation alpha = new AlphaAnimation(0, 1);
            alpha.setDuration(300);
            ivContrast.startAnimation(alpha);
            Glide.with(mContext).load(unit.preview_url)
                    .error(R.mipmap.ic_preview_load_df)
                    .transform(new BlurFitTransformation(0, taskInfo.getResolution()))
                    .into(ivContrast);
            bAdvanceContrastShown = true;
        } else {
            // The flag is shared by all items, not kept per unit. A cell whose overlay is still
            // visible fades it out when bound to an item without it, and the flag is cleared.
            if (ivContrast.getVisibility() == View.VISIBLE) {
                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setDuration(300);
                ivContrast.startAnimation(alpha);
                ivContrast.setVisibility(View.GONE);
                bAdvanceContrastShown = false;
            }
        }
    }

    private void configVideoUnit(BaseViewHolder helper, ScenesUnit unit) {
        helper.addOnClickListener(R.id.iv_play_preview);
        // State 1 plays, state 0 shows the cover and stops the player, and any other state shows
        // the cover without touching the player.
        if (unit.videoState == 1) {
            helper.setVisible(R.id.iv_video_preview_cover, false);
            helper.setImageResource(R.id.iv_play_preview, R.mipmap.play_stop);
            FrameLayout container = helper.getView(R.id.video_preview);

            // With no args the rotation is 0; otherwise the orientation is mapped through
            // ROTATE_VALUE.
            int degree = unit.getArgs() == null ? 0 : ScenesUnitArgs.ROTATE_VALUE.get(unit.getArgs().getOrientation());
            MyListPlayer.get().setRotation(degree);
            // The player is attached to this card's container, and crop bounds are set, before
            // play starts the unit's video URL.
            MyListPlayer.get().attachContainer(container);
            if (unit.getArgs() != null && unit.getArgs().getVideo_crop() != null) {
                MyListPlayer.get().setVideoCrop((int) unit.getArgs().getVideo_crop().getStart_time(), (int) unit.getArgs().getVideo_crop().getEnd_time());
            }
            MyListPlayer.get().play(new DataSource(unit.videoUrl));
            ImageView imageView = helper.getView(R.id.iv_video_preview_cover);
            // The background takes the cover's current drawable, so the image stays behind the
            // video while the cover is hidden.
            helper.setImageDrawable(R.id.iv_video_preview_background, imageView.getDrawable());
        } else if (unit.videoState == 0) {
            helper.setVisible(R.id.iv_video_preview_cover, true);
            loadVideoCover(helper, unit);
            helper.setImageResource(R.id.iv_play_preview, R.mipmap.playview);
            MyListPlayer.get().stop();
        } else {
            helper.setVisible(R.id.iv_video_preview_cover, true);
            loadVideoCover(helper, unit);
            helper.setImageResource(R.id.iv_play_preview, R.mipmap.playview);
        }

        // In advance style the contrast view shows only for units with a value, and its touches go
        // to the child touch listener.
        if (mIsAdvanceStyle) {
            helper.addOnClickListener(R.id.iv_preview);
            addOnTouchListener(helper, R.id.iv_preview_contrast);
            helper.setVisible(R.id.iv_preview_contrast, !TextUtils.isEmpty(unit.value));
        } else {
            helper.setVisible(R.id.iv_preview_contrast, false);
        }
    }

    private void loadVideoCover(BaseViewHolder helper, ScenesUnit unit) {
        int degree = unit.getArgs() == null ? 0 : ScenesUnitArgs.ROTATE_VALUE.get(unit.getArgs().getOrientation());
        if (taskInfo != null && !unit.value.contains(".")) {
            String url;
            // In advance style an empty unit shows its template preview and is marked as not
            // replaced (0); otherwise it is marked replaced (1) and resolves URLs as in the sort
            // grid.
            if (mIsAdvanceStyle && TextUtils.isEmpty(unit.value)) {
                url = unit.preview_url;
                unit.setmIsReplaceMaterial(0);
            } else {
                unit.setmIsReplaceMaterial(1);
                // The cached videoUrl wins; otherwise a thumbnail is looked up, while the next
                // line fills videoUrl on the first bind.
                url = TextUtils.isEmpty(unit.videoUrl) ? taskInfo.getImageThumbUrl(unit.value) : unit.videoUrl;
                unit.videoUrl = TextUtils.isEmpty(unit.videoUrl) ? taskInfo.getVideoUrl(unit.value) : unit.videoUrl;
            }

            // With no resolved URL the cover falls back to the template preview_url.
            if (TextUtils.isEmpty(url)) {
                Glide.with(mContext).load(unit.preview_url)
                        .placeholder(R.mipmap.ic_preview_load_df)
                        .error(R.mipmap.ic_find_bao)
                        .transform(new BlurFitTransformation(degree, taskInfo.getResolution()))
                        .into((ImageView) helper.getView(R.id.iv_video_preview_cover));
            } else {
                unit.mValuePath = url;
                Glide.with(mContext).load(url)
                        .placeholder(R.mipmap.ic_preview_load_df)
                        .error(R.mipmap.ic_find_bao)
                        .transform(new BlurFitTransformation(degree, taskInfo.getResolution()))
                        .into((ImageView) helper.getView(R.id.iv_video_preview_cover));
            }
        } else {
            unit.setmIsReplaceMaterial(1);
            // Without task info the cover gets the placeholder, because the transformation needs
            // the task's resolution.
            if (taskInfo == null || TextUtils.isEmpty(ImageDownloader.Scheme.FILE.wrap(unit.value))) {
                helper.setImageResource(R.id.iv_video_preview_cover, R.mipmap.ic_preview_load_df);
            } else {
                Glide.with(mContext).load(unit.value)
                        .placeholder(R.mipmap.ic_preview_load_df)
                        .error(R.mipmap.ic_find_bao)
                        .transform(new BlurFitTransformation(degree, taskInfo.getResolution()))
                        .into((ImageView) helper.getView(R.id.iv_video_preview_cover));
            }
        }
    }

    private void configImageUnit(BaseViewHolder helper, ScenesUnit unit) {
        int degree = unit.getArgs() == null ? 0 : ScenesUnitArgs.ROTATE_VALUE.get(unit.getArgs().getOrientation());
        if (taskInfo != null && !unit.value.contains(".")) {
            String url;
            if (mIsAdvanceStyle && TextUtils.isEmpty(unit.value)) {
                url = unit.preview_url;
                unit.setmIsReplaceMaterial(0);
            } else {
                unit.setmIsReplaceMaterial(1);
                // A cached mValuePath, the full image URL from an earlier bind, is preferred over
                // a fresh thumbnail lookup.
                url = TextUtils.isEmpty(unit.mValuePath) ? taskInfo.getImageThumbUrl(unit.value) : unit.mValuePath;
                String url2 = taskInfo.getImageUrl(unit.value);
                if (!TextUtils.isEmpty(url2)) {
                    unit.mValuePath = url2;
                }
            }
            Glide.with(mContext).load(url)
                    .placeholder(R.mipmap.ic_preview_load_df)
                    .error(R.mipmap.ic_find_bao)
                    .transform(unit.isScale && unit.getArgs() != null && unit.getArgs().getImage_crop() != null
                            ? new ScaleBlurFitTransformation(unit.args.getImage_crop(), degree, taskInfo.getResolution())
                            : new BlurFitTransformation(degree, taskInfo.getResolution()))
                    .into((ImageView) helper.getView(R.id.iv_preview));

        } else {
            unit.setmIsReplaceMaterial(1);

            // No task info means no resolution for the transformation, so only the placeholder is
            // shown.
            if (taskInfo == null) {
                helper.setImageResource(R.id.iv_preview, R.mipmap.ic_preview_load_df);
            } else {
                Glide.with(mContext).load(unit.value)
                        .placeholder(R.mipmap.ic_preview_load_df)
                        .error(R.mipmap.ic_find_bao)
                        .transform(unit.isScale && unit.getArgs() != null && unit.getArgs().getImage_crop() != null
                                ? new ScaleBlurFitTransformation(unit.args.getImage_crop(), degree, taskInfo.getResolution())
                                : new BlurFitTransformation(degree, taskInfo.getResolution()))
                        .into((ImageView) helper.getView(R.id.iv_preview));
            }

            // A directly loaded value is also its own path.
            unit.mValuePath = unit.value;
        }

        if (mIsAdvanceStyle) {
            helper.addOnClickListener(R.id.iv_preview);
            addOnTouchListener(helper, R.id.iv_preview_contrast);
            helper.setVisible(R.id.iv_preview_contrast, !TextUtils.isEmpty(unit.value));
        } else {
            helper.setVisible(R.id.iv_preview_contrast, false);
        }
    }


    /**
     * Text cards show the template preview unrotated, and load nothing without task info.
     */
    private void configTextUnit(BaseViewHolder helper, ScenesUnit unit) {
        if (taskInfo != null) {
            Glide.with(mContext).load(unit.preview_url)
                    .placeholder(R.drawable.product_preview_text_df)
                    .error(R.drawable.product_preview_text_df)
                    .transform(new BlurFitTransformation(0, taskInfo.getResolution()))
                    .into((ImageView) helper.getView(R.id.iv_preview));
        }
    }

    private void configInvalidText(BaseViewHolder helper, ScenesUnit unit) {
        // Set on every bind, so a recycled card does not keep another unit's invalid marker.
        helper.setVisible(R.id.tv_preview_invalid, unit.bInvalid);
    }

    /**
     * Needs a non-null TaskInfo with its project file and attrs present; call it before binding or
     * refresh the list afterwards, since cards bound earlier keep their old sizes and styles.
     */
    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        restrictDuration = taskInfo.getProject_file().getAttrs().getComposition().getLoop_duration();
        mIsAdvanceStyle = "advance".equals(taskInfo.getProject_file().getAttrs().getType());
    }


    private void addOnTouchListener(final BaseViewHolder baseViewHolder, @IdRes final int id) {
        // Nothing is attached unless a touch listener is already set, so
        // setOnItemChildTouchListener must come before the cards are bound.
        if (baseViewHolder != null && getOnItemChildTouchListener() != null) {
            baseViewHolder.getView(id).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The position excludes headers so it indexes the data list, and the
                    // listener's return value decides whether the touch is consumed.
                    return getOnItemChildTouchListener().onItemChildTouch(motionEvent, EditPreviewAdapter.this, view, baseViewHolder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
    }

    private OnItemChildTouchListener mOnItemChildTouchListener;

    public void setOnItemChildTouchListener(OnItemChildTouchListener onItemChildTouchListener) {
        mOnItemChildTouchListener = onItemChildTouchListener;
    }

    public final OnItemChildTouchListener getOnItemChildTouchListener() {
        return mOnItemChildTouchListener;
    }

    /**
     * Touch counterpart to child clicks; the raw MotionEvent is passed with the touched view and
     * data position.
     */
    public interface OnItemChildTouchListener {
        boolean onItemChildTouch(MotionEvent event, BaseQuickAdapter adapter, View view, int position);
    }
}
