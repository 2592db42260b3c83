/*
 * Shows RatioBean options in a row, each with an icon and a label colored by selection state. A
 * tap marks every bean whose text equals the tapped item's text as selected, clears the rest,
 * redraws the list, and then tells the listener.
 */
package com.tortadex.module_edit.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortadex.module_product.bean.RatioBean;
import com.pelnemex.wxshare.util.ViewUtils;
import com.tortadex.module_edit.R;

import java.util.List;

public class RatioAdapter extends BaseQuickAdapter<RatioBean, BaseViewHolder> {
    private ItemListener listener;

    public RatioAdapter(List<RatioBean> data) {
        super(R.layout.product_ratio_item,data);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, RatioBean item) {
        ImageView img = helper.getView(R.id.img);
        TextView text = helper.getView(R.id.text);
        // The selected state picks the highlighted icon and blue text, and any other state picks
        // the plain icon and gray text.
        if(item.isSelect()){
            img.setImageResource(item.getImgSelectRes());
            text.setTextColor(text.getContext().getResources().getColor(R.color.btn_blue));
        }else{
            img.setImageResource(item.getImgRes());
            text.setTextColor(text.getContext().getResources().getColor(R.color.black_66));
        }
        text.setText(item.getText());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is matched by label text rather than identity, so beans with the same
                // text become selected together. The tapped item's text must be non-null.
                for (RatioBean datum : getData()) {
                    if(item.getText().equals(datum.getText())){
                        datum.setSelect(true);
                    }else{
                        datum.setSelect(false);
                    }
                }
                // A full refresh is needed because the previously selected row must also be
                // redrawn.
                notifyDataSetChanged();
                if(RatioAdapter.this.listener!=null){
                    RatioAdapter.this.listener.onClick(item);
                }
            }
        });
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // The first row gets no left margin and every later row gets 47 dp, which spaces the
        // options apart.
        if(helper.getAdapterPosition()==0){
            params.leftMargin = ViewUtils.dip2px(helper.itemView.getContext(), 0);
        }else{
            params.leftMargin = ViewUtils.dip2px(helper.itemView.getContext(), 47);
        }



    }

    public interface ItemListener{
        void onClick(RatioBean item);
    }
}
