/*
 * Handles taps in the add-photo dialog for BasePhotoActivity: item 0 starts a camera capture with
 * code 1024 so a target file is created, and item 1 opens PhotoChooseActivity limited to one photo
 * under code 1990, which onActivityResult routes to onPhotoChooserResult; other indexes do
 * nothing.
 */
package com.dorbeza.ui.photo;

import android.content.DialogInterface;
import android.content.Intent;

import com.dorbeza.ui.PhotoChooseActivity;

class SourceChoiceListener implements DialogInterface.OnClickListener {

	final BasePhotoActivity activity;

	SourceChoiceListener(BasePhotoActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.startCameraCapture(1024);
			break;
		case 1:
			Intent pickPhotoIntent=new Intent(this.activity, PhotoChooseActivity.class);
			pickPhotoIntent.putExtra("limit", 1);
			activity.startActivityForResult(
					pickPhotoIntent,
					1990);
			break;
		}
	}
}
