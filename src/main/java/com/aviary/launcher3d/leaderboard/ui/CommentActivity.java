/*
 * Lets the user post a comment on one leaderboard item, whose id arrives as the ITEM_ID extra
 * through start(). onCreate reads the id, sets up the name and comment fields, and fills the name
 * from preferences saved by an earlier publish. Publishing needs both fields non-empty. It saves
 * the name, then a background task sends the comment with the stored user id and the device id.
 * The activity closes in onPostExecute whether or not the request worked. A reply other than
 * "error" becomes the stored USER_ID, which DetailsActivity compares against comment authors to
 * show delete buttons.
 */
package com.aviary.launcher3d.leaderboard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.utils.Deviceinfo;
import com.base.Activities.InitialBaseActivity;
import com.base.model.Result;
import com.base.preferencies.BasePreferencies;
import com.base.utils.NetUtils;
import com.google.gson.Gson;

import java.net.URLEncoder;

public class CommentActivity extends InitialBaseActivity {

	private EditText name;
	private EditText comment;
	private String itemId;

	public static final String USER_NAME = "user_name";
	/**
	 * Preference key shared with DetailsActivity, which reads it to decide which comments the user
	 * may delete.
	 */
	public static final String USER_ID = "user_id";

	public static final String ITEM_ID = "item_id";

	public static void start(Context context, String id) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra(ITEM_ID, id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Without extras itemId stays null, and string concatenation then puts the text "null"
		// into the request's item_id.
		if (getIntent() != null) {
			Bundle data = getIntent().getExtras();
			if (data != null) {
				itemId = data.getString(ITEM_ID);
			}
		}
		name = (EditText) findViewById(R.id.edittextname);
		// IME_ACTION_DONE gives the keyboard a Done key instead of moving to the next field.
		name.setImeOptions(EditorInfo.IME_ACTION_DONE);

		comment = (EditText) findViewById(R.id.edittextcomment);
		comment.setImeOptions(EditorInfo.IME_ACTION_DONE);

		ImageView image = (ImageView) findViewById(R.id.image);
		findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; whitespace-only text passes.
				if (name.getText().length() < 1 || comment.getText().length() < 1) {
					Toast.makeText(CommentActivity.this,
							CommentActivity.this.getResources().getString(R.string.enter_fields), Toast.LENGTH_SHORT)
							.show();
				} else {
					// The name is saved before the request, so it is prefilled next time even if
					// sending fails.
					BasePreferencies.getBasePreferencies().save(USER_NAME, name.getText().toString());
					AsyncTask<?, ?, ?> asyncTask = new AsyncTask<Object, Object, Object>() {

						@Override
						protected Object doInBackground(Object... params) {
							try {
								// doInBackground runs off the main thread, so the toast has to be
								// posted back to the UI thread.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(
												CommentActivity.this,
												CommentActivity.this.getResources().getString(
														R.string.comment_will_be_added), Toast.LENGTH_SHORT).show();
									}
								});

								// User text is URL-encoded for the query string; the stored user
								// id falls back to "0" when none has been saved yet.
								String url = "http://backend.example:9799/" + "add_comment?" + "user_id="
										+ BasePreferencies.getBasePreferencies().getString(USER_ID, "0")
										+ "&user_name=" + URLEncoder.encode(name.getText().toString()) + "&comment="
										+ URLEncoder.encode(comment.getText().toString()) + "&item_id=" + itemId
										+ "&udid_id=" + Deviceinfo.getUdid(CommentActivity.this);
								String value = NetUtils.request(url);
								Gson gson = new Gson();
								// A null or malformed reply throws on the next line and lands in
								// the catch, which shows the something_wrong toast.
								Result response = gson.fromJson(value, Result.class);
								if (!response.result.equals("error")) {
									BasePreferencies.getBasePreferencies().save(USER_ID, response.result);
								}
							} catch (Throwable e) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(CommentActivity.this,
												CommentActivity.this.getResources().getString(R.string.something_wrong),
												Toast.LENGTH_SHORT).show();
									}
								});

							}
							return null;
						}

						@Override
						protected void onPostExecute(Object result) {
							super.onPostExecute(result);
							// Because every exception is caught in doInBackground, this always
							// runs and closes the screen after one attempt.
							CommentActivity.this.finish();
						}

					};
					asyncTask.execute();
				}
			}
		});

		String nameLocal = BasePreferencies.getBasePreferencies().getString(USER_NAME, "");
		// With a remembered name, focus goes straight to the comment field.
		if (nameLocal.length() > 0) {
			name.setText(nameLocal);
			comment.requestFocus();
		}
	}
}
