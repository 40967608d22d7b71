/*
 * Base for popups built around a given content view. The constructor sets up dismissal on an
 * outside touch, then runs the subclass hooks in a fixed order: setArgs (only when extra arguments
 * are non-empty), initView, initData, initListeners.
 */
package com.dorbeza.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

public abstract class BasePopupWindow<T> extends PopupWindow {

    public List<T> items;

    protected Context context;

    protected View contentView;

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items) {
        // An empty array means setArgs is skipped.
        this(contentView, width, height, focusable, items, new Object[0]);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items, Object... args) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        this.context = contentView.getContext();
        // A null list leaves items null.
        if (items != null) {
            this.items = items;
        }
        if (args != null && args.length > 0) {
            this.setArgs(args);
        }

        // A background plus outside touchability let ACTION_OUTSIDE events reach the interceptor,
        // which dismisses the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new OutsideTouchListener(this));

        // These hooks run inside the superclass constructor, so subclass field initializers have
        // not run yet.
        initView();
        initData();
        initListeners();
    }

    /** 初始化View */
    public abstract void initView();

    protected abstract void setArgs(Object... args);

    /** 初始化数据 */
    public abstract void initData();

    /** 初始化监听器 */
    public abstract void initListeners();

    public View findView(int id) {
        return contentView.findViewById(id);
    }

}
