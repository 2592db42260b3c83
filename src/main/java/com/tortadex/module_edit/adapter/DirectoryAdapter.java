/*
 * Binds folder models into directory list rows with a name, an item count and an icon. Each row
 * starts on a generic directory icon, which image and video folders replace with a cover loaded
 * through Glide. bindNormalData decides from its selected and instant arguments, together with the
 * adapter-wide bShowedRadio flag, whether the row's radio expands, collapses or stays.
 * NormalHolder stores the radio's measured width at construction, starts it at zero width, and
 * resizes it by rewriting its LayoutParams width either at once or through a 200 ms animation.
 */
package com.tortadex.module_edit.adapter;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortadex.lib_base.frame.Common2Adapter;
import com.pelnemex.tortadex.ui.model.ImageFolderModel;
import com.pelnemex.tortadex.ui.model.VideoFolderModel;
import com.pelnemex.wxshare.util.ViewUtils;
import com.tortadex.module_edit.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.melvovan.odbc.model.FolderModel;

public class DirectoryAdapter extends Common2Adapter<FolderModel> {

    /**
     * One flag for the whole adapter, not per row: it is the last radio state bindNormalData
     * animated to, and it suppresses a repeat animation toward the same state.
     */
    private boolean bShowedRadio = false;

    public DirectoryAdapter(AppCompatActivity activity, int num) {
        super(activity, num);
    }

    /**
     * Clears the backing list directly and notifies no one, so the caller has to trigger any
     * redraw.
     */
    public void clearAllData() {
        getData().clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NormalHolder normalHolder = (NormalHolder) holder;
        FolderModel model = getItem(position);
        bindNormalEvent(normalHolder, model);
        // Binding always passes selected=false and instant=false, so the only radio change it can
        // cause is a close animation, and only when bShowedRadio was left true by an earlier
        // selected bind.
        bindNormalData(normalHolder, model, false, false);
    }

    private void bindNormalEvent(NormalHolder normalHolder, FolderModel model) {
        normalHolder.ivRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Trace: instant=true expands the radio at once and keeps the arrow, leaving the flag
     * unchanged. Otherwise, (selected=true, flag=false) animates open and sets the flag; (false,
     * true) animates closed and clears it; the other two pairs do nothing. The arrow is gone only
     * for a selected, non-instant bind.
     */
    public void bindNormalData(NormalHolder holder, FolderModel model, boolean selected, boolean
            instant) {
        // 点按钮需要动画
        if (instant) {
            holder.showRadio();
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            if (selected && !bShowedRadio) {
                bShowedRadio = true;
                holder.showRadioWithAnimation();
            } else if (!selected && bShowedRadio) {
                bShowedRadio = false;
                holder.hideRadioWithAnimation();
            }
            holder.ivArrow.setVisibility(selected ? View.GONE : View.VISIBLE);
        }
        holder.tvName.setText(model.mShowName);
        String count = mActivity.getString(R.string.album_count, String.valueOf(model.mCount));
        holder.tvCount.setText(count);
        // Generic default set first so any folder type other than image or video still shows an
        // icon instead of a recycled row's old one.
        holder.ivIcon.setImageResource(R.mipmap.directory_df);
        if (model instanceof ImageFolderModel) {
            String imageUrl = ImageDownloader.Scheme.FILE.wrap(((ImageFolderModel) model).mCoverPath);
            if (TextUtils.isEmpty(imageUrl)) {
                holder.ivIcon.setImageResource(R.mipmap.album_df);
            } else {
                RequestOptions requestOptions = new RequestOptions();
                // Centre-cropped load in which the album default covers both the loading and the
                // failure states.
                requestOptions.centerCrop().placeholder(R.mipmap.album_df).error(R.mipmap.album_df);
                Glide.with(mActivity).load(imageUrl).apply(requestOptions).into(holder.ivIcon);
            }
        }
        // Same path for video folders with the video default; the cover path is wrapped as a file
        // URI before loading.
        if (model instanceof VideoFolderModel) {
            String imageUrl = ImageDownloader.Scheme.FILE.wrap(((VideoFolderModel) model).mCoverPath);
            if (TextUtils.isEmpty(imageUrl)) {
                holder.ivIcon.setImageResource(R.mipmap.video_df);
            } else {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop().placeholder(R.mipmap.video_df).error(R.mipmap.video_df);
                Glide.with(mActivity).load(imageUrl).apply(requestOptions).into(holder.ivIcon);
            }
        }
    }

    private class NormalHolder extends ViewHolder {

        public ImageView ivRadio, ivIcon, ivArrow;
        public TextView tvName, tvCount;
        public int mRadioWidth;
        public final int mAnimationTime = 200;
        private ViewGroup.LayoutParams mRadioParams;

        public NormalHolder(View rootView) {
            ivRadio = (ImageView) rootView.findViewById(R.id.iv_radio);
            ivIcon = (ImageView) rootView.findViewById(R.id.iv_item_icon);
            ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
            tvName = (TextView) rootView.findViewById(R.id.tv_item_name);
            tvCount = (TextView) rootView.findViewById(R.id.tv_item_count);
            // init
            ViewUtils.measureView(ivRadio);
            // Natural width captured once; showRadio and the open animation restore exactly this
            // value, and hideRadio right after makes every new row start collapsed.
            mRadioWidth = ivRadio.getMeasuredWidth();
            mRadioParams = ivRadio.getLayoutParams();
            hideRadio();
        }

        public void showRadio() {
            mRadioParams.width = mRadioWidth;
            ivRadio.setLayoutParams(mRadioParams);
        }

        public void hideRadio() {
            mRadioParams.width = 0;
            ivRadio.setLayoutParams(mRadioParams);
        }

        public void showRadioWithAnimation() {
            // Animates the width 0 to mRadioWidth with deceleration, writing each integer frame
            // into the shared params; a 40 px radio ends at exactly 40.
            ValueAnimator animator = ValueAnimator.ofInt(0, mRadioWidth).setDuration
                    (mAnimationTime);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRadioParams.width = (Integer) animation.getAnimatedValue();
                    ivRadio.setLayoutParams(mRadioParams);
                }
            });
            animator.start();
        }

        public void hideRadioWithAnimation() {
            // Reverse tween from the stored width to 0, hiding the radio by collapsing its width
            // rather than changing its visibility.
            ValueAnimator animator = ValueAnimator.ofInt(mRadioWidth, 0).setDuration
                    (mAnimationTime);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mRadioParams.width = (Integer) animation.getAnimatedValue();
                    ivRadio.setLayoutParams(mRadioParams);
                }
            });
            animator.start();
        }
    }
}
