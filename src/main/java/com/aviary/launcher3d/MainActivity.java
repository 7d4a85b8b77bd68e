/*
 * Shows the photo whose Uri arrives in the launching intent, fills the drawer list from a
 * SlidingMenuList and turns each drawer tap into an activity start. DrawerAdapter reads every
 * count, text and icon from the same menuList field that the click listener indexes, so a list
 * position means the same entry in both. Ads are requested last, once the layout and drawer exist.
 */
package com.aviary.launcher3d;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aviary.launcher3d.SlidingDrawer.SlidingMenuItem;
import com.aviary.launcher3d.SlidingDrawer.SlidingMenuList;
import com.aviary.launcher3d.share.ShareActivity;
import com.squareup.picasso.Picasso;

/**
 * The editor screen: the photo given in "photo_uri", the ad containers and the drawer menu.
 */
public class MainActivity extends AdvertActivity {

	public static final String FOLDER_NAME = "PhotoEditor";

	private SlidingMenuList menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Picasso's fit() waits until the ImageView is measured, then scales the photo to fit
		// inside it while keeping its aspect ratio.
		Uri photoUri = getIntent().getParcelableExtra(StartActivity.PHOTO_URI);
		Picasso.with(this).load(photoUri).fit().centerInside().into((ImageView) findViewById(R.id.image));

		menuList = new SlidingMenuList();
		// menuList is initialised before the adapter that reads it is attached to the list.
		menuList.init(this);
		ListView drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(new DrawerAdapter());
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes menuList directly, which matches the adapter
				// because its getItem and getItemId use the same position.
				String packageName = ((SlidingMenuItem) menuList.getItem(position)).getPackageName();
				if (packageName.equals("shareusnopack")) {
					startActivity(new Intent(MainActivity.this, ShareActivity.class));
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
				}
			}
		});

		loadAds();
	}

	private class DrawerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuList.getSize();
		}

		@Override
		public Object getItem(int position) {
			return menuList.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			// Items carry no id of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A new simple_list_item_1 row, whose root is a TextView, is
			// inflated only when no convertView is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(MainActivity.this).inflate(android.R.layout.simple_list_item_1,
						parent, false);
			}
			TextView text = (TextView) convertView;
			text.setText(menuList.getText(position));
			// The icon resource goes on the left edge, and 0 for the other three edges means no
			// drawable there.
			text.setCompoundDrawablesWithIntrinsicBounds(menuList.getIcon(position), 0, 0, 0);
			return convertView;
		}
	}
}
