/*
 * A grid for picking local photos, built on BaseListAdapter with one item layout. The selection is
 * a static list shared by every instance, so it lasts across adapters until cleared;
 * PhotoClickListener changes it on tap. existingCount is added to the selection size in the count
 * callback and in the 9-photo limit. A chooseType of 1 means single choice: the checkmark is
 * hidden and a tap replaces the selection and fires SingleSelectListener.
 */
package com.dorbeza.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dorbeza.R;
import com.dorbeza.util.BaseListAdapter;
import com.dorbeza.util.ImageLoader;
import com.dorbeza.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseAdapter extends BaseListAdapter<String> {
    public static List<String> selectedPhotos = new ArrayList<String>();
    /**
     * Photos already chosen elsewhere; they count toward the limit but are not in selectedPhotos.
     */
    int existingCount;
    boolean singleChoice;
    SingleSelectListener singleSelectListener;
    CountChangeListener countListener;

    public PhotoChooseAdapter(Context context, List<String> list, int existingCount, int chooseType) {
        super(context, list, R.layout.photo_choose_grid_item);
        this.existingCount = existingCount;
        // Any chooseType other than 1 gives multiple choice.
        this.singleChoice = (chooseType==1);
    }

	public interface SingleSelectListener {
		public void onSingleSelected();
	}

	public interface CountChangeListener {
		public void onCountChanged(int count);
	}

    @Override
    public void convert(ViewHolder holder, String item) {
        // Both images are reset first, so a recycled cell does not show the previous photo or
        // selection state while loading.
        holder.setImageResource2(R.id.id_item_image, R.drawable.ic_default_photo);

        holder.setImageResource2(R.id.id_item_select,	R.drawable.picture_unselected);
		final ImageView imageView =	(ImageView)holder.findView(R.id.id_item_image);
		final ImageView selectImage = (ImageView)holder.findView(R.id.id_item_select);
		ImageLoader.getInstance(3, ImageLoader.TaskOrder.LIFO).loadImage(item, imageView);
		if(this.singleChoice){
			selectImage.setVisibility(View.GONE);
		}else{
			selectImage.setVisibility(View.VISIBLE);
		}
		// The total is reported on every bind as well as on taps.
		if(countListener!=null){
			countListener.onCountChanged(this.selectedPhotos.size()+existingCount);
		}

		// A selected cell gets the selected icon and a translucent dark overlay; in single-choice
		// mode the overlay is never applied here.
		if (!this.singleChoice && this.selectedPhotos.contains(item)) {//列表加载图片时，需要把列表弄正常
			selectImage.setImageResource(R.drawable.picture_selected);
			imageView.setColorFilter(Color.parseColor("#77000000"));
		}else{
			imageView.setColorFilter(null);
		}

		// A new listener on each bind captures this cell's path and views.
		imageView.setOnClickListener(new PhotoClickListener(this, item, selectImage, imageView));
    }

	public void setSingleSelectListener(SingleSelectListener singleSelectListener) {
		this.singleSelectListener = singleSelectListener;
	}

	public void setCountListener(CountChangeListener countListener) {
		this.countListener = countListener;
	}

    public List<String> getSelectedPhotos(){
    	return selectedPhotos;
    }
}
