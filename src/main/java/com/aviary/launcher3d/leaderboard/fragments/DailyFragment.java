/*
 * Shows the daily leaderboard as a ListView page backed by a DailyAdapter. The pager calls
 * getTitle for the tab label and refresh to reload.
 */
package com.aviary.launcher3d.leaderboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.adapter.DailyAdapter;
import com.base.StaticApplicationContext;

public class DailyFragment extends TitleFrgament {
    ListView listview;
    DailyAdapter dailyAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        listview = (ListView) view.findViewById(R.id.listview);

        // A new adapter is built each time the view is created, and its constructor starts a fetch
        // at once. The host activity must contain linlaHeaderProgress.
        dailyAdapter = new DailyAdapter(getActivity());
        listview.setAdapter(dailyAdapter);

        return view;
    }

    @Override
    public String getTitle() {
        // Read through the application context, so it works before the fragment is attached.
        return StaticApplicationContext.getInstance().getContext().getResources().getString(R.string.daily_selfies);
    }

    @Override
    public void refresh() {
        // The adapter is null until onCreateView has run, so a refresh from the pager before that
        // is ignored.
        if (dailyAdapter != null) {
            dailyAdapter.refresh();
        }
    }
}
