/*
 * Download-button listener that opens the progress dialog, which in turn starts the download.
 */
package com.dorbeza.widget;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final UpdateManager owner;
	UpdateClickListener(UpdateManager owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.showProgressDialog();
	}
}
