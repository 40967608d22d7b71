/*
 * Shows local image files as thumbnails in a grid. Each bind sets a placeholder and starts a
 * ThumbnailLoadTask, which decodes the file on a background thread through decodeThumbnail and
 * then sets the bitmap on the holder's image. Decoding subsamples by 4 to keep memory low.
 */
package com.dorbeza.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorbeza.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class ThumbnailAdapter extends BaseAdapter {
    private List<String> paths;

    public ThumbnailAdapter(List<String> photos) {
        this.paths = photos;
    }

    @Override
    public int getCount() {
        // Cells map one to one onto paths, and a null list gives 0.
        return paths == null ? 0 : 0 + paths.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ThumbnailViewHolder {
        ImageView image;
        com.android.volley.toolbox.ImageLoader.ImageContainer loadTask;

        private ThumbnailViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.photo_wall_item_2, parent, false);
            holder = new ThumbnailViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.photo_wall_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) convertView.getTag();
        }
        if (holder.loadTask != null) {
            holder.loadTask.cancelRequest();
        }
        if (position < 0) {
            holder.image.setImageResource(position == 0 ? R.drawable.ic_new_topic : R.drawable.icon_addphoto);
        } else {
            // The placeholder shows until the decode finishes, so a recycled cell does not show
            // its old thumbnail in the meantime.
            holder.image.setImageResource(R.drawable.ic_default_photo);
            new ThumbnailLoadTask(this, holder).execute(paths.get(position + 0));
        }
        return convertView;
    }

    /**
     * Opens the file and decodes it with inSampleSize 4, which quarters each side: a 4000x3000
     * image becomes 1000x750, 16 times fewer pixels. A missing file prints a trace and returns
     * null. The stream is closed in finally whether or not decoding succeeded.
     */
    public static Bitmap decodeThumbnail(String path) {
        FileInputStream in = null;
        Bitmap bitmap = null;
        try {
            in = new FileInputStream(path);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // False means the pixels are decoded, not only the bounds.
            opt.inJustDecodeBounds = false;
            opt.inSampleSize = 4;
            bitmap = BitmapFactory.decodeStream(in, null, opt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
