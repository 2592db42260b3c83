/*
 * Declares a multi-type list adapter for ScenesUnit items, mapping each unit's type string to one
 * of five view types, each registered with its own item layout. setTaskInfo reads the template's
 * loop duration, and whether its type is "advance", from the task's project file. setNormal and
 * setItemSelectClickListener store a mode flag and a selection callback.
 */
package com.tortadex.module_edit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.module_edit.R;

import java.util.List;

public class ProductUnitAdapter extends BaseQuickAdapter<ScenesUnit, BaseViewHolder>
{
    /**
     * View type ids returned by the delegate. Each must match a layout registered in the
     * constructor.
     */
    public final static int TYPE_TEXT = 1;
    public final static int TYPE_VIDEO = 2;
    public final static int TYPE_IMAGE = 3;

    public final static int TYPE_PLUS = 4;
    public final static int TYPE_INVALID = 5;
    private TaskInfo taskInfo;
    private OnItemSelectOperateClickListener mListener;
    private boolean mIsAdvanceStyle = false;
    private int restrictDuration;
    private boolean isNormal = true;

    public ProductUnitAdapter(List<ScenesUnit> data)
    {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<ScenesUnit>()
        {
            @Override
            protected int getItemType(ScenesUnit scenesUnit)
            {

                // A switch on a String throws if type is null. Any unlisted value, for example
                // "audio", falls to TYPE_IMAGE.
                switch (scenesUnit.type)
                {
                    case "plus":
                        return TYPE_PLUS;
                    case "invalid":
                        return TYPE_INVALID;
                    case "text":
                        return TYPE_TEXT;
                    case "video":
                        return TYPE_VIDEO;
                    default:
                        return TYPE_IMAGE;
                }
            }
        });

        // Each type returned by getItemType has a layout here, including the default TYPE_IMAGE,
        // so no unit lacks a layout.
        getMultiTypeDelegate().registerItemType(TYPE_IMAGE, R.layout.product_unit_image_item)
            .registerItemType(TYPE_VIDEO, R.layout.product_unit_video_item)
            .registerItemType(TYPE_TEXT, R.layout.product_unit_text_item)
            .registerItemType(TYPE_PLUS, R.layout.product_unit_plus_item)
            .registerItemType(TYPE_INVALID, R.layout.product_unit_invalid_item);
    }

    public void setTaskInfo(TaskInfo taskInfo)
    {
        this.taskInfo = taskInfo;
        // Requires the project file, its attrs and the composition to be non-null, or the call
        // throws before any field after taskInfo is set.
        restrictDuration =
            taskInfo.getProject_file().getAttrs().getComposition().getLoop_duration();
        mIsAdvanceStyle =
            "advance".equals(taskInfo.getProject_file().getAttrs().getType());
    }

    public void setNormal(boolean normal)
    {
        this.isNormal = normal;
    }

    public void setItemSelectClickListener(OnItemSelectOperateClickListener listener)
    {
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScenesUnit item)
    {

    }

    public interface OnItemSelectOperateClickListener
    {
        void onSelectControl(boolean willSelect, ScenesUnit value);
    }
}
