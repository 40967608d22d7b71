/*
 * Shows a grid of photos from a list of URLs, with an optional extra "add" cell after the last
 * photo. Each cell's holder keeps its pending network request, which is cancelled before the cell
 * is bound again. getItem returns the position itself, not the URL.
 */
package com.dorbeza.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorbeza.R;
import com.dorbeza.net.ImageManager;

import java.util.List;

public class PhotoWallAdapter extends BaseAdapter {
	private List<String> photos;
	private boolean showAddButton=false;
	private int targetSize;

	private static class PhotoWallViewHolder {
		ImageView image;
		com.android.volley.toolbox.ImageLoader.ImageContainer loadTask;
	}

	public PhotoWallAdapter(List<String> photos,boolean showAddButton,int scaleRatio) {
		this.photos = photos;
		this.showAddButton=showAddButton;
		// scaleRatio is kept as targetSize and passed on to the image listener.
		this.targetSize = scaleRatio;
	}

	@Override
	public int getCount() {
		// For example, 3 photos with the add button give 4 cells: positions 0 to 2 are photos and
		// 3 is the add cell.
		return showAddButton?photos.size()+1:photos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoWallViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.photo_wall_item, parent, false);
			holder = new PhotoWallViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.photo_wall_item_image);
			convertView.setTag(holder);
		} else {
			holder = (PhotoWallViewHolder) convertView.getTag();
		}
		if (holder.loadTask != null) {
			holder.loadTask.cancelRequest();
		}
		// the extra last cell is the "add photo" button
		if (position == photos.size()&&showAddButton) {
			// No request is started here, so loadTask keeps the container already cancelled above.
			holder.image.setImageResource(R.drawable.icon_addphoto);
		} else {
			com.android.volley.toolbox.ImageLoader.ImageContainer task = ImageManager.load(photos.get(position),
					ImageManager.createImageListener(holder.image, parent.getContext().getResources().getDrawable(R.drawable.ic_default_photo), parent.getContext()
							.getResources().getDrawable(R.drawable.ic_default_photo), targetSize));
			// Kept so that the next bind of this cell can cancel the request.
			holder.loadTask = task;
		}
		return convertView;
	}

}
