/*
 * Strategy for where an album's folder lies on external storage.
 */
package com.dorbeza.ui.photo;

import java.io.File;

abstract class PhotoDirectory {
	public abstract File getDirectory(String albumName);
}
