/*
 * Shows video frame bitmaps in a strip, each at a fixed width, with the given margin only on the
 * outer side of the first and last frames.
 */
package com.tortadex.module_edit.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortadex.module_edit.R;

import java.util.List;

public class VideoFrameAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {
    private int width;
    private int margin;
    public VideoFrameAdapter(int layoutResId, List<Bitmap> data,int width,int margin) {
        super(layoutResId, data);

        this.width = width;
        this.margin = margin;
    }

    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        ImageView img = helper.getView(R.id.iv_frame);
        img.setImageBitmap(item);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) img.getLayoutParams();
        params.width = width;
        img.setLayoutParams(params);
        // With a single frame, position 0 takes the first branch, so it gets only the left margin.
        // Middle frames have both margins reset to clear recycled values.
        if(helper.getLayoutPosition()==0){
            params.leftMargin = margin;
            params.rightMargin = 0;
        }else if(helper.getLayoutPosition()==getData().size()-1){
            params.rightMargin = margin;
            params.leftMargin = 0;
        }else{
            params.leftMargin = 0;
            params.rightMargin = 0;
        }


    }
}
