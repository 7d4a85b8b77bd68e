package com.aviary.launcher3d.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aviary.launcher3d.R;
import com.base.preferencies.BasePreferencies;

/**
 * Shares the app's store link and marks the share as shown, so that it is not offered again.
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(intent, getString(R.string.shareus)));
		BasePreferencies.getBasePreferencies().save("isshown", "isshown");
		finish();
	}
}
