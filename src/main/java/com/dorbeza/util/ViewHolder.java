/*
 * Holds one list row's inflated view and caches its child lookups, so adapters can reuse rows and
 * set content through chained calls. obtain either inflates a new row and tags it with a new
 * holder, or takes the holder back from a recycled row's tag. findView fills the cache on first
 * use, and every setter goes through it.
 */
package com.dorbeza.util;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbeza.net.ImageManager;

public class ViewHolder {

    private final SparseArray<View> views;

    private View itemView;

    private int position;

    private ViewHolder(Context context, ViewGroup viewGroup, int layoutId,
                       int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // attachToRoot is false: the parent's layout params apply, but the view is not added,
        // which is left to the adapter.
        itemView = LayoutInflater.from(context)
                .inflate(layoutId, viewGroup, false);
        itemView.setTag(this);
    }

    /**
     * A recycled convertView must have come from this method, since its tag is cast to ViewHolder.
     * layoutId is ignored on reuse, so the row keeps the layout it was first inflated with.
     */
    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A missing id caches null, so the lookup is repeated on the next call rather than
        // remembered.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Setters cast the found view, so an id belonging to another view type throws
     * ClassCastException; each setter returns this for chaining.
     */
    public ViewHolder setText2(int viewId, String text) {
        TextView tv = (TextView) findView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor2(int viewId, int textColor) {
        TextView tv = (TextView) findView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public ViewHolder setImageVisibility(int viewId, int visibility) {
        ImageView iv = (ImageView) findView(viewId);
        iv.setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView iv = (ImageView) findView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String path) {
        // With a null path the view is cleared, so a recycled row does not keep the
        // previous item's image.
        if (path == null) {
            Log.e("ViewHolder", "Cannot load null image url");
            ImageView iv = (ImageView) findView(viewId);
            iv.setImageDrawable(null);
        } else {
            ImageView iv = (ImageView) findView(viewId);

            ImageManager.load(path, ImageManager.createImageListener(iv, null, null));
        }
        return this;

    }

    public ViewHolder setImageUri(int viewId, String path) {
        // A null path only logs and leaves the view as it was, unlike setImageUrl, which clears
        // it.
        if (path == null) {
            Log.e("ViewHolder", "Cannot set null image uri");
        } else {
            ImageView iv = (ImageView) findView(viewId);
            try {
                ImageLoader imageLoader = ImageLoader.getInstance(4, ImageLoader.TaskOrder.LIFO);
                imageLoader.loadImage(path, iv);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return this;

    }
}
