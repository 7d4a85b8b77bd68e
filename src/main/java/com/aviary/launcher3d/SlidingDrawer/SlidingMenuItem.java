package com.aviary.launcher3d.SlidingDrawer;

import android.support.v4.app.Fragment;

/**
 * One drawer entry. The package name is the app that the entry opens in the store, or a marker.
 */
public class SlidingMenuItem {

	private String title;
	private int icon;
	private Fragment fragment;
	private String packageName;

	public SlidingMenuItem(String title, int icon, Fragment fragment, boolean selected, String packageName) {
		this.title = title;
		this.icon = icon;
		this.fragment = fragment;
		this.packageName = packageName;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public String getPackageName() {
		return packageName;
	}
}
