/*
 * Places each album as a subfolder of the shared public Pictures directory on external storage.
 */
package com.dorbeza.ui.photo;

import android.os.Environment;

import java.io.File;

public final class PublicPhotoDirectory extends PhotoDirectory {

	@Override
	public File getDirectory(String albumName) {
		return new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				albumName);
	}

}
