/*
 * Memoises findViewById for each root view in a SparseArray kept in that view's tag. The tag must
 * be unused or already hold that array.
 */
package com.dorbeza.chat;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {


    public static <T extends View> T findViewCached(View rootView, int id) {
        SparseArray<View> cached = (SparseArray<View>) rootView.getTag();
        if (cached == null) {
            cached = new SparseArray<View>();
            rootView.setTag(cached);
        }

        View cachedView = cached.get(id);
        // A missing id stores null, so the lookup for that id is repeated on each call.
        if (cachedView == null) {

            cachedView = rootView.findViewById(id);
            cached.put(id, cachedView);
        }

        return (T) cachedView;
    }
}
