/*
 * A generic RecyclerView adapter over a list the caller keeps. Every row inflates the one layout
 * given to the constructor into a BaseViewHolder, and subclasses supply fillItem to put an item's
 * data into it. Binding also attaches click and long-click handlers that call back through this
 * adapter, but only when the matching listener field is set at bind time. The list is held by
 * reference, so the caller must notify the adapter after changing it.
 */
package com.dorbeza.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    private List<T> items;
    private LayoutInflater inflater;
    private Context context;
    private int layoutResId;
    /**
     * Package-private so the holder click helpers in this package can read them; only the click
     * listener has a setter here.
     */
    ItemClickListener itemClickListener;
    ItemLongClickListener itemLongClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because holders come from inflateViewHolder, as long as a subclass does
        // not return another type there.
        bindItem((BaseViewHolder) holder, position);
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public interface ItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    /**
     * layoutResId is used for every row, whatever the viewType.
     */
    public BaseRecyclerAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(layoutResId, parent, false);
        return new BaseViewHolder(convertView);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        this.fillItem(holder, items.get(position), position);
        // Listeners are checked on each bind, so a listener set after a row is bound takes effect
        // only when that row is bound again.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new com.dorbeza.ui.adapter.HolderClickListener(this, holder));
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new com.dorbeza.ui.adapter.HolderLongClickListener(this, holder));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Subclasses fill the holder's views here; position is passed along with the item taken from
     * the list.
     */
    public abstract void fillItem(BaseViewHolder holder, T item, int position);

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
