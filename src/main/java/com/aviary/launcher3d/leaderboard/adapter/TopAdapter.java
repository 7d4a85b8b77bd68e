/*
 * Leaderboard adapter fed by the top items endpoint, the same path the base class uses by default.
 */
package com.aviary.launcher3d.leaderboard.adapter;

import android.content.Context;

public class TopAdapter extends BaseLeaderboardAdapter {

    public TopAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLeaderboardurl() {
        return "/get_top_leaderboard_items";
    }
}
