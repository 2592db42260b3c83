/*
 * BaseQuickAdapter that inflates main_item_topic for each item and fills it in convert; the list
 * passed in becomes the adapter's data.
 */
package com.tortadex.module_main.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvovan.module_main.R;
import com.pelnemex.tortadex.viewmodel.livedata.TopicInfo;

import java.util.List;

/**
 * Cards of the topic collection grid (SelectedThemeActivity, CreativeFragment): cover image,
 * topic name and template count.
 */
public class TopicAdapter extends BaseQuickAdapter<TopicInfo, BaseViewHolder> {

    public TopicAdapter(List<TopicInfo> data) {
        super(R.layout.main_item_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicInfo item) {
        // A null entry leaves the recycled view showing whatever it held before.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_topic_name, item.topic_name);
        // Converted to text because the int overload of setText treats its argument as a string
        // resource id.
        helper.setText(R.id.tv_topic_count, String.valueOf(item.theme_count));
        ImageView cover = helper.getView(R.id.iv_topic_cover);
        Glide.with(cover.getContext())
                .load(item.cover)
                .placeholder(R.drawable.post_cover_df)
                .into(cover);
    }
}
