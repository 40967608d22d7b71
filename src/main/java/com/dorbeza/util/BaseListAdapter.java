/*
 * Supplies a list adapter over a caller-owned list, where subclasses only fill in one row. getView
 * obtains a holder for the row layout through ViewHolder.obtain, passes it with the item at that
 * position to convert, and returns the holder's item view.
 */
package com.dorbeza.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;

    protected LayoutInflater inflater;

    /**
     * Stored as given and not copied, so changes to the list show up on the next getCount call.
     */
    protected List<T> data;

    protected final int layoutResId;

    public BaseListAdapter(Context context, List<T> data, int layoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.data = data;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the index rather than the identity of the
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = obtainHolder(position, convertView, parent);
        convert(holder, getItem(position));
        return holder.getItemView();
    }

    private ViewHolder obtainHolder(int position, View convertView,
                                    ViewGroup parent) {
        return ViewHolder.obtain(context, convertView, parent, layoutResId,
                position);
    }

    /** 填充内容 */
    public abstract void convert(ViewHolder holder, T data);

}
