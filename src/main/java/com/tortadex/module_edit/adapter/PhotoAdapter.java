/*
 * Grid adapter that shows image and video files as square thumbnails with a selection radio, and
 * decides whether a tap may select or deselect a file. onBindViewHolder wires the radio's click to
 * performClick and draws the cell with bindNormalData. performClick first rejects oversize files
 * and then applies the template limits held in mTaskInfo, countNum, allSelectedList and
 * PhotoIndex. Only then does it toggle the file in mSelectedList and report to
 * onSelectClickListener and mCallback. While mTaskInfo or its theme is null, only the size checks
 * apply, so setmTaskInfo and setCallback should be called before the user starts tapping.
 */
package com.tortadex.module_edit.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnemex.common.interfa.Callback;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.dialog.PrivilegeDialog;
import com.tortadex.lib_base.frame.Common2Adapter;
import com.tortadex.lib_base.model.PhotoIndex;
import com.tortadex.lib_base.util.AnimationUtil;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.Util;
import com.pelnemex.wxshare.util.ViewUtils;
import com.tortadex.lib_base.widgt.SquareLayout;
import com.tortadex.lib_base.widgt.ViewCallback;
import com.tortadex.module_edit.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends Common2Adapter<FileBase> {
    private Callback mDialogCallback;
    /**
     * Membership uses List.contains and remove, so FileBase equality decides whether a tapped item
     * counts as already selected. getSelectedList hands out this same list, and clearAllData
     * empties it in place.
     */
    private List<FileBase> mSelectedList = new ArrayList<>(); // 当前选中的媒体文件
    /**
     * Read only by the "advance" checks: each entry is one template slot, counted as filled when
     * its mShowName is non-empty, and indexed through PhotoIndex in chooseTypeLimit.
     */
    private List<FileBase> allSelectedList = new ArrayList<>(); // 当前所有选中的媒体文件
    /**
     * No method in this class assigns it, so select and performClick take their select-mode
     * branches and bindNormalData makes the radio visible.
     */
    private boolean bSelectMode = true;
    private ViewCallback<View> mCallback; // 点击回调
    private TaskInfo mTaskInfo;
    /**
     * Count already used, compared with the VIP material limit for non-"advance" themes;
     * performClick does not update it, so the caller keeps it current through setCountNum or
     * setCallback.
     */
    private int countNum = 0;
    private int mWidth;
    private boolean isTrange; // true 时隐藏选择按钮

    public PhotoAdapter(AppCompatActivity activity, int itemLayoutId, boolean isTrange) {
        super(activity, itemLayoutId);
        this.isTrange = isTrange;
    }


    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCallback(ViewCallback<View> callback, Callback mDialogCallback, int countNum) {
        mCallback = callback;
        this.mDialogCallback = mDialogCallback;
        this.countNum = countNum;
    }

    public List<FileBase> getSelectedList() {
        return mSelectedList;
    }

    public boolean isSelectMode() {
        return bSelectMode;
    }

    /**
     * Keeps the given list itself, so later taps change the caller's list too, and redraws every
     * cell so the radios match it.
     */
    public void setmSelectedList(List<FileBase> mSelectedList) {
        this.mSelectedList = mSelectedList;
        notifyDataSetChanged();
    }

    public List<FileBase> getAllSelectedList() {
        return allSelectedList;
    }

    public void setAllSelectedList(List<FileBase> allSelectedList) {
        this.allSelectedList = allSelectedList;
    }

    public TaskInfo getmTaskInfo() {
        return mTaskInfo;
    }

    public void setmTaskInfo(TaskInfo mTaskInfo) {
        this.mTaskInfo = mTaskInfo;
    }

    /**
     * 清空所有选中项
     */
    public void clearAllData() {
        // Both collections are emptied, not replaced, and no notify is sent here, so the caller
        // must refresh the grid afterwards.
        getData().clear();
        getSelectedList().clear();
    }


    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    /**
     * 变化选择状态
     */
    public void select(int position) {
        // Only the upper bound is checked; an index past the end is ignored.
        if (position >= getCount()) {
            return;
        }
        FileBase model = getItem(position);
        // Unlike performClick, this toggle skips the size and template limits and does not call
        // onSelectClickListener.
        if (isSelectMode()) {
            if (mSelectedList.contains(model)) {
                mSelectedList.remove(model);
            } else {
                mSelectedList.add(model);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View rowView) {
        return new NormalHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder vholder, int position) {
        NormalHolder holder = (NormalHolder) vholder;

        // Zeroes the radio's width on every bind; because width rather than visibility changes,
        // the VISIBLE set later in bindNormalData does not reveal it.
        if (isTrange) {
            holder.hideRadio();
        }
        FileBase model = getItem(position);

        bindNormalEvent(holder, model);
        bindNormalData(holder, model, isSelectMode());
    }

    /**
     * 绑定正常布局时候的事件
     */
    private void bindNormalEvent(final NormalHolder holder, final FileBase model) {
        //选中效果区域
        holder.ivRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the radio reacts to taps here; the cell's other views get no listener from
                // this adapter.
                performClick(holder, model);
                }
        });
    }

    public void bindNormalData(NormalHolder holder, FileBase info, boolean selectMode) {
        // Recycled cells keep old state, so selection, radio visibility, fog layer and duration
        // label are all reset on every bind.
        holder.ivRadio.setSelected(mSelectedList.contains(info));
        if (selectMode) {
            holder.ivRadio.setVisibility(View.VISIBLE);
        } else {
            holder.ivRadio.setVisibility(View.GONE);
        }
        holder.rlFogLayer.setVisibility(View.INVISIBLE);


        if (info instanceof ImageModel) {
            String path = info.mPreviewPath != null ? info.mPreviewPath : ImageDownloader.Scheme.FILE.wrap(info.mPath);

            RequestOptions options = new RequestOptions();
            // The placeholder depends on mPath, not on the loaded path: paths starting with "http"
            // get resource_df, anything else photo_df.
            if (info.mPath.startsWith("http")) {
                options = options
                        .centerCrop()
                        .placeholder(R.mipmap.resource_df)
                        .error(R.mipmap.resource_df);
            } else {
                options = options
                        .centerCrop()
                        .placeholder(R.mipmap.photo_df)
                        .error(R.mipmap.photo_df);
            }

            Glide.with(mActivity)
                    .load(path)
                    .apply(options)
                    .into(holder.ivIcon);

            // Hidden for images because a recycled cell may still show a previous video's
            // duration.
            holder.tvTime.setVisibility(View.GONE);
            holder.vTimeBackground.setVisibility(View.GONE);
        }

        if (info instanceof VideoModel) {
            String path = info.mPreviewPath != null ? info.mPreviewPath : ImageDownloader.Scheme.FILE.wrap(info.mPath);
            // Falls back to the static video icon instead of starting a Glide request when no path
            // is available.
            if (TextUtils.isEmpty(path)) {
                holder.ivIcon.setImageResource(R.mipmap.video_df);
            } else {
                RequestOptions options = new RequestOptions();
                if (info.mPath.startsWith("http")) {
                    options = options
                            .centerCrop()
                            .placeholder(R.mipmap.resource_df)
                            .error(R.mipmap.resource_df);
                } else {
                    options = options
                            .centerCrop()
                            .placeholder(R.mipmap.photo_df)
                            .error(R.mipmap.photo_df);
                }

                Glide.with(mActivity)
                        .load(path)
                        .apply(options)
                        .into(holder.ivIcon);
            }
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(Util.formatDuring2(((VideoModel) info).mDuration));
            holder.vTimeBackground.setVisibility(View.VISIBLE);
        }
    }


    public void performClick(NormalHolder holder, FileBase model) {
        if (isSelectMode()) {
            // 视频超过500m 不可导入
            if ((model instanceof VideoModel) && model.getFileSize() > 500L * 1024 * 1024) {
                WxBehaviorLog.getInstance().uploadLogRecord("importVideoOversize");
                Toast toast = Toast.makeText(GlobalApplication.getInstance(), R.string.video_over_size, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            // 图片超过20m 不可导入
            if ((model instanceof ImageModel) && model.getFileSize() > 20L * 1024 * 1024) {
                WxBehaviorLog.getInstance().uploadLogRecord("importPhotoOversize");
                String text = mActivity.getString(R.string.image_over_size);
                ToastUtil.showAtCenter(mActivity, text);
                return;
            }

            // Deselection is tested first, so a selected file that passed the size checks can
            // always be removed, even when the count or slot limits would block adding.
            if (mSelectedList.contains(model)) {//如果已经选中
                mSelectedList.remove(model);
                holder.ivRadio.setSelected(false);
                if (onSelectClickListener != null) {
                    onSelectClickListener.onSelectClick(model, false);
                }
            } else if (normalMaxChooseCountLimit()) { // 素材数提醒升级
                // VIP 或上限已为 100 时直接提示，否则弹出升级对话框
                if (VipManager.getInstance().isVip() || VipManager.getInstance().getMaterialLimitNum() == 100) {
                    WxBehaviorLog.getInstance().uploadLogRecord("materialOutOfLimit");
                    ToastUtil.showAtTop(mActivity, R.string.material_limit_100);
                } else {
                    showPrivilegeDialog();
                }
            } else if (advanceMaxChooseCountLimit()) {
                return;
            } else if (chooseTypeLimit(model)) {
                return;
            } else {
                // Reached only when every limit passed. The animation is cleared first so a
                // repeated tap restarts it from the beginning.
                mSelectedList.add(model);
                holder.ivRadio.setSelected(true);
                holder.ivRadio.clearAnimation();
                holder.ivRadio.startAnimation(AnimationUtil.getRadioSelectedAnimation());
                if (onSelectClickListener != null) {
                    onSelectClickListener.onSelectClick(model, true);
                }
            }
        }

        // Runs after the deselect, add and material-limit branches, and receives null rather than
        // a view.
        if (mCallback != null) {
            mCallback.execute(null);
        }

    }

    /**
     * 素材数量提醒升级
     */
    private void showPrivilegeDialog() {
        // The dialog gets the type key and the current limit as text. Purchase opens the VIP route
        // with fromPage "raiseMaterialLimit", slides in, logs and dismisses; close only logs and
        // dismisses.
        final PrivilegeDialog dialog = PrivilegeDialog.newInstance("type_material_limit",
                String.valueOf(VipManager.getInstance().getMaterialLimitNum()));
        dialog.setCallback(new PrivilegeDialog.Callback() {
            @Override
            public void doVipCommend() {
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "raiseMaterialLimit");
                RouterInstance.go("/topup/vip", bundle);
                if (null != mActivity) {
                    mActivity.overridePendingTransition(R.anim.translate_bottom_in, R.anim.no_change);
                }
                WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_purchaseVIP");

                dialog.dismiss();
            }

            @Override
            public void doCloseCommend() {
                WxBehaviorLog.getInstance().uploadLogRecord("click_moreMaterialDialog_cancel");

                dialog.dismiss();
            }

            @Override
            public void doDeleteCommend() {

            }
        });
        dialog.show(mActivity.getSupportFragmentManager(), "PrivilegeDialog");
    }

    /**
     * 普通模板素材个数限制
     */
    private boolean normalMaxChooseCountLimit() {
        // Applies only when a theme exists and its type is not "advance". With a limit of 30,
        // countNum 30 blocks the add and countNum 29 lets it pass.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && !mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            if (countNum >= VipManager.getInstance().getMaterialLimitNum()) {
                return true;
            }
        }
        return false;
    }

    /**
     * advance模板限制选择照片个数
     */
    private boolean advanceMaxChooseCountLimit() {
        // Counts slots whose mShowName is non-empty and blocks once that count reaches the list
        // size. With 3 slots, 3 named blocks and 2 named passes; an empty list gives 0 >= 0 and
        // also blocks.
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            int count = 0;
            for (FileBase model : allSelectedList) {
                if (model.mShowName != null && !model.mShowName.isEmpty()) {
                    count++;
                }
            }
            if (count >= allSelectedList.size()) {
                String formatText = String.format(mActivity.getString(R.string.photo_preview_count_tip), String.valueOf(allSelectedList.size()), String.valueOf(count));
                ToastUtil.showAtCenter(mActivity, formatText);
                return true;
            }
        }
        return false;

    }

    private boolean chooseTypeLimit(FileBase model) {
        if (mTaskInfo != null && mTaskInfo.getTheme() != null && mTaskInfo.getTheme().getTheme_type().equals("advance")) {
            // The slot at PhotoIndex's index must exist in allSelectedList. An image slot refuses
            // a video and a video slot refuses an image, while same-type picks pass.
            if (allSelectedList.get(PhotoIndex.getInstance().getIndex()) instanceof ImageModel && model instanceof VideoModel) {
                ToastUtil.showAtCenter(mActivity, mActivity.getString(R.string.product_advance_only_replace_image));

                return true;
            }
            if (allSelectedList.get(PhotoIndex.getInstance().getIndex()) instanceof VideoModel && model instanceof ImageModel) {
                ToastUtil.showAtCenter(mActivity, mActivity.getString(R.string.product_advance_only_replace_video));

                return true;
            }
        }
        return false;
    }


    /**
     * Told true after performClick adds a file and false after it removes one; select(int) does
     * not notify it.
     */
    private OnSelectClickListener onSelectClickListener;

    public interface OnSelectClickListener {
        void onSelectClick(FileBase model, boolean bSelected);
    }

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    private class NormalHolder extends Common2Adapter<FileBase>.ViewHolder {
        public SquareLayout squareLayout;
        public ImageView ivIcon;
        public ImageView ivRadio;
        public View rlFogLayer;
        public TextView tvTime;
        public View vTimeBackground;
        public int mRadioWidth;
        /**
         * Assigned only when isTrange is true, so showRadio and hideRadio rely on that flag.
         */
        private ViewGroup.LayoutParams mRadioParams;
        public final int mAnimationTime = 200;

        public NormalHolder(View view) {
            super();
            squareLayout = (SquareLayout) view.findViewById(R.id.sl_icon);
            ivIcon = (ImageView) view.findViewById(R.id.grid_icon);
            ivRadio = (ImageView) view.findViewById(R.id.iv_radio);
            rlFogLayer = view.findViewById(R.id.rl_fog_layer);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            vTimeBackground = view.findViewById(R.id.v_time_background);
            if (isTrange) {
                ViewUtils.measureView(ivRadio);                  // 要预先测量下，否则 getMeasuredWidth 会为0
                // Stored so showRadio can restore the width that hideRadio sets to 0.
                mRadioWidth = ivRadio.getMeasuredWidth();
                mRadioParams = ivRadio.getLayoutParams();
                hideRadio();
            }
        }

        public void showRadio() {
            mRadioParams.width = mRadioWidth;
            ivRadio.setLayoutParams(mRadioParams);
        }

        public void hideRadio() {
            mRadioParams.width = 0;
            ivRadio.setLayoutParams(mRadioParams);
        }
    }
}
