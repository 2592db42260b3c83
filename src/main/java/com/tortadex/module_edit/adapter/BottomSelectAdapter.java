/*
 * Renders BottomItem entries as icon-and-label cells in a RecyclerView, dims items that are
 * unavailable, and forwards clicks on enabled items to an optional ItemListener.
 */
package com.tortadex.module_edit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortadex.lib_base.bean.BottomItem;
import com.tortadex.module_edit.R;

import java.util.List;

public class BottomSelectAdapter extends BaseQuickAdapter<BottomItem, BaseViewHolder> {

    private ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public BottomSelectAdapter(List<BottomItem> data) {
        super(R.layout.product_item_bottom_layout, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BottomItem item) {
        ImageView imageView = helper.getView(R.id.img);
        TextView textView = helper.getView(R.id.text);
        textView.setText(item.getText());
        imageView.setImageResource(item.getImgRes());
        // Full opacity needs both flags; an item that is enabled but not useful is dimmed to 0.6
        // yet still takes clicks below.
        if (item.isEnable() && item.isUseful()) {
            imageView.setAlpha(1.0f);
            textView.setAlpha(1.0f);
        } else {
            imageView.setAlpha(0.6f);
            textView.setAlpha(0.6f);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped for disabled items and when no listener has been set.
                if (item.isEnable() && listener!=null){
                    listener.onClick(item);
                }
            }
        });


        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Both branches set the margin because a recycled view keeps the margin of its previous
        // item: the first cell gets a dp_8 left inset and every later cell gets dp_30.
        if (helper.getAdapterPosition() == 0) {
            layoutParams.leftMargin = (int) helper.itemView.getContext().getResources().getDimension(R.dimen.dp_8);
        } else {
            layoutParams.leftMargin = (int) helper.itemView.getContext().getResources().getDimension(R.dimen.dp_30);
        }
    }

    //监听器
    public interface ItemListener {
        /**
         * Called with the tapped item, and only when that item is enabled.
         */
        void onClick(BottomItem item);
    }
}
