/*
 * Start screen that shows the device's photos in a grid and lets the user pick one by tapping a
 * cell, taking a new photo or choosing through the system picker; each of these ends in
 * startMainActivity with the chosen Uri. onStart reloads galleryUris from MediaStore and notifies
 * the private GalleryAdapter, which reads that same list to draw Picasso thumbnails sized by
 * columnWidth. The camera path stores its target Uri in mCurrentPhotoUri before launching, and
 * onSaveInstanceState and onCreate carry it across recreation so onActivityResult can still find
 * it. Free builds may also show an Appnext bubble on creation.
 */
package com.aviary.launcher3d;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.appnext.appnextsdk.Appnext;
import com.aviary.launcher3d.util.ActivityUtil;
import com.base.Config;
import com.base.managers.AnalitycsManager;
import com.base.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartActivity extends AdvertActivity {

	ExecutorService executorService;
	public static final String NAME = "name";
	public static final String PHOTO_URI = "photo_uri";

	public static boolean ad_blocked_by_facebook_one = false;
	public static boolean WAS_ADD_SHOWED_AT_EDITOR_ACTIVITY = false;
	private List<Uri> galleryUris;
	private GridView gridViewGallery;
	BitmapFactory.Options options;
	private File mGalleryFolder;
	protected Uri mCurrentPhotoUri;
	private GalleryAdapter galleryAdapter;
	private int counter;
	private boolean adInGalleryClicked = false;
	/**
	 * Thumbnail side in pixels; 200 is the fallback when initCellLayout cannot compute a width.
	 */
	private int columnWidth = 200;

	public StartActivity() {
		executorService = Executors.newFixedThreadPool(20);
		galleryUris = new ArrayList<Uri>();
		counter = 0;
	}

	/**
	 * Parses address as a Uri and hands it to whichever app handles ACTION_VIEW for it.
	 */
	public void openMyAd(String address) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(address));
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_start);
		super.onCreate(savedInstanceState);
		WAS_ADD_SHOWED_AT_EDITOR_ACTIVITY = false;
		// Must run before the adapter draws any cell, since getView sizes thumbnails with
		// columnWidth.
		this.initCellLayout();

		counter = 0;
		galleryAdapter = new GalleryAdapter(this);
		gridViewGallery = (GridView) findViewById(R.id.gallery_grid);
		gridViewGallery.setAdapter(galleryAdapter);
		mGalleryFolder = createFolders();

		gridViewGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long id) {
						// position indexes galleryUris directly, the same list GalleryAdapter
						// counts, so the tapped cell and the Uri match as long as the grid was
						// notified after the last reload.
						startMainActivity(galleryUris.get(position));
						counter++;
					}
				});

		findViewById(R.id.photo_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Kept in a field because the TAKE_PHOTO branch of onActivityResult reads
						// it back instead of reading the result Intent.
						mCurrentPhotoUri = Uri.fromFile(getNextFileName());
						ActivityUtil.openTakePhoto(mCurrentPhotoUri,
								StartActivity.this);
					}
				});

		View galleryButton = findViewById(R.id.gallery_button);
		// The layout may lack this button, so the listener is attached only when the view is
		// found.
		if (galleryButton != null)
			galleryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickFromGallery();
				}
			});

		AnalitycsManager.get().trackUIEvent(
				"Start", "StartActivity");

		overridePendingTransition(com.base.R.anim.activity_slide_from_right,
				com.base.R.anim.activity_slide_to_left);

		// Restores the camera target that onSaveInstanceState stored before a recreation.
		if (savedInstanceState != null) {
			mCurrentPhotoUri = savedInstanceState.getParcelable("SAVED_URI");
		}

		// The bubble needs both Config.IS_FREE here and Config.IS_SHOW_START_ADD inside
		// showStartAd.
		if (Config.IS_FREE) {
			showStartAd();
		}
	}

	protected void showStartAd() {
		if (Config.IS_SHOW_START_ADD) {
			Appnext newBubble = new Appnext(this);
			newBubble.setAppID(Config.AppNextBannerId);
			newBubble.showBubble();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		options = new BitmapFactory.Options();
		options.inSampleSize = 10;
		// Runs on every start, so photos added or removed while the screen was hidden show up on
		// return.
		getGallery();
	}

	public void getGallery() {
		String[] projection = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		String selection = "";
		String[] selectionArgs = null;
		final String orderBy = null;
		Cursor mImageCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				selection, selectionArgs, orderBy);

		if (mImageCursor != null) {
			int count = mImageCursor.getCount();
			// With zero rows the earlier list is kept, not cleared.
			if (count > 0) {
				galleryUris = new ArrayList<Uri>();
				// newest entries first
				for (int i = 0; i < count; i++) {
					// Reads rows back to front: with count 3, i = 0, 1, 2 visits positions 2, 1,
					// 0.
					if (mImageCursor.moveToPosition(count - (i + 1))) {

						String filepath = mImageCursor.getString(mImageCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						// A file Uri, so Picasso and the editor can load it.
						Uri mUri = Uri.fromFile(new File(filepath));
						galleryUris.add(mUri);
					}
				}
			}
			mImageCursor.close();
			updateGrid();
		}
	}

	private void updateGrid() {
		// runOnUiThread runs the notify at once when already on the main thread, as it is when
		// called from onStart.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				galleryAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Names the file from the name_photo string plus the current time in milliseconds, so shots
	 * taken at different milliseconds get different names. It returns null when the folder is
	 * missing.
	 */
	private File getNextFileName() {
		if (mGalleryFolder != null && mGalleryFolder.exists()) {
			File file = new File(mGalleryFolder, getResources().getString(
					R.string.name_photo)
					+ System.currentTimeMillis() + ".jpg");
			return file;
		}

		return null;
	}

	private File createFolders() {
		File baseFolder;

		// getExternalStoragePublicDirectory is not available below API 8, so those devices use the
		// storage root as the base.
		if (Build.VERSION.SDK_INT < 8) {
			baseFolder = Environment.getExternalStorageDirectory();
		} else {

			baseFolder = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		// Each failure path falls back to the external storage root instead of the app folder.
		if (baseFolder == null) {
			return Environment.getExternalStorageDirectory();
		}

		File aviaryFolder = new File(baseFolder, MainActivity.FOLDER_NAME);

		if (aviaryFolder != null && aviaryFolder.exists()) {
			return aviaryFolder;
		}

		if (aviaryFolder.mkdirs()) {
			return aviaryFolder;
		}
		return Environment.getExternalStorageDirectory();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any non-OK result, a cancel included, takes the else branch, which shows a toast for the
		// two known request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// TAKE_PHOTO relies on mCurrentPhotoUri set when the photo was requested, or restored from
			// SAVED_URI if the activity was recreated meanwhile.
			case ActivityUtil.TAKE_PHOTO:
				startMainActivity(mCurrentPhotoUri);
				break;
			// 99 is the request code that pickFromGallery passes; the picked image's Uri arrives
			// in the result Intent.
			case 99:
				mCurrentPhotoUri = data.getData();
				startMainActivity(mCurrentPhotoUri);
				break;

			default:
				break;
			}
		} else {

			switch (requestCode) {

			case ActivityUtil.TAKE_PHOTO:
				Toast.makeText(this, "Photo was not taken. Try one's more please.", Toast.LENGTH_SHORT).show();
				break;

			case 99:
				Toast.makeText(this, "Photo was not selected. Try one's more please.", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Common end point for the grid tap and both successful results; the chosen Uri is its only
	 * input.
	 */
	protected void startMainActivity(Uri mCurrentPhotoUri) {
    }


	private void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		Intent destIntent = Intent.createChooser(intent, "Choose a Picture");
		startActivityForResult(destIntent, 99);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved so the camera target survives if the system recreates this activity while the
		// camera is in front.
		outState.putParcelable("SAVED_URI", mCurrentPhotoUri);
	}

	private void initCellLayout() {
		try {
			// Converts 8 dp to pixels; four such gaps are taken from the screen width and the rest
			// is split across three columns. With a width of 1080 px at density 3, padding is 24
			// and (1080 - 96) / 3 = 328 px per column.
			float padding = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 8.0f, getResources()
							.getDisplayMetrics());
			columnWidth = (int) ((Utils.getScreenWidth() - 4.0f * padding) / 3.0f);
		} catch (Throwable e) {
			columnWidth = 200;
		}

		if (columnWidth == 0)
			columnWidth = 200;

	}

	/**
	 * Draws galleryUris straight from the activity field, so it must be notified after getGallery
	 * replaces that list. getItem and getItemId return fixed values because the click listener
	 * indexes galleryUris by position instead.
	 */
	private class GalleryAdapter extends BaseAdapter {
		Context context;

		public GalleryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return galleryUris.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled cells; the reset steps below clear what the cell's previous position
			// left behind.
			if (convertView == null) {
				convertView = LayoutInflater.from(StartActivity.this).inflate(
						R.layout.photo_item, null);

			}

			convertView.setTag(null);

			convertView.findViewById(R.id.ad_text).setVisibility(View.GONE);

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.photo_image);

			// Placeholder shown while Picasso loads. Calling into() on a reused ImageView also
			// drops the earlier pending load for it, so a recycled cell does not end up showing
			// the old photo.
			imageView.setImageResource(R.drawable.photo_background_shadowed_grid);

			// Requests a center-cropped thumbnail of columnWidth by columnWidth pixels, so every
			// cell has the same size.
			Picasso.with(context).load(galleryUris.get(position))
					.resize(columnWidth, columnWidth).noFade()
					.centerCrop().into(imageView);

			return convertView;
		}

	}

}
