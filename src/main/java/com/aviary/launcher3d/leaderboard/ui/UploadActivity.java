/*
 * Previews the picked image, asks for a display name and hands both to UploadService. The URI
 * arrives in the "photo_uri" extra from start(). Publishing with a non-empty name starts the
 * service with "photo_uri" and "name" extras, which are the keys the service reads. If the service
 * is already running, the user is told another upload is in progress and nothing starts. The
 * screen closes in both cases.
 */
package com.aviary.launcher3d.leaderboard.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.service.UploadService;
import com.base.Activities.InitialBaseActivity;
import com.squareup.picasso.Picasso;

public class UploadActivity extends InitialBaseActivity {

	private Uri mImageUri;
	private EditText name;

	public static void start(Context context, Uri uri) {
		Intent intent = new Intent(context, UploadActivity.class);
		intent.putExtra("photo_uri", uri);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		if (getIntent() != null) {
			Bundle data = getIntent().getExtras();
			if (data != null) {
				mImageUri = data.getParcelable("photo_uri");
			}
		}
		name = (EditText) findViewById(R.id.edittextname);
		name.setImeOptions(EditorInfo.IME_ACTION_DONE);

		ImageView image = (ImageView) findViewById(R.id.image);
		// The preview fits inside 300x300 without cropping; a missing extra leaves mImageUri null.
		Picasso.with(this)
		.load(mImageUri)
		.resize(300, 300)
		.noFade().centerInside().into(image);
		findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty name is rejected; whitespace-only names are accepted.
				if (name.getText().toString().length() < 1) {
					Toast.makeText(UploadActivity.this, UploadActivity.this.getResources().getString(R.string.enter_name),
							Toast.LENGTH_SHORT).show();
				} else{
					upload(mImageUri, name.getText().toString());
					UploadActivity.this.finish();
				}
			}
		});
	}

	private void upload(Uri mImageUri, String name) {
		// Allows one upload at a time, because the service keeps a single URI and name in its
		// fields.
		if (!isMyServiceRunning(UploadService.class)) {
			Intent intent = new Intent(UploadActivity.this, UploadService.class);
			intent.putExtra("photo_uri", mImageUri);
			intent.putExtra("name", name);
			startService(intent);
			Toast.makeText(this, getResources().getString(R.string.onother_image_is_will), Toast.LENGTH_LONG)
					.show();
		} else {

			Toast.makeText(this, getResources().getString(R.string.onother_image_is_uploading), Toast.LENGTH_SHORT)
					.show();
		}
		finish();
	}
	
	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service entry; a match is found by comparing
		// fully qualified class names.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
