/*
 * Leaderboard adapter fed by the daily items endpoint; loading and row binding are inherited from
 * BaseLeaderboardAdapter.
 */
package com.aviary.launcher3d.leaderboard.adapter;

import android.content.Context;

public class DailyAdapter extends BaseLeaderboardAdapter {

    public DailyAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLeaderboardurl() {
        return "/get_daily_leaderboard_items";
    }
}
