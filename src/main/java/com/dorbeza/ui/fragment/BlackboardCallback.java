package com.dorbeza.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.dorbeza.model.BaseData;

import java.util.Map;

/**
 * Receives the viewer's own blackboard, which decides which of the other user's cards can show,
 * then builds the cards from that user's data and lays the grid out.
 */
class BlackboardCallback extends FunctionCallback {

    final MainPageFragment fragment;
    final BaseData targetData;

    BlackboardCallback(MainPageFragment fragment, BaseData targetData) {
        this.fragment = fragment;
        this.targetData = targetData;
    }

    @Override
    public void done(Object result, AVException e) {
        // A failed request leaves the grid as it is.
        if (e == null && result != null && fragment.isAdded()) {
            fragment.baseData = new BaseData((Map<String, Object>) result);
            fragment.buildInfoModels(targetData);
            fragment.schoolView.post(new LayoutItemsRunnable(fragment));
        }
    }
}
