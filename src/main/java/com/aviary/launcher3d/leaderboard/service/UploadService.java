/*
 * Uploads a picked photo to the leaderboard backend off the main thread. onStartCommand reads the
 * "photo_uri" and "name" extras into fields, then starts a background task that reads the image,
 * scales its longer side to 800 pixels, JPEG-encodes it and posts the bytes with the name and
 * device id. On success it sends a local EVENT_REFRESH_SELFIES broadcast so listening screens
 * reload; on any failure it logs an analytics "crash" event. Either way the service then stops
 * itself. The fields must be set before the task runs, because the background method reads them.
 */
package com.aviary.launcher3d.leaderboard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.aviary.launcher3d.leaderboard.utils.Deviceinfo;
import com.base.Activities.InitialBaseActivity;
import com.base.StaticApplicationContext;
import com.base.managers.AnalitycsManager;
import com.base.model.Result;
import com.base.preferencies.BasePreferencies;
import com.base.utils.NetUtils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

public class UploadService extends Service {

	private Uri mImageUri;

	private Intent parameterIntent;

	private String name;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding; the upload is driven through onStartCommand instead.
		parameterIntent = intent;
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A missing extras bundle throws here and is swallowed by the catch below, so no
			// upload task starts.
			mImageUri = intent.getExtras().getParcelable("photo_uri");
			// The name is encoded once here so it can be spliced straight into the upload query
			// string; a null name throws and skips the upload.
			name = URLEncoder.encode(intent.getExtras().getString("name"));

			AsyncTask<?, ?, ?> asyncTask = new AsyncTask<Object, Object, Object>() {

				@Override
				protected Object doInBackground(Object... params) {
					uploadBackGround();
					return null;
				}
			};
			// The task runs on a worker thread, so onStartCommand returns right away while reading
			// and posting continue.
			asyncTask.execute();
		} catch (Throwable e) {

		}
		// Returns the framework's default start mode.
		return super.onStartCommand(intent, flags, startId);
	}

	private void uploadBackGround() {
		try {
			InputStream in = getContentResolver().openInputStream(mImageUri);
			// If the stream cannot be decoded, decodeStream yields null and the resize throws,
			// which ends in the analytics branch below.
			Bitmap bitmap = getResizedBitmap(BitmapFactory.decodeStream(in), 800);
			in.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 90 into an in-memory buffer whose bytes become the POST body.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			String url = "http://backend.example:9799/upload_leaderboard_item?name=" + name + "&user_id="
					+ Deviceinfo.getUdid(this);
			NetUtils.post(url, out.toByteArray());
			// Reached only if the post returned without throwing.
			notifyBroadCastReceivers();
		} catch (Throwable e) {
			AnalitycsManager.get().trackUIEvent("Upload", "crash");
		}
		// Runs after both success and failure, so the service never outlives one attempt.
		stopSelf();
	}

	/**
	 * Broadcast action telling screens to reload the leaderboard; DetailsActivity sends it too
	 * after a like.
	 */
	public static final String EVENT_REFRESH_SELFIES = "event_refresh_selfies";

	private void notifyBroadCastReceivers() {
		Intent intent = new Intent(EVENT_REFRESH_SELFIES);
		LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Scales so the longer side equals maxSize, keeping the aspect ratio with truncation. For
	 * example, 3200x2400 gives ratio 1.33 and becomes 800x600, and 1200x1600 gives 0.75 and
	 * becomes 600x800. A square image takes the else branch and becomes 800x800. Smaller images
	 * are scaled up the same way, so 400x300 also becomes 800x600.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		// landscape images are bounded by width, portrait ones by height
		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Opens the private preferences file named after InitialBaseActivity's simple class name,
	 * through this service's own context.
	 */
	public SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(InitialBaseActivity.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	private void sendRegId() {
		AsyncTask<?, ?, ?> asyncTask = new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				try {
					getGCMPreferences(UploadService.this);
					String registrationId = "";
					if (registrationId.length() != 0) {
						AnalitycsManager.get().trackUIEvent("Reg_id", "start");
						String url = "http://backend.example:9799/" + "send_regid?" + "user_id="
								+ BasePreferencies.getBasePreferencies().getString("user_id", "0") + "&reg_id="
								+ registrationId + "&app_package=" + getApplicationContext().getPackageName()
								+ "&udid=" + Deviceinfo.getUdid(UploadService.this);
						String value = NetUtils.request(url);
						Gson gson = new Gson();
						// A null or malformed reply makes the next line throw, which is logged as
						// "Reg_id" "crash".
						Result response = gson.fromJson(value, Result.class);
						// Any result other than "error" is taken as the server's user id and
						// stored under "user_id".
						if (!response.result.equals("error")) {
							BasePreferencies.getBasePreferencies().save("user_id", response.result);
						}
						AnalitycsManager.get().trackUIEvent("Reg_id", value);
					}
				} catch (Throwable e) {
					AnalitycsManager.get().trackUIEvent("Reg_id", "crash");
				}
				return null;
			}

		};
		asyncTask.execute();
	}
}
