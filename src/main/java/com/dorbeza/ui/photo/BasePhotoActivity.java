/*
 * Base activity for getting a photo, either by launching a camera app that writes to a new
 * timestamped JPEG in an album folder on external storage, or by opening PhotoChooseActivity
 * limited to one photo. onCreate picks the folder strategy by SDK level, startCameraCapture
 * creates the target file and keeps its path in photoPath, and onActivityResult routes results by
 * request code: 1024 for the camera, 1028 and 1990 to the onPhotoPicked and onPhotoChooserResult
 * hooks that subclasses override. After a capture, getCapturedPhotoPath has the media scanner
 * index the file and clears photoPath, so each capture's path is handed out once.
 */
package com.dorbeza.ui.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.dorbeza.R;
import com.dorbeza.ui.BaseActivity;
import com.dorbeza.ui.PhotoChooseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BasePhotoActivity extends BaseActivity {

	private String photoPath;
	private PhotoDirectory directoryProvider = null;

	private String getAlbumName() {
		return getString(R.string.album_name);
	}

	/**
	 * Returns null when external storage is not mounted or the folder cannot be made; mkdirs also
	 * returns false when the folder already exists, hence the exists check. It uses
	 * directoryProvider, so it only works after onCreate.
	 */
	private File getAlbumDirectory() {
		File storageDir = null;
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			storageDir = directoryProvider.getDirectory(getAlbumName());
			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("BasePhotoActivity", "failed to create directory");
						return null;
					}
				}
			}
		}

		return storageDir;
	}

	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "IMG_" + timeStamp + "_";

		File albumF = getAlbumDirectory();
		// createTempFile adds a unique run of digits, giving names like
		// IMG_<timestamp>_<digits>.jpg; with a null album folder it falls back to the default
		// temporary-file directory.
		File imageF = File.createTempFile(imageFileName, ".jpg", albumF);

		return imageF;
	}

	private File createPhotoFile() throws IOException {
		File f = createImageFile();
		photoPath = f.getAbsolutePath();

		return f;
	}

	private void scanSavedPhoto() {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(photoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);

		sendBroadcast(mediaScanIntent);
	}

	public void startCameraCapture(int requestCode) {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// Only code 1024 gets a target file; on IOException photoPath is null and the camera still
		// starts without EXTRA_OUTPUT.
		switch (requestCode) {
		case 1024:
			try {
				File f = createPhotoFile();
				photoPath = f.getAbsolutePath();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(f));
			} catch (IOException e) {
				e.printStackTrace();

				photoPath = null;
			}
			break;

		default:
			break;
		}

		startActivityForResult(takePictureIntent, requestCode);
	}

	public void startPhotoChooser(int requestCode) {
		Intent pickPhotoIntent=new Intent(this, PhotoChooseActivity.class);
		pickPhotoIntent.putExtra("limit",1);
		startActivityForResult(pickPhotoIntent, requestCode);
	}

	protected void onPhotoPicked(Intent data) {

	}

	/**
	 * Returns null when no capture is pending; otherwise it scans and clears, so a second call
	 * returns null.
	 */
	protected String getCapturedPhotoPath() {
		String path = null;

		if (photoPath != null) {
			path = takeCapturedPhotoPath();
		}

		return path;
	}

	protected void onPhotoChooserResult(Intent data) {

	}

	private String takeCapturedPhotoPath() {
		String path;

		scanSavedPhoto();

		// The path is copied out before the field is cleared.
		path = new String(this.photoPath);
		photoPath = null;

		return path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The public Pictures directory API exists only from API level 8, so older devices use the
		// dcim path under the storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			directoryProvider = new PublicPhotoDirectory();
		} else {
			directoryProvider = new LegacyPhotoDirectory();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 1024:
			if (resultCode == Activity.RESULT_OK) {
				getCapturedPhotoPath();
			}

			break;

		case 1028:
			if (resultCode == Activity.RESULT_OK) {
				onPhotoPicked(data);
			}

			break;

		case 1990:
			if(resultCode==Activity.RESULT_OK){
				onPhotoChooserResult(data);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * True when at least one activity answers the action with the default category.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * Reads the DATA column of the first row; when the resolver returns no cursor, the URI's own
	 * path component is used, and a null URI gives null.
	 */
	public String getPathFromUri(Uri u) {
		String path = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		if (u != null) {
			Cursor cursor = getContentResolver().query(u, proj, null, null,
					null);

			if (cursor != null) {
				try {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					cursor.moveToFirst();

					path = cursor.getString(column_index);
				} finally {
					cursor.close();
				}
			} else {
				path = u.getPath();
			}
		}

		return path;
	}

	public void showAddPhotoDialog() {
		// With a camera app present, the dialog's item 0 (capture) and item 1 (gallery) go to
		// SourceChoiceListener; otherwise the chooser opens directly.
		if (isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.photo_wall_add_img_title)
					.setItems(
							new String[] {
									getString(R.string.photo_wall_capture),
									getString(R.string.photo_wall_galley) },
							new SourceChoiceListener(this)).show();
		} else {
			startPhotoChooser(1990);
		}
	}

}
