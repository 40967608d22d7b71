/*
 * Looks up an action bar's container, back, title and stub views under a root view by id and
 * passes them to a listener during construction. The holder keeps the references for its getters
 * until clear drops them.
 */
package com.dorbeza.ui.callback;

import android.view.View;

import com.dorbeza.R;

public class ActionBarHolder {

    /**
     * Called once from the constructor; back, title and stub may be null, but layout never is.
     */
    public interface ActionBarListener {
        void onViewsBound(View layout, View back, View title,
                                 View stub);
    }

    private View back;
    private View title;
    private View stub;
    private View layout;


    public ActionBarHolder(View root,int layoutId, int backId,
                           int titleId, int stubId, ActionBarListener actionBarListener) {
        // A positive backId is used as given; otherwise the default back view is looked up and
        // hidden.
        if(backId>0){
            back = root.findViewById(backId);
        }else if (backId<=0){
            back = root.findViewById(R.id.actionbar_back);
            if(back!=null){
                back.setVisibility(View.GONE);
            }
        }
        if(titleId>0){
            title = root.findViewById(titleId);
        }
        if(stubId>0){
            stub = root.findViewById(stubId);
        }
        // The container is required: without it the listener is not called and the constructor
        // throws.
        layout = root.findViewById(layoutId);
        if(layout!=null){
            actionBarListener.onViewsBound(layout,back,title,stub);
        }else{
            throw new IllegalStateException("ActionBar View is null!");
        }

    }

    public View getTitle() {
        return title;
    }

    public View getBack() {
        return back;
    }

    public View getLayout(){
        return layout;
    }

    public void clear(){
        back=null;
        title=null;
        stub=null;
        layout=null;
    }
}
