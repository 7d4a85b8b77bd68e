/*
 * Supplies a fixed menu list of four entries, each pairing a string-resource title, a drawable
 * icon, an EmptyFragment and a package-name string. init fills the inherited arrayList once and
 * sets isInited. Every accessor checks isInited first and answers null, 0 or a size of 0 until
 * init has run, so callers must call init with a Context before reading entries.
 */
package com.aviary.launcher3d.SlidingDrawer;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.aviary.launcher3d.EmptyFragment;
import com.aviary.launcher3d.R;

import java.util.ArrayList;

public class SlidingMenuList extends MainViewListItemInterface {

	/**
	 * Guards init so that repeated calls do not append the four entries again. It is public, so
	 * outside code can read or reset it.
	 */
	public boolean isInited;

	public SlidingMenuList() {
		super();
		isInited = false;
	}

	@Override
	public boolean init(Context context) {
		if (!isInited) {

			arrayList = new ArrayList<>();

			arrayList.add(new SlidingMenuItem(context
					.getString(R.string.create_cartoon),
					R.drawable.momentcamicon, new EmptyFragment(), false,
					"com.manboker.headportrait"));

			arrayList.add(new SlidingMenuItem(context
					.getString(R.string.retrica), R.drawable.retrica,
					new EmptyFragment(), false, "com.venticake.retrica"));

			arrayList.add(new SlidingMenuItem(context.getString(R.string.paper),
					R.drawable.paper, new EmptyFragment(), false,
					"com.fingersoft.cartooncamera"));

			arrayList.add(new SlidingMenuItem(
					context.getString(R.string.shareus), R.drawable.icon_share,
					new EmptyFragment(), false, "shareusnopack"));

			isInited = true;

		}

		return isInited;
	}

	@Override
	public Object getItem(int iPosition) {

		// After init, a position outside 0..3 reaches ArrayList.get, which throws
		// IndexOutOfBoundsException.
		return isInited ? arrayList.get(iPosition) : null;
	}

	@Override
	public int getSize() {
		return isInited ? arrayList.size() : 0;
	}

	@Override
	public String getText(int pos) {
		return isInited ? ((SlidingMenuItem) arrayList.get(pos)).getTitle()
				: null;
	}

	@Override
	public int getIcon(int pos) {
		return isInited ? ((SlidingMenuItem) arrayList.get(pos)).getIcon() : 0;
	}

	@Override
	public Fragment getFragment(int pos) {
		return isInited ? ((SlidingMenuItem) arrayList.get(pos)).getFragment()
				: null;
	}

}
