/*
 * Leaderboard adapter fed by the new items endpoint; loading and row binding are inherited from
 * BaseLeaderboardAdapter.
 */
package com.aviary.launcher3d.leaderboard.adapter;

import android.content.Context;

public class NewAdapter extends BaseLeaderboardAdapter {

    public NewAdapter(Context context) {
        super(context);
    }

    @Override
    public String getLeaderboardurl() {
        return "/get_new_leaderboard_items";
    }
}
