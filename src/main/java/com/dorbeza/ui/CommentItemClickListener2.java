/*
 * Item click handler that passes the tapped position and the stored items array to
 * ContentUtils.openImagePager, so the pager opens at the entry that was touched.
 */
package com.dorbeza.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dorbeza.provider.ContentUtils;

class CommentItemClickListener2 implements AdapterView.OnItemClickListener{
    final CommentActivity activity;
    final String [] items;

    CommentItemClickListener2(CommentActivity activity,String [] items){
        this.activity=activity;
        this.items=items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        ContentUtils.openImagePager(activity,position,items);
    }
}
