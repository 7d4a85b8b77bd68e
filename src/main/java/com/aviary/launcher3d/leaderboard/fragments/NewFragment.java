/*
 * Shows the newest leaderboard entries as a ListView page backed by a NewAdapter. The pager uses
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
import com.aviary.launcher3d.leaderboard.adapter.NewAdapter;
import com.base.StaticApplicationContext;

public class NewFragment extends TitleFrgament {
    ListView listview;
    NewAdapter newAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        listview = (ListView) view.findViewById(R.id.listview);

        // Each view creation makes a new adapter, which starts fetching at once. The host activity
        // must contain linlaHeaderProgress.
        newAdapter = new NewAdapter(getActivity());
        listview.setAdapter(newAdapter);

        return view;
    }

    @Override
    public String getTitle() {
        // Resolved through the application context, so no attached activity is needed.
        return StaticApplicationContext.getInstance().getContext().getResources().getString(R.string.new_selfies);
    }

    @Override
    public void refresh() {
        // The null check covers refresh calls that come before onCreateView has built the adapter.
        if (newAdapter != null) {
            newAdapter.refresh();
        }
    }
}
