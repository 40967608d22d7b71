/*
 * Popup that lists album directories through a DirAdapter and sends item clicks to a
 * ProviderItemClickListener built with this popup; DirSelectedListener declares the callback that
 * takes the chosen dir and the whole list.
 */
package com.dorbeza.provider;

import android.view.View;
import android.widget.ListView;

import com.dorbeza.R;
import com.dorbeza.util.BasePopupWindow;

import java.util.List;

public class DirPopupWindow extends BasePopupWindow<AlbumDir> {

    private ListView listView;

    public DirPopupWindow(int width, int height, List<AlbumDir> dirs, View convertView) {
        super(convertView, width, height, true, dirs);
    }

    public interface DirSelectedListener {
        void onDirSelected(AlbumDir dir, List<AlbumDir> datas);
    }

    /**
     * Package-private, so code in this package can read the callback; it stays null until
     * setOnDirSelectedListener is called.
     */
    DirSelectedListener listener;

    @Override
    protected void setArgs(Object... args) {
    }

    @Override
    public void initView() {
        listView = (ListView) findView(R.id.id_list_dir);
        // initListeners uses listView, so initView has to run first.
        listView.setAdapter(new DirAdapter(this, context, items, R.layout.photo_choose_list_dir_item));
    }

    public void setOnDirSelectedListener(DirSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new ProviderItemClickListener(this));
    }

    @Override
    public void initData() {

    }

}
