/*
 * Shows one leaderboard photo with its title, like count and comment list. start() packs the image
 * path, id, name, position, like count and IS_PUSH="false" into the intent, and onCreate reads
 * them, loads the photo and wires the like and add-comment buttons. Comments load in onResume
 * through refreshComments, which clears the container, fetches the list in the background and
 * inflates one row per comment in addCommentToView. Because of this, returning from
 * CommentActivity shows the new comment. A delete button appears for admins or on the user's own
 * comments, and each delete triggers another refresh. A like sends the same EVENT_REFRESH_SELFIES
 * broadcast that UploadService sends.
 */
package com.aviary.launcher3d.leaderboard.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.model.net.CommentItemNet;
import com.aviary.launcher3d.leaderboard.service.UploadService;
import com.aviary.launcher3d.leaderboard.utils.Deviceinfo;
import com.base.Config;
import com.base.StaticApplicationContext;
import com.base.model.Result;
import com.base.preferencies.BasePreferencies;
import com.base.utils.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends ActionBarActivity {

	private String mImageUrl;
	private String position;
	private String name;
	private String itemId;
	/**
	 * Replaced by the IS_PUSH extra whenever the intent carries extras.
	 */
	private String is_push = "false";
	private int likes;
	public LinearLayout container;
	/**
	 * Written by the background fetch and read on the UI thread in addCommentToView; it keeps the
	 * last list if a fetch fails.
	 */
	private ArrayList<CommentItemNet> comments;
	public static final String PHOTO_URL = "photo_url";
	public static final String NAME = "name";
	public static final String LIKES = "likes";
	public static final String ID = "id";
	public static final String IS_PUSH = "is_push";
	public static final String POSITION = "position";

	public static void start(Context context, String url, String id, String name, String position, int likes) {
		Intent intent = new Intent(context, DetailsActivity.class);
		intent.putExtra(PHOTO_URL, url);
		intent.putExtra(POSITION, position);
		intent.putExtra(NAME, name);
		intent.putExtra(ID, id);
		intent.putExtra(LIKES, likes);
		// Intents built here always mark the screen as not opened from a push, so Up just finishes
		// it.
		intent.putExtra(IS_PUSH, "false");
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		container = (LinearLayout) findViewById(R.id.container);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		if (getIntent() != null) {
			Bundle data = getIntent().getExtras();
			if (data != null) {
				mImageUrl = data.getString(PHOTO_URL);
				name = data.getString(NAME);
				itemId = data.getString(ID);
				is_push = data.getString(IS_PUSH);
				position = data.getString(POSITION);
				likes = data.getInt(LIKES);
			}
		}

		TextView likesT = (TextView) findViewById(R.id.likes_textview);
		// Concatenating with "" turns the int into text; setText(int) would treat it as a resource
		// id.
		likesT.setText("" + likes);
		// A count of 0 or -1 hides the label.
		if (likes == 0 || likes == -1)
			likesT.setVisibility(View.GONE);

		// The name is URL-decoded for display; a null name would throw here.
		actionBar.setTitle(URLDecoder.decode(name));
		ImageView image = (ImageView) findViewById(R.id.image);
		// The image path is appended to a fixed storage base and fitted inside 450x650 without
		// cropping.
		Picasso.with(this).load("https://s3-eu-west-1.amazonaws.com/selfy/" + mImageUrl).noFade()
				.resize(450, 650).centerInside().into(image);

		findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AsyncTask<?, ?, ?> asyncTask = new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						String url = "http://backend.example:9799/add_leaderboard_rate?item_id=" + itemId
								+ "&user_id=" + Deviceinfo.getUdid(DetailsActivity.this);

						// The response body becomes the task result, and onPostExecute treats null
						// as failure.
						return NetUtils.request(url);
					}

					@Override
					protected void onPostExecute(Object result) {
						super.onPostExecute(result);
						// a null body means the request failed
						if (result == null) {
							Toast.makeText(DetailsActivity.this,
									DetailsActivity.this.getResources().getString(R.string.error),
									Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(DetailsActivity.this,
								DetailsActivity.this.getResources().getString(R.string.like_counted),
								Toast.LENGTH_SHORT).show();

						// Tells listeners such as the leaderboard list to reload so the new like
						// count shows.
						Intent intent = new Intent(UploadService.EVENT_REFRESH_SELFIES);
						LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext())
								.sendBroadcast(intent);
					}

				};
				asyncTask.execute();
			}
		});

		findViewById(R.id.add_comment).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommentActivity.start(DetailsActivity.this, itemId);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up normally closes the screen; when opened with IS_PUSH "true" it instead fires a VIEW
		// intent on a custom-scheme URI.
		if (!is_push.equals("true"))
			finish();
		else {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://startactivity"));
			startActivity(myIntent);
		}
		return true;
	}

	public void refreshComments() {
		AsyncTask<?, ?, ?> asyncTask = new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				String url = "http://backend.example:9799/" + "get_comments?" + "item_id=" + itemId;
				String value = NetUtils.request(url);
				Gson gson = new Gson();
				// A null body parses to a null Result, which the check below skips.
				Result response = gson.fromJson(value, Result.class);
				// a failed request keeps the comments already loaded
				if (response != null)
					comments = gson.fromJson(response.result, new TypeToken<List<CommentItemNet>>() {
					}.getType());
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread, so rows can be added to the container here.
				addCommentToView();
			}

		};
		asyncTask.execute();
		// Clearing after execute is still safe: onPostExecute is posted to this same main thread
		// and cannot run before this method returns, so the old rows are gone before new ones are
		// added.
		container.removeAllViews();
	}

	private void addCommentToView() {
		if (comments != null) {
			for (final CommentItemNet item : comments) {
				// Inflated without a parent; addView at the end of the loop attaches it.
				View view = LayoutInflater.from(this).inflate(R.layout.comment_item, null);
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(URLDecoder.decode(item.getUser_name()));
				TextView comment = (TextView) view.findViewById(R.id.comment);
				comment.setText(URLDecoder.decode(item.getComment()));
				String user_id = BasePreferencies.getBasePreferencies().getString(CommentActivity.USER_ID, "0");
				// Stored id "0" is excluded because it is the default for users without an id. For
				// example, a stored "42" matches a comment whose user id is 42, after the ""
				// concatenation turns it into text.
				if (Config.IS_ADMIN || (!user_id.equals("0") && user_id.equals("" + item.getUser_id()))) {
					Button delete = (Button) view.findViewById(R.id.delete);
					delete.setVisibility(View.VISIBLE);
					delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Toast.makeText(
									DetailsActivity.this,
									DetailsActivity.this.getResources().getString(R.string.comment_will_be_deleted),
									Toast.LENGTH_SHORT).show();
							AsyncTask<?, ?, ?> asyncTask = new AsyncTask<Object, Object, Object>() {

								@Override
								protected Object doInBackground(Object... params) {
									String url = "http://backend.example:9799/" + "delete_comment?"
											+ "comment_id=" + item.getId();
									NetUtils.request(url);
									return null;
								}

								@Override
								protected void onPostExecute(Object result) {
									super.onPostExecute(result);
									// Reloads the list once the delete request returns, whatever
									// the server answered.
									refreshComments();
								}

							};
							asyncTask.execute();
						}
					});
				}
				container.addView(view);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return, such as after CommentActivity closes.
		refreshComments();
	}

}
