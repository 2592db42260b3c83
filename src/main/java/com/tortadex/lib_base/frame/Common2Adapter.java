package com.tortadex.lib_base.frame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of the album lists and grids (ListView/GridView): every row is inflated from one
 * layout, gets a ViewHolder from onCreateViewHolder once and is bound by onBindViewHolder.
 */
public abstract class Common2Adapter<T> extends BaseAdapter {
    protected AppCompatActivity mActivity;
    private final int mLayoutId;
    private final List<T> mData = new ArrayList<>();

    public Common2Adapter(AppCompatActivity activity, int layoutId) {
        mActivity = activity;
        mLayoutId = layoutId;
    }

    public List<T> getData() {
        return mData;
    }

    /** Appends the items; the caller refreshes the view. */
    public void addData(Collection<? extends T> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(mLayoutId, parent, false);
            holder = onCreateViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    public abstract ViewHolder onCreateViewHolder(View view);

    public abstract void onBindViewHolder(ViewHolder holder, int position);

    /** Holds the views of one row. */
    public class ViewHolder {
    }
}
