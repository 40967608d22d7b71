/*
 * Closes the dialog on any button press and does nothing else.
 */
package com.dorbeza.ui.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final CommunityAdapter adapter;

	DismissDialogListener(CommunityAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
