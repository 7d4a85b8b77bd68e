package com.aviary.launcher3d.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class ActivityUtil {

	public static final int TAKE_PHOTO = 101;

	/**
	 * Opens the camera, which writes the photo to the given Uri.
	 */
	public static void openTakePhoto(Uri uri, Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}
}
