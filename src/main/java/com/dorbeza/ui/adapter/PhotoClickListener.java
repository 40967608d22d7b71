package com.dorbeza.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorbeza.R;

import java.util.ArrayList;

/**
 * Handles a tap on one photo cell by changing PhotoChooseAdapter's shared selection and updating
 * this cell's icon and overlay directly. In single-choice mode a tap does something only when a
 * SingleSelectListener is set. In multi-choice mode a path can be added only while selected plus
 * existingCount is below 9; with existingCount 3 and 6 selected the sum is 9, so a toast shows
 * instead. The count listener hears of every multi-choice tap, refused ones included.
 */
class PhotoClickListener implements View.OnClickListener {

	final String path;
	final ImageView selectIcon;
	final ImageView image;
	final PhotoChooseAdapter owner;

	PhotoClickListener(PhotoChooseAdapter owner, String path, ImageView selectIcon, ImageView image) {
		this.owner = owner;
		this.path = path;
		this.selectIcon = selectIcon;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		if (owner.singleChoice) {
			if (owner.singleSelectListener != null) {
				if (PhotoChooseAdapter.selectedPhotos == null) {
					PhotoChooseAdapter.selectedPhotos = new ArrayList<String>();
				}
				// Clearing before adding keeps exactly one path selected in single-choice mode.
				PhotoChooseAdapter.selectedPhotos.clear();
				PhotoChooseAdapter.selectedPhotos.add(path);
				owner.singleSelectListener.onSingleSelected();
			}
		} else {
			if (PhotoChooseAdapter.selectedPhotos.contains(path)) {
				PhotoChooseAdapter.selectedPhotos.remove(path);
				selectIcon.setImageResource(R.drawable.picture_unselected);
				image.setColorFilter(null);
			} else {
				if(PhotoChooseAdapter.selectedPhotos.size()+owner.existingCount<9){
					PhotoChooseAdapter.selectedPhotos.add(path);
					selectIcon.setImageResource(R.drawable.picture_selected);
					image.setColorFilter(Color.parseColor("#77000000"));
				}else{
					Toast.makeText(owner.context, "发帖最多9张照片哦", Toast.LENGTH_SHORT).show();
				}
			}
			if (owner.countListener != null) {
				owner.countListener.onCountChanged(PhotoChooseAdapter.selectedPhotos.size() + owner.existingCount);
			}
		}
	}

}
