/*
 * Tests the leaderboard's four tabs and provides helpers that the other leaderboard tests reuse.
 * tab() reaches a page's ListView through the ViewPager's FragmentPagerAdapter, row() renders one
 * adapter row, and rows() turns a list into text lines. open() launches the board through AppHost
 * and waits for data. Tests seed uploads at chosen ages, plus likes from different users, through
 * the base class's server, then read the tabs Daily, New, Weekly and Top at positions 0 to 3.
 */
package com.aviary.launcher3d.leaderboard;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.ui.LeaderboardActivity;
import com.base.Config;
import com.veldatra.photo.editor.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest extends BackendTestBase {

    /**
     * getItem returns the fragment for the position, and that fragment's view holds the list.
     */
    static ListView tab(LeaderboardActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return (ListView) page.findViewById(R.id.listview);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so each call reflects the
        // current data and admin status.
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row as "rank. name likes". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            // The name view already carries the rank, as in "1. Ann"; the likes count follows
            // after a space.
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.likes_textview)).getText());
        }
        return rows;
    }

    static LeaderboardActivity open(int items) throws Exception {
        LeaderboardActivity activity = (LeaderboardActivity) AppHost.launch("LeaderboardActivity");
        // Only Top and New are checked, the two tabs that list every item whatever its age; items
        // is how many each must hold, and 0 waits for empty lists.
        AppHost.waitUntil(() -> tab(activity, 3) != null && tab(activity, 3).getAdapter().getCount() == items
                && tab(activity, 1).getAdapter().getCount() == items);
        return activity;
    }

    @Test
    public void tabsFollowTheirWindowsAndOrder() throws Exception {
        // Items 1 to 3 are 10, 3 and 0 days old. Item 1 gets likes from a, b, b and c, which count
        // as 3 because b's repeat is ignored; item 2 gets 2 and item 3 gets 1. "%2B" decodes to a
        // literal plus, while a bare "+" becomes a space.
        upload("Old+One", "u1", 10);
        upload("Week+One", "u2", 3);
        upload("Day%2BOne", "u3", 0);
        like(1, "a");
        like(1, "b");
        like(1, "b");
        like(1, "c");
        like(2, "a");
        like(2, "b");
        like(3, "a");
        LeaderboardActivity activity = open(3);

        assertEquals(View.GONE, activity.findViewById(R.id.linlaHeaderProgress).getVisibility());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Daily", "New", "Weekly", "Top"), titles);
        // Daily holds only today's item, and Weekly the two items within the week ordered by
        // likes. New holds all three newest first, and Top all three by likes.
        assertEquals(Arrays.asList("1. Day+One 1"), rows(tab(activity, 0)));
        assertEquals(Arrays.asList("1. Day+One 1", "2. Week One 2", "3. Old One 3"), rows(tab(activity, 1)));
        assertEquals(Arrays.asList("1. Week One 2", "2. Day+One 1"), rows(tab(activity, 2)));
        assertEquals(Arrays.asList("1. Old One 3", "2. Week One 2", "3. Day+One 1"), rows(tab(activity, 3)));

        Config.IS_ADMIN = true;
        // With IS_ADMIN set, reloading the Weekly tab leaves a single row, the 10-day-old item.
        ListView old = tab(activity, 2);
        ((com.aviary.launcher3d.leaderboard.adapter.BaseLeaderboardAdapter) old.getAdapter()).refresh();
        AppHost.waitUntil(() -> old.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("1. Old One 3"), rows(old));
    }

    @Test
    public void likeCountsOncePerUserAndRefreshesAllTabs() throws Exception {
        upload("Ann", "u1", 0);
        LeaderboardActivity activity = open(1);

        // A like from the Daily tab refreshes every tab, checked here on Top and then on the first
        // three.
        row(tab(activity, 0), 0).findViewById(R.id.like).performClick();
        AppHost.waitUntil(() -> rows(tab(activity, 3)).equals(Arrays.asList("1. Ann 1")));
        assertEquals("Your like is counted", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            assertEquals(Arrays.asList("1. Ann 1"), rows(tab(activity, i)));
        }

        // A second like from this device, sent through the New tab, leaves the count at 1.
        row(tab(activity, 1), 0).findViewById(R.id.like).performClick();
        // settle lets the request and any reload finish before the check that nothing changed.
        AppHost.settle();
        assertEquals(Arrays.asList("1. Ann 1"), rows(tab(activity, 3)));

        server.stop();
        row(tab(activity, 1), 0).findViewById(R.id.like).performClick();
        AppHost.settle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteShowsForOwnItemsOrAdminAndDeletes() throws Exception {
        // Mine carries this device's id and is a day older, so in New it is row 1 and Theirs is
        // row 0.
        upload("Mine", DEVICE, 1);
        upload("Theirs", "u2", 0);
        LeaderboardActivity activity = open(2);
        ListView list = tab(activity, 1);

        assertEquals(View.GONE, row(list, 0).findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.delete).getVisibility());
        Config.IS_ADMIN = true;
        // row() builds the view again, so the admin flag takes effect without a reload.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.delete).getVisibility());

        row(list, 1).findViewById(R.id.delete).performClick();
        assertEquals("The picture will be deleted", ShadowToast.getTextOfLatestToast());
        // Deleting Mine removes it from both New and Top.
        AppHost.waitUntil(() -> list.getAdapter().getCount() == 1 && tab(activity, 3).getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("1. Theirs 0"), rows(list));
    }

    @Test
    public void withoutServerTheInternetToastShows() throws Exception {
        server.stop();
        LeaderboardActivity activity = (LeaderboardActivity) AppHost.launch("LeaderboardActivity");
        // With no server, loading fails and the test waits until four toasts have been shown.
        AppHost.waitUntil(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.linlaHeaderProgress).getVisibility());
        // Restarted so that the base class teardown has a running server to stop.
        server.start();
    }
}
