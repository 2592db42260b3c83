/*
 * Binds duration choices as selectable tags spaced so that five 50dp tags fill the screen width
 * between 16dp edges. Each tag shows its time, reflects its selected flag, and reports taps
 * through the base adapter's child-click listener.
 */
package com.tortadex.module_edit.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortadex.lib_base.bean.DurationSelectBean;
import com.tortadex.module_edit.R;

import java.util.List;

public class MaterialDurationAdapter extends BaseQuickAdapter<DurationSelectBean, BaseViewHolder> {
    private List<DurationSelectBean> durationList;

    private int screenWidth;

    public MaterialDurationAdapter(List<DurationSelectBean> durationList, int screenWidth) {
        super(R.layout.product_item_material_duration, durationList);
        this.durationList = durationList;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getItemCount() {
        return durationList.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, DurationSelectBean item) {
        Context context = helper.itemView.getContext();
        // Five tags have four gaps, each made of two offsets, hence the division by 8. With
        // screenWidth 1080 px at 3 px per dp: (1080 - 96 - 750) / 8 = 29.25, which truncates to
        // 29.
        int offset = (int) ((screenWidth - context.getResources().getDimension(R.dimen.dp_16) * 2 -
                context.getResources().getDimension(R.dimen.dp_50) * 5)/8.0);

        // The first item gets a 16dp left edge, the last a 16dp right edge, and the others an
        // offset on both sides; a one-item list takes only the first-item margins.
        if (helper.getAdapterPosition() == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

            layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_16);
            layoutParams.rightMargin = offset;
            helper.itemView.setLayoutParams(layoutParams);
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

            layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_16);
            layoutParams.leftMargin = offset;
            helper.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

            layoutParams.rightMargin = offset;
            layoutParams.leftMargin = offset;
            helper.itemView.setLayoutParams(layoutParams);
        }

        helper.setText(R.id.tv_selected_duration_tag, item.getTime());
        // The selected flag drives the tag's selected drawable state.
        helper.getView(R.id.tv_selected_duration_tag).setSelected(item.isbSelect());

        helper.addOnClickListener(R.id.tv_selected_duration_tag);
    }
}
