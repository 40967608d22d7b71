/*
 * Binds each AlbumDir to a list row: the directory name, a cover image loaded from the title URI,
 * and the count followed by the 张 counter.
 */
package com.dorbeza.provider;

import android.content.Context;
import android.view.View;

import com.dorbeza.R;
import com.dorbeza.util.BaseListAdapter;
import com.dorbeza.util.ViewHolder;

import java.util.List;

class DirAdapter extends BaseListAdapter<AlbumDir> {

	final DirPopupWindow popup;

	DirAdapter(DirPopupWindow popupWindow,Context context, List datas, int resid) {
		super(context, datas, resid);
		this.popup = popupWindow;
	}

	@Override
	public void convert(ViewHolder vh, AlbumDir item) {

		vh.setText2(R.id.id_dir_item_name, item.getFileName());
		vh.setImageUri(R.id.id_dir_item_image, item.getTitle());
		vh.setText2(R.id.id_dir_item_count, item.getCount() + "张");
		// Only a selected directory shows its marker image; GONE hides the marker on the rest and
		// removes its space from the row.
		if (item.isSelected()) {
			vh.setImageVisibility(R.id.id_dir_item_selected, View.VISIBLE);
		} else if (!item.isSelected()) {
			vh.setImageVisibility(R.id.id_dir_item_selected, View.GONE);
		}
	}
}
