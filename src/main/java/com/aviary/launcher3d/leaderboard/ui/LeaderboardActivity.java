/*
 * Hosts the leaderboard tabs in a ViewPager, and its add button opens PickImageActivity. A
 * receiver on the local broadcast bus listens for UploadService.EVENT_REFRESH_SELFIES and asks the
 * pager adapter to refresh its tabs. The receiver is registered in onCreate and removed in
 * onDestroy, so it lives exactly as long as the activity.
 */
package com.aviary.launcher3d.leaderboard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.adapter.LeaderboardPagerAdapter;
import com.aviary.launcher3d.leaderboard.service.UploadService;

/**
 * The selfie leaderboard: its tabs in a pager, refreshed whenever a like, an upload or a delete
 * is reported.
 */
public class LeaderboardActivity extends ActionBarActivity {

	private LeaderboardPagerAdapter pagerAdapter;

	private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// pagerAdapter is assigned in onCreate before the receiver is registered, so it is set
			// whenever a broadcast arrives.
			pagerAdapter.refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaderboard);

		pagerAdapter = new LeaderboardPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// A limit of count - 1 keeps every tab alive next to the visible one, so none is torn down
		// when the user swipes away. ViewPager raises any limit below 1 to 1.
		pager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
		pager.setAdapter(pagerAdapter);

		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PickImageActivity.start(LeaderboardActivity.this);
			}
		});

		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
				new IntentFilter(UploadService.EVENT_REFRESH_SELFIES));
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before super.onDestroy, so no refresh reaches the adapter of an
		// activity that is being destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
