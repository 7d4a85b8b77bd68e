/*
 * Shows the device's image library as a thumbnail grid and passes the tapped photo to
 * UploadActivity. onCreate attaches the adapter and calls getGallery, which queries the media
 * store, builds file URIs in reverse of the cursor order and replaces galleryUris before notifying
 * the adapter. The adapter reads galleryUris directly, so replacing the list and then calling
 * notifyDataSetChanged is enough to redraw. Tapping an item starts UploadActivity with that URI
 * and closes this screen.
 */
package com.aviary.launcher3d.leaderboard.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.aviary.launcher3d.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickImageActivity extends FragmentActivity {

	private GalleryAdapter galleryAdapter;
	private GridView gridViewGallery;
	/**
	 * Starts empty so getCount returns 0 before, or without, a successful query.
	 */
	private List<Uri> galleryUris = new ArrayList<Uri>();

	public static void start(Context context) {
		Intent intent = new Intent(context, PickImageActivity.class);
		context.startActivity(intent);
	}

	private class GalleryAdapter extends BaseAdapter {

		Context context;

		public GalleryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return galleryUris.size();
		}

		/**
		 * Items are looked up by position in the click listener, so this and getItemId return
		 * placeholders.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			// Recycled cells are reused, and only new ones are inflated.
			if (view == null) {
				view = LayoutInflater.from(PickImageActivity.this).inflate(R.layout.photo_item, null);
			}
			final int columnWidth = 200;
			view.findViewById(R.id.ad_text).setVisibility(View.GONE);
			ImageView image = (ImageView) view.findViewById(R.id.photo_image);
			// The placeholder is set first so a recycled cell does not briefly show its previous
			// photo while Picasso loads.
			image.setImageResource(R.drawable.photo_background_shadowed_grid);
			// Thumbnails are cropped to a fixed 200x200 square.
			Picasso.with(context).load(galleryUris.get(position)).resize(columnWidth, columnWidth).noFade()
					.centerCrop().into(image);
			return view;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pick_image);
		super.onCreate(savedInstanceState);
		galleryAdapter = new GalleryAdapter(this);
		gridViewGallery = (GridView) findViewById(R.id.gallery_grid);
		gridViewGallery.setAdapter(galleryAdapter);
		getGallery();
		gridViewGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UploadActivity.start(PickImageActivity.this, galleryUris.get(position));
				PickImageActivity.this.finish();
			}
		});
	}

	public void getGallery() {
		final String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATA };
		final String selection = "";
		final String[] selectionArgs = null;
		final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				selection, selectionArgs, null);
		if (cursor != null) {
			final int count = cursor.getCount();
			if (count > 0) {
				// The query result replaces the list instead of appending, so repeated calls do
				// not duplicate entries.
				galleryUris = new ArrayList<Uri>();
				for (int i = 0; i < count; i++) {
					// Walks the cursor backwards: with count 3, i = 0, 1, 2 visits rows 2, 1, 0,
					// so the last row is shown first.
					if (cursor.moveToPosition(count - (i + 1))) {
						final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
						// The DATA column is a file path, wrapped as a file URI for Picasso and
						// the upload service.
						final Uri uri = Uri.fromFile(new File(data));
						galleryUris.add(uri);
					}
				}
			}
			cursor.close();
			// Runs only when the cursor was non-null, even if it had no rows.
			updateGrid();
		}
	}

	private void updateGrid() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				galleryAdapter.notifyDataSetChanged();
			}
		});
	}

}
