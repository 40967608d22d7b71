// Stand-in for Bigkoo AlertView's click listener.
package com.bigkoo.alertview;

public interface OnItemClickListener {

    void onItemClick(Object alertView, int position);
}
