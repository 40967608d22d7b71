/*
 * Shows a grid of images, one cell per path string, each loaded through the Universal Image Loader
 * singleton. The constructor copies the given paths into a list of its own, so later changes to
 * the caller's list do not reach the grid. Each cell's view holder is stored as the view's tag and
 * read back when a view is recycled.
 */
package com.dorbeza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorbeza.R;
import com.dorbeza.util.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Created here and filled once by the constructor; its order gives the grid positions.
	 */
	private List<String> paths = new ArrayList<String>();

	private static class AlbumViewHolder {
		ImageView image;
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	public AlbumGridAdapter(Context context, List<String> paths) {
		this.paths.addAll(paths);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return paths == null ? 0 : paths.size();
	}

	public String getPath(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder = null;
		if (convertView == null) {
			holder = new AlbumViewHolder();
			convertView = inflater.inflate(R.layout.gridview_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.album_image);
			// on low-density screens the grid cells get a fixed 90dp size
			if (DialogUtil.dpToPx(1.0F) <= 2) {
				int durationInDp = DialogUtil.dpToPx(90.0F);
				holder.image.getLayoutParams().height = durationInDp;
				holder.image.getLayoutParams().width = durationInDp;
			}
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}

		String path = paths.get(position);

		// Memory and disk caching are both on, RGB_565 stores 2 bytes per pixel instead of the 4
		// of ARGB_8888, and IN_SAMPLE_INT shrinks large images by whole-number subsampling while
		// decoding.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// The same ImageView comes back when a cell is recycled, so each call asks the loader for
		// the new path on that view.
		ImageLoader.getInstance().displayImage(path, holder.image, options);

		return convertView;
	}

}
