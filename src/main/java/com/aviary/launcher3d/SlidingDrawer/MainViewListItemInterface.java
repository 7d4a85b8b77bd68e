/*
 * Abstract contract for a drawer menu's entries, addressed by position. Subclasses fill arrayList
 * in init and answer the size, text, icon resource and fragment for each index.
 */
package com.aviary.launcher3d.SlidingDrawer;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * The entries of a drawer menu.
 */
public abstract class MainViewListItemInterface {

	protected ArrayList<Object> arrayList;

	public abstract boolean init(Context context);

	public abstract Object getItem(int iPosition);

	public abstract int getSize();

	public abstract String getText(int pos);

	public abstract int getIcon(int pos);

	public abstract Fragment getFragment(int pos);
}
