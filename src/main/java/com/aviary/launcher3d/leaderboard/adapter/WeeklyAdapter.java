/*
 * Leaderboard adapter for the weekly page. The path is chosen on every refresh, so admins get the
 * old items endpoint instead.
 */
package com.aviary.launcher3d.leaderboard.adapter;

import android.content.Context;

import com.base.Config;

public class WeeklyAdapter extends BaseLeaderboardAdapter {

    public WeeklyAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLeaderboardurl() {
        return Config.IS_ADMIN ? "/get_old_leaderboard_items" : "/get_weekly_leaderboard_items";
    }
}
