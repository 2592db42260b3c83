/*
 * BaseQuickAdapter over preference labels that fills main_item_user_preference for each item; the
 * selection is read from each entity and not kept here.
 */
package com.tortadex.module_main.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.framework.persistence.data.UserPreferenceLabelEntity;
import com.melvovan.module_main.R;

import java.util.List;

/**
 * Labels of one user-preference step: image, name and the selected state.
 */
public class UserPreferenceAdapter extends BaseQuickAdapter<UserPreferenceLabelEntity, BaseViewHolder> {

    public UserPreferenceAdapter(List<UserPreferenceLabelEntity> data) {
        super(R.layout.main_item_user_preference, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPreferenceLabelEntity item) {
        // Null entries are skipped, leaving the recycled view unchanged.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_label_name, item.getTagName());
        // The selected state is set on the whole item so selector drawables in the layout can show
        // it; after toggling an entity, the item must be notified before it redraws.
        helper.itemView.setSelected(item.isSelected());
        ImageView image = helper.getView(R.id.iv_label_image);
        Glide.with(image.getContext())
                .load(item.getImageUrl())
                .into(image);
    }
}
