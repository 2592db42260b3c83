/*
 * Binds each rights entry into a topup_item_vip_right row, taking its icon and its title text from
 * resource IDs. It then resets the row's left and right margins according to its position in the
 * list. Finally it caps the title's width in ems according to the current language.
 */
package com.tortadex.module_topup.page.vip;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.common.LocalEnvUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.data.VIPRightsData;

import java.util.List;

public class VIPRightsAdapter extends BaseQuickAdapter<VIPRightsData.VIPRightsBean, BaseViewHolder> {
    private static final String TAG = "VIPRightsAdapter";

    public VIPRightsAdapter(List<VIPRightsData.VIPRightsBean> data) {
        super(R.layout.topup_item_vip_right, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPRightsData.VIPRightsBean item) {
        Context context = helper.itemView.getContext();
        ImageView imgVip = helper.getView(R.id.iv_right);
        TextView tvName = helper.getView(R.id.tv_rights);

        // getRes and getTitle are resource IDs, not literal values, so the title is resolved
        // through the row's context.
        imgVip.setImageResource(item.getRes());
        tvName.setText(context.getString(item.getTitle()));

        // Margins are rewritten on every bind because row views are recycled and may carry margins
        // from an earlier position. The first row gets only a left margin, the last row gets both,
        // and the others get only a left margin. For example, with 3 items, position 2 gets dp_20
        // on both sides. With a single item, position 0 takes the first branch and gets no right
        // margin.
        if (helper.getAdapterPosition() == 0) {
            // The cast requires the row to sit directly inside a RecyclerView.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            lp.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
            lp.rightMargin = 0;
            helper.itemView.setLayoutParams(lp);
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams());
            lp.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
            lp.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
            helper.itemView.setLayoutParams(lp);
        } else {
            RecyclerView.LayoutParams lp = ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams());
            lp.rightMargin = 0;
            lp.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
            helper.itemView.setLayoutParams(lp);
        }

        // The language match ignores case. Chinese titles may be up to 10 ems wide and every other
        // language is capped at 5 ems.
        if ("zh".equalsIgnoreCase(LocalEnvUtil.getLanguage())) {
            tvName.setMaxEms(10);
        } else {
            tvName.setMaxEms(5);
        }
    }
}
