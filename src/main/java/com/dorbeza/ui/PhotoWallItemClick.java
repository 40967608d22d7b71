package com.dorbeza.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The grid holds the photos followed by one add tile at index photos.size().
 */
class PhotoWallItemClick implements AdapterView.OnItemClickListener {
    final PhotoWallActivity activity;

    PhotoWallItemClick(PhotoWallActivity activity) {
        this.activity = activity;
    }

    /**
     * Photo wall grid items click listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // If clicked on "add" button, which is the last item, do the add.
        if (position < activity.photos.size()) {
            // Show the photo in PhotoActivity.
            Intent intent = new Intent(activity, PhotoActivity.class);
            String url = activity.photos.get(position).url;
            // Strips the query string before passing the URL on. For example, a.jpg?w=100 becomes
            // a.jpg. A '?' at index 0 is kept.
            if (url.indexOf("?") > 0) {
                url = url.substring(0, url.indexOf("?"));
            }
            intent.putExtra("intent_photo_url", url)
                    .putExtra("intent_photo_type", 2)
                    .putExtra("intent_photo_editable", true);
            activity.startActivity(intent);
        } else if (position == activity.photos.size()) {
            activity.showAddPhotoDialog();
        }
    }
}
