/*
 * Shows a grid of image and video thumbnails and lets the user pick items, enforcing a video size
 * cap, a material-count limit tied to VIP status and a cap on the overall selection. Data arrives
 * through addData. The caller supplies the shared allSelectedList, which drives each row's checked
 * state and badge number, and a countNum that is compared with the VipManager limit. Clicks are
 * wired in bindNormalEvent: a radio tap runs performClick, which updates mSelectedList, tells the
 * OnSelectClickListener and then runs mCallback, while an icon tap reports a preview or single
 * click by position. setAllSelectedList must be called before the first bind, because
 * bindNormalData reads that list.
 */
package com.tortadex.module_edit.page.new_album.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.interfa.Callback;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.lib_base.dialog.PrivilegeDialog;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.lib_base.util.Util;
import com.pelnemex.wxshare.util.ViewUtils;
import com.tortadex.lib_base.widgt.SquareLayout;
import com.tortadex.lib_base.widgt.ViewCallback;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.databinding.ProductItemPhotoBinding;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.melvovan.odbc.model.FileBase;
import com.melvovan.odbc.model.ImageModel;
import com.melvovan.odbc.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class NewPhotoAdapter extends RecyclerView.Adapter<NewPhotoAdapter.NormalHolder> {
    /**
     * Backing items in display order; both addData overloads append here without notifying, so the
     * caller refreshes the view after changing the data.
     */
    protected List<FileBase> mDatas = new ArrayList<>();
    /**
     * Supplied by the caller and kept by reference; its membership and order decide each row's
     * checked state and badge number, and its size is compared with maxLeftCount before an add.
     */
    private List<FileBase> allSelectedList;
    /**
     * Items picked in this adapter; performClick, NormalHolder.setSelect and select add or remove
     * entries, and getSelectedList hands out this same list instance.
     */
    private List<FileBase> mSelectedList = new ArrayList<>();
    /**
     * Starts true; when false, radio taps change nothing and bindNormalData hides the radio.
     */
    private boolean bSelectMode = true;
    LayoutInflater inflater;
    /**
     * Set by the caller; normalMaxChooseCountLimit compares it with the VIP material limit, and
     * the adapter does not change it when an item is added or removed.
     */
    private int countNum = 0;
    private OnSelectClickListener onSelectClickListener;
    private AppCompatActivity mActivity;
    private ViewCallback<View> mCallback;
    private Callback mDialogCallback;
    /**
     * When true, the radio is collapsed to zero width and an icon tap goes to onSingleClick
     * instead of onPreviewClick.
     */
    private boolean isTrange;
    private int mWidth;
    /**
     * Upper bound on allSelectedList.size(): with the default 100, once 100 items are in that list
     * a further add is refused with the key_material_limit toast.
     */
    private int maxLeftCount = 100;
    /**
     * Set while the privilege dialog is open so repeated taps at the limit do not stack dialogs;
     * the dialog's dismiss listener clears it.
     */
    private boolean vipDialogShowFlag = false;

    public NewPhotoAdapter(AppCompatActivity activity, boolean isTrange) {
        this.mActivity = activity;
        this.isTrange = isTrange;
    }

    public NewPhotoAdapter(AppCompatActivity activity, boolean isTrange, int maxLeftCount) {
        this.mActivity = activity;
        this.isTrange = isTrange;
        this.maxLeftCount = maxLeftCount;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    public int getCountNum() {
        return countNum;
    }

    /**
     * The countNum given here overwrites any value stored earlier by setCountNum.
     */
    public void setCallback(ViewCallback<View> callback, Callback dialogCallback, int countNum) {
        this.mCallback = callback;
        this.mDialogCallback = dialogCallback;
        this.countNum = countNum;
    }

    public List<FileBase> getSelectedList() {
        return mSelectedList;
    }


    public boolean isSelectMode() {
        return bSelectMode;
    }

    /**
     * Swaps in the caller's list as the live selection, with no copy, and rebinds every row.
     */
    public void setmSelectedList(List<FileBase> list) {
        this.mSelectedList = list;
        notifyDataSetChanged();
    }

    public List<FileBase> getAllSelectedList() {
        return allSelectedList;
    }

    public void setAllSelectedList(List<FileBase> allSelectedList) {
        this.allSelectedList = allSelectedList;
    }

    public void addData(List<? extends FileBase> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public void addData(FileBase data) {
        if (data != null) {
            mDatas.add(data);
        }
    }

    public List<FileBase> getData() {
        return mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    /**
     * Clears the selection list in place, so a caller holding the reference from getSelectedList
     * sees it emptied too; like addData, this does not notify.
     */
    public void clearAllData() {
        mDatas.clear();
        getSelectedList().clear();
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    /**
     * Toggles the item at position in mSelectedList without the size, VIP or count checks of
     * performClick and without calling the listener; positions at or past the end are ignored.
     */
    public void select(int position) {
        if (position >= mDatas.size()) {
            return;
        }
        FileBase model = mDatas.get(position);
        if (isSelectMode()) {
            if (mSelectedList.contains(model)) {
                mSelectedList.remove(model);
            } else {
                mSelectedList.add(model);
            }
            notifyDataSetChanged();
        }
    }


    public FileBase getItem(int position) {
        return mDatas.get(position);
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the activity's inflater; the holder then finds its child views by id.
        ProductItemPhotoBinding binding = DataBindingUtil.inflate(mActivity.getLayoutInflater(), R.layout.product_item_photo, parent, false);
        return new NormalHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
        holder.itemView.setTag(position);
        // Collapse the radio again on each bind, because a recycled holder may have had showRadio
        // called on it.
        if(isTrange){
            holder.hideRadio();
        }
        // Listeners are re-attached on every bind so that they capture this row's model rather
        // than a recycled one.
        FileBase model = getItem(position);
        bindNormalEvent(holder, model);
        bindNormalData(holder, model, isSelectMode());

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private void bindNormalEvent(final NormalHolder holder, final FileBase model) {
        // The icon listener passes getAdapterPosition, which is RecyclerView.NO_POSITION (-1) if
        // the holder is no longer bound.
        holder.ivRadio.setOnClickListener(v -> performClick(holder, model));
        holder.ivIcon.setOnClickListener(v -> {
            if (onSelectClickListener != null) {
                if(isTrange){
                    onSelectClickListener.onSingleClick(holder.getAdapterPosition());
                }else {
                    onSelectClickListener.onPreviewClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * One grid cell's views; setSelect applies the same selection rules as performClick but reads
     * its item from getAdapterPosition.
     */
    public class NormalHolder extends RecyclerView.ViewHolder {
        private ProductItemPhotoBinding mBinding;
        public final int mAnimationTime = 200;
        public SquareLayout squareLayout;
        public ImageView ivIcon;
        public ImageView ivRadio;
        public TextView tvRadioIndex;
        public View rlFogLayer;
        public TextView tvTime;
        public View vTimeBackground;
        public int mRadioWidth;
        private ViewGroup.LayoutParams mRadioParams;

        public NormalHolder(ProductItemPhotoBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            squareLayout = itemView.findViewById(R.id.sl_icon);
            ivIcon = itemView.findViewById(R.id.grid_icon);
            ivRadio = itemView.findViewById(R.id.iv_radio);
            tvRadioIndex = itemView.findViewById(R.id.tv_ratio_index);
            rlFogLayer = itemView.findViewById(R.id.rl_fog_layer);
            tvTime = itemView.findViewById(R.id.tv_time);
            vTimeBackground = itemView.findViewById(R.id.v_time_background);
            // The radio's natural width is measured once, so that showRadio can restore it after
            // hideRadio sets the width to 0; mRadioParams is assigned only here, so showRadio and
            // hideRadio need isTrange to be true.
            if(isTrange){
                ViewUtils.measureView(ivRadio);
                mRadioWidth=ivRadio.getMeasuredWidth();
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

        public void setSelect() {
            int position = getAdapterPosition();
            FileBase data = getItem(position);
            if (isSelectMode()) {
                if (data instanceof VideoModel) {
                    // 500 * 1024 * 1024 = 524,288,000 bytes; a larger video is refused with a
                    // centred toast, and the early return skips mCallback.
                    if (data.getFileSize() > 500 * 1024 * 1024) {
                        WxBehaviorLog.getInstance().uploadLogRecord("importVideoOversize");
                        Toast toast = Toast.makeText(GlobalApplication.getInstance(), R.string.video_over_size, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                }

                if (mSelectedList.contains(data)) {
                    mSelectedList.remove(data);
                    ivRadio.setSelected(false);
                    if (onSelectClickListener != null) {
                        onSelectClickListener.onSelectClick(data, false);
                    }
                } else {
                    if (normalMaxChooseCountLimit()) {
                        if (VipManager.getInstance().isVip() || VipManager.getInstance().getMaterialLimitNum() == 100) {
                            WxBehaviorLog.getInstance().uploadLogRecord("materialOutOfLimit");
                            ToastUtil.showAtTop(mActivity, R.string.material_limit_100);
                        } else {
                            showPrivilegeDialog();
                        }
                    } else {
                        if (allSelectedList.size() >= maxLeftCount) {
                            ToastUtil.showAtTop(mActivity, R.string.key_material_limit);
                        } else {
                            mSelectedList.add(data);
                            ivRadio.setSelected(true);
                            if (onSelectClickListener != null) {
                                onSelectClickListener.onSelectClick(data, true);
                            }
                        }

                    }
                }
            }

            if (mCallback != null) {
                mCallback.execute(null);
            }
        }
    }

    public void bindNormalData(NormalHolder holder, FileBase model, boolean selectMode) {

        // Set from mSelectedList first, then overwritten at the end of the block by
        // allSelectedList membership, so the shared list decides what is shown.
        holder.ivRadio.setSelected(mSelectedList.contains(model));

        if (selectMode) {
            holder.ivRadio.setVisibility(View.VISIBLE);
        } else {
            holder.ivRadio.setVisibility(View.GONE);
        }
        holder.rlFogLayer.setVisibility(View.INVISIBLE);
        {// bindCommonData
            if (model instanceof ImageModel) {
                String path;
                if (model.mPreviewPath != null) {
                    path = model.mPreviewPath;
                } else {
                    path = ImageDownloader.Scheme.FILE.wrap(model.mPath);
                }
                RequestOptions options = new RequestOptions();
                // Remote items, whose mPath starts with "http", use resource_df as placeholder and
                // error image; local ones use photo_df.
                if (model.mPath.startsWith("http")) {
                    options.centerCrop().placeholder(R.mipmap.resource_df).error(R.mipmap.resource_df);
                } else {
                    options.centerCrop().placeholder(R.mipmap.photo_df).error(R.mipmap.photo_df);
                }
                Glide.with(mActivity).load(path).apply(options).into(holder.ivIcon);
                // Images have no duration, so the time label and its background are hidden on
                // cells that were recycled from a video.
                holder.tvTime.setVisibility(View.GONE);
                holder.vTimeBackground.setVisibility(View.GONE);
            }
            if (model instanceof VideoModel) {
                String path;
                if (model.mPreviewPath != null) {
                    path = model.mPreviewPath;
                } else {
                    path = ImageDownloader.Scheme.FILE.wrap(model.mPath);
                }
                // An empty path shows the default video image; the selection badge is still updated below.
                if (TextUtils.isEmpty(path)) {
                    holder.ivIcon.setImageResource(R.mipmap.video_df);
                } else {
                    RequestOptions options = new RequestOptions();
                    if (model.mPath.startsWith("http")) {
                        options.centerCrop().placeholder(R.mipmap.resource_df).error(R.mipmap.resource_df);
                    } else {
                        options.centerCrop().placeholder(R.mipmap.photo_df).error(R.mipmap.photo_df);
                    }
                    Glide.with(mActivity).load(path).apply(options).into(holder.ivIcon);
                }
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(Util.formatDuring2(((VideoModel) model).mDuration));
                holder.vTimeBackground.setVisibility(View.VISIBLE);
            }
            // Writes the selected flag back onto the model itself from allSelectedList membership.
            if (allSelectedList.indexOf(model) < 0) {
                model.select = false;
            } else {
                model.select = true;
            }
            holder.ivRadio.setSelected(model.select);
            holder.tvRadioIndex.setVisibility(model.select ? View.VISIBLE : View.GONE);
            // The badge shows the 1-based position in allSelectedList, so the third entry shows
            // "3"; for an unselected model indexOf gives -1 and the text becomes "0", but the
            // badge is hidden in that case.
            holder.tvRadioIndex.setText(allSelectedList.indexOf(model) + 1 + "");
        }
    }

    /**
     * onSelectClick fires after an item is added to or removed from mSelectedList; onPreviewClick
     * and onSingleClick receive the adapter position of a tapped icon.
     */
    public interface OnSelectClickListener {
        void onSelectClick(FileBase model, boolean isChecked);

        void onPreviewClick(int index);

        void onSingleClick(int index);
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.onSelectClickListener = listener;
    }


    /**
     * Checks run in this order: oversize video, then removal if the item is already selected, then
     * countNum against the VIP limit, then allSelectedList against maxLeftCount, and only then the
     * add. Example: countNum 20 with limit 20 for a non-VIP user opens the privilege dialog;
     * countNum 5 with limit 20 while allSelectedList holds 100 of maxLeftCount 100 shows
     * key_material_limit.
     */
    public void performClick(NormalHolder holder, FileBase model) {
        if (isSelectMode()) {
            if (model instanceof VideoModel) {
                if (model.getFileSize() > 500 * 1024 * 1024) {
                    WxBehaviorLog.getInstance().uploadLogRecord("importVideoOversize");
                    Toast toast = Toast.makeText(GlobalApplication.getInstance(), R.string.video_over_size, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }

            // Removal skips the limit checks, so a user who is at a limit can still free a slot.
            if (mSelectedList.contains(model)) {
                mSelectedList.remove(model);
                holder.ivRadio.setSelected(false);
                if (onSelectClickListener != null) {
                    onSelectClickListener.onSelectClick(model, false);
                }
            } else {
                if (normalMaxChooseCountLimit()) {
                    // A VIP user, or one whose limit is already 100, only sees the cap message;
                    // other users get the upgrade dialog.
                    if (VipManager.getInstance().isVip() || VipManager.getInstance().getMaterialLimitNum() == 100) {
                        WxBehaviorLog.getInstance().uploadLogRecord("materialOutOfLimit");
                        ToastUtil.showAtTop(mActivity, R.string.material_limit_100);
                    } else {
                        showPrivilegeDialog();
                    }
                } else {
                    if (allSelectedList.size() >= maxLeftCount) {
                        ToastUtil.showAtTop(mActivity, R.string.key_material_limit);
                    } else {
                        mSelectedList.add(model);
                        holder.ivRadio.setSelected(true);
                        if (onSelectClickListener != null) {
                            onSelectClickListener.onSelectClick(model, true);
                        }
                    }

                }
            }
        }

        // Runs after accepted and refused taps alike (the oversize return excepted), so the caller
        // can refresh countNum and its own views.
        if (mCallback != null) {
            mCallback.execute(null);
        }
    }

    /**
     * Opens the dialog with the current material limit as its argument. The upgrade action opens
     * the "/topup/vip" route with fromPage "raiseMaterialLimit", plays the bottom-in transition
     * and dismisses; the cancel action logs and dismisses.
     */
    private void showPrivilegeDialog() {
        if (vipDialogShowFlag) {
            return;
        }
        vipDialogShowFlag = true;
        PrivilegeDialog dialog = PrivilegeDialog.newInstance("type_material_limit",
                String.valueOf(VipManager.getInstance().getMaterialLimitNum()));
        dialog.setCallback(new PrivilegeDialog.Callback() {
            @Override
            public void doVipCommend() {
                Bundle bundle = new Bundle();
                bundle.putString("fromPage", "raiseMaterialLimit");
                RouterInstance.go("/topup/vip", bundle);
                if (mActivity != null) {
                    // 设置启动和退出的动画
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
        }).show(mActivity.getSupportFragmentManager(), "PrivilegeDialog");
        // Clearing the flag on any dismissal lets the dialog open again on a later tap at the
        // limit.
        dialog.setOnDismissListener((di) -> vipDialogShowFlag = false);
    }

    /**
     * True once countNum reaches the limit: countNum 10 with limit 10 gives true, and 9 gives
     * false.
     */
    private boolean normalMaxChooseCountLimit() {
        return countNum >= VipManager.getInstance().getMaterialLimitNum();
    }

}
