package com.aviary.launcher3d.leaderboard.fragments;

import android.support.v4.app.Fragment;

/**
 * A leaderboard tab: its title, and a refresh of its list.
 */
public abstract class TitleFrgament extends Fragment {

    public abstract String getTitle();

    public abstract void refresh();
}
