/*
 * Recycler adapter for the share screen's list of platforms, with rows taken from the list given
 * to the constructor.
 */
package com.dorbeza.ui.facepp;

import android.content.Context;

import com.dorbeza.R;
import com.dorbeza.model.PlatformBean;
import com.dorbeza.ui.adapter.BaseRecyclerAdapter;
import com.dorbeza.ui.adapter.BaseViewHolder;

import java.util.List;

class PlatformAdapter extends BaseRecyclerAdapter<PlatformBean> {
    final ShareExpressionActivity activity;

    PlatformAdapter(ShareExpressionActivity shareExpressionActivity, Context context, List list, int i) {
        super(context, list, i);
        this.activity = shareExpressionActivity;
    }

    @Override
    public void fillItem(BaseViewHolder baseViewHolder, PlatformBean shareContentBean, int i) {
        baseViewHolder.setImageResource(R.id.iv_icon, shareContentBean.getAppImgId());
        baseViewHolder.setText(R.id.tv_appname, shareContentBean.getAppname());
    }
}
