/*
 * Gives a ViewPager four leaderboard pages in fixed order: daily, new, weekly, top. The fragments
 * are created once in the constructor, and getItem returns those same instances, so refresh
 * reaches the adapter of each live page. Page titles come from each fragment's getTitle.
 */
package com.aviary.launcher3d.leaderboard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aviary.launcher3d.leaderboard.fragments.DailyFragment;
import com.aviary.launcher3d.leaderboard.fragments.NewFragment;
import com.aviary.launcher3d.leaderboard.fragments.TitleFrgament;
import com.aviary.launcher3d.leaderboard.fragments.TopFragment;
import com.aviary.launcher3d.leaderboard.fragments.WeeklyFragment;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardPagerAdapter extends FragmentPagerAdapter {

    private List<TitleFrgament> fragmentList;

    private List<String> names = new ArrayList<>();

    public LeaderboardPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentList = new ArrayList<>();

        fragmentList.add(new DailyFragment());
        fragmentList.add(new NewFragment());
        fragmentList.add(new WeeklyFragment());
        fragmentList.add(new TopFragment());

    }

    @Override
    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Hardcoded, so it must match the four fragments added in the constructor.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return fragmentList.get(position).getTitle();
    }


    public void refresh() {
        // A page whose view isn't built yet skips the refresh on its own. Any Throwable is
        // swallowed, and one thrown by an earlier page skips the pages after it.
        try {
            fragmentList.get(0).refresh();
            fragmentList.get(1).refresh();
            fragmentList.get(2).refresh();
            fragmentList.get(3).refresh();


        } catch (Throwable e) {

        }


    }
}
