/*
 * Forwards a tap on a DirPopupWindow list to that window's listener, passing the tapped item and
 * the full item list; taps do nothing while no listener is set.
 */
package com.dorbeza.provider;

import android.view.View;
import android.widget.AdapterView;

class ProviderItemClickListener implements AdapterView.OnItemClickListener{
	final DirPopupWindow holder;
	
	ProviderItemClickListener(DirPopupWindow dpw){
		holder = dpw;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(holder.listener != null){
			holder.listener.onDirSelected(holder.items.get(position), holder.items);
		}
	}
	
}
