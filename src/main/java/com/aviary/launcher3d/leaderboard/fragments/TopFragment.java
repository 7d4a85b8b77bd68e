/*
 * Shows the top leaderboard as a ListView page backed by a TopAdapter. The pager uses getTitle for
 * the tab label and refresh to reload.
 */
package com.aviary.launcher3d.leaderboard.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.adapter.TopAdapter;
import com.base.StaticApplicationContext;

public class TopFragment extends TitleFrgament {
    ListView listview;
    TopAdapter topAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        listview = (ListView) view.findViewById(R.id.listview);

        // A fresh adapter is made on every view creation, and its constructor begins the fetch at
        // once. The host activity must contain linlaHeaderProgress.
        topAdapter = new TopAdapter(getActivity());
        listview.setAdapter(topAdapter);

        return view;
    }

    @Override
    public String getTitle() {
        // Looked up through the application context, so it works before the fragment is attached.
        return StaticApplicationContext.getInstance().getContext().getResources().getString(R.string.top_selfies);
    }

    @Override
    public void refresh() {
        // Before onCreateView the adapter is null, and a refresh call then does nothing.
        if (topAdapter != null) {
            topAdapter.refresh();
        }
    }
}
