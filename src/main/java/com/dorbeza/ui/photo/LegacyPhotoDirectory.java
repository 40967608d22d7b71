/*
 * Resolves album folders under dcim at the external storage root, used below API level 8.
 */
package com.dorbeza.ui.photo;

import android.os.Environment;

import java.io.File;

public final class LegacyPhotoDirectory extends PhotoDirectory {
	@Override
	public File getDirectory(String albumName) {
		return new File(Environment.getExternalStorageDirectory()
				+ "/dcim/" + albumName);
	}
}
