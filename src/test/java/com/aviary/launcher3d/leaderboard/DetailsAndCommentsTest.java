/*
 * Tests the details screen for one leaderboard item, its comment list, the comment form and how
 * these screens behave after recreation, all against BackendTestBase's server. Items and likes are
 * seeded through the server, and LeaderboardTest.open loads the board. openDetails then taps the
 * first row of the Top tab and builds DetailsActivity from the intent that tap started. The
 * screens do their network work asynchronously, so assertions wait through AppHost.waitUntil; the
 * base class teardown resets any Config.IS_ADMIN set here.
 */
package com.aviary.launcher3d.leaderboard;

import android.content.Intent;
import android.net.Uri;
import org.robolectric.fakes.RoboMenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.ui.CommentActivity;
import com.aviary.launcher3d.leaderboard.ui.DetailsActivity;
import com.aviary.launcher3d.leaderboard.ui.LeaderboardActivity;
import com.aviary.launcher3d.leaderboard.ui.UploadActivity;
import com.base.Config;
import com.base.preferencies.BasePreferencies;
import com.base.utils.NetUtils;
import com.veldatra.photo.editor.StartActivity;
import com.veldatra.photo.editor.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsAndCommentsTest extends BackendTestBase {

    /**
     * Posts a comment straight to the server for item 1 under the fixed name "Bob"; the text goes
     * into the query unencoded, so callers pass text without spaces or ampersands.
     */
    void comment(String userId, String text) {
        NetUtils.request("http://backend.example:9799/add_comment?user_id=" + userId + "&user_name=Bob&comment="
                + text + "&item_id=1&udid_id=x");
    }

    /** Opens the leaderboard from its launcher entry, and the details of its first item. */
    ActivityController<DetailsActivity> openDetails(LeaderboardActivity board) throws Exception {
        // Tab 3 is Top; with a single uploaded item, its first row is that item.
        LeaderboardTest.row(LeaderboardTest.tab(board, 3), 0).performClick();
        // The controller is returned rather than the activity so callers can recreate the screen.
        return Robolectric.buildActivity(DetailsActivity.class, shadowOf(board).getNextStartedActivity()).setup();
    }

    @Test
    public void detailsShowLikesAndTheLikeButtonCounts() throws Exception {
        // In the query "+" stands for a space, so the item is named "Ann Lee"; its single like
        // from user "a" makes the likes view read 1.
        upload("Ann+Lee", "u1", 0);
        like(1, "a");
        LeaderboardActivity board = LeaderboardTest.open(1);
        DetailsActivity details = openDetails(board).get();

        assertEquals("Ann Lee", details.getSupportActionBar().getTitle());
        assertEquals("selfie1.jpg", details.getIntent().getStringExtra(DetailsActivity.PHOTO_URL));
        TextView likes = (TextView) details.findViewById(R.id.likes_textview);
        assertEquals("1", likes.getText().toString());
        assertEquals(View.VISIBLE, likes.getVisibility());

        details.findViewById(R.id.like).performClick();
        // The like from this screen counts as a user other than "a", so the count rises to 2;
        // waiting on the Top tab of the still-open board shows that the board refreshed too.
        AppHost.waitUntil(() -> LeaderboardTest.rows(LeaderboardTest.tab(board, 3)).equals(Arrays.asList("1. Ann Lee 2")));
        assertEquals("Your like is counted", ShadowToast.getTextOfLatestToast());

        details.findViewById(R.id.add_comment).performClick();
        Intent comment = shadowOf(details).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The item id travels as the string "1", not as an int.
        assertEquals("1", comment.getStringExtra(CommentActivity.ITEM_ID));

        // Opened from the board, Up simply finishes the screen; the push case below behaves
        // differently.
        details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(details.isFinishing());
    }

    @Test
    public void ownCommentsOrAllForAdminGetADeleteButton() throws Exception {
        upload("Ann", "u1", 0);
        // Both comments are sent with user_id 0. The assertions expect the first, "mine", to count
        // as user 1's, matching the USER_ID saved next, and "theirs" to count as someone else's.
        comment("0", "mine");
        comment("0", "theirs");
        BasePreferencies.getBasePreferencies().save(CommentActivity.USER_ID, "1");
        DetailsActivity details = openDetails(LeaderboardTest.open(1)).get();
        LinearLayout container = details.container;
        // Comments load after the screen is built, so the wait covers that request.
        AppHost.waitUntil(() -> container.getChildCount() == 2);

        assertEquals("mine", ((TextView) container.getChildAt(0).findViewById(R.id.comment)).getText().toString());
        assertEquals(View.VISIBLE, container.getChildAt(0).findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, container.getChildAt(1).findViewById(R.id.delete).getVisibility());

        container.getChildAt(0).findViewById(R.id.delete).performClick();
        // The toast shows at once; the row goes only after the server deletes the comment and the
        // list reloads.
        assertEquals("The comment will be deleted", ShadowToast.getTextOfLatestToast());
        AppHost.waitUntil(() -> container.getChildCount() == 1);
        assertEquals("theirs", ((TextView) container.getChildAt(0).findViewById(R.id.comment)).getText().toString());

        Config.IS_ADMIN = true;
        // Admin status is read when rows are built, so the list is rebuilt to show the delete
        // button on the other user's comment.
        details.refreshComments();
        AppHost.waitUntil(() -> container.getChildCount() == 1);
        assertEquals(View.VISIBLE, container.getChildAt(0).findViewById(R.id.delete).getVisibility());

        // With the server down, the like and the reload both fail: the error toast shows and the
        // existing row is kept.
        server.stop();
        details.findViewById(R.id.like).performClick();
        details.refreshComments();
        AppHost.waitUntil(() -> container.getChildCount() == 1);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterAPushUpOpensTheStartScreen() throws Exception {
        // Built as a notification tap would build it, with likes -1 and IS_PUSH as the string
        // "true".
        Intent push = new Intent().putExtra(DetailsActivity.PHOTO_URL, "selfie1.jpg").putExtra(DetailsActivity.ID, "1")
                .putExtra(DetailsActivity.NAME, "Ann").putExtra(DetailsActivity.LIKES, -1)
                .putExtra(DetailsActivity.IS_PUSH, "true");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, push).setup().get();
        assertEquals(View.GONE, details.findViewById(R.id.likes_textview).getVisibility());

        details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Reached from a push, Up keeps the screen open and starts the start screen instead.
        assertFalse(details.isFinishing());
        Intent start = shadowOf(details).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(),
                details.getPackageManager().resolveActivity(start, 0).activityInfo.name);
    }

    @Test
    public void commentNeedsBothFieldsThenPostsAndKeepsTheUserId() throws Exception {
        upload("Ann", "u1", 0);
        comment("0", "first");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra(CommentActivity.ITEM_ID, "1")).setup().get();
        screen.findViewById(R.id.publish).performClick();
        // Publishing with both fields empty is refused with a toast.
        assertEquals("Please fill in both fields", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edittextname)).setText("Cy");
        ((EditText) screen.findViewById(R.id.edittextcomment)).setText("nice+one");
        screen.findViewById(R.id.publish).performClick();
        AppHost.waitUntil(screen::isFinishing);
        // After one earlier comment, the id handed back for the new commenter is 2 and the screen
        // stores it; the default "0" makes an unset value fail the check.
        assertEquals("2", BasePreferencies.getBasePreferencies().getString(CommentActivity.USER_ID, "0"));
        DetailsActivity details = openDetails(LeaderboardTest.open(1)).get();
        AppHost.waitUntil(() -> details.container.getChildCount() == 2);
        // The new comment comes second, after "first", and its text shows as typed, plus sign
        // included.
        assertEquals("nice+one", ((TextView) details.container.getChildAt(1).findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void recreatedScreensKeepTheirExtras() throws Exception {
        upload("Ann", "u1", 0);
        ActivityController<DetailsActivity> details = openDetails(LeaderboardTest.open(1));
        details.recreate();
        assertEquals("Ann", details.get().getSupportActionBar().getTitle());

        ActivityController<CommentActivity> comment = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra(CommentActivity.ITEM_ID, "1")).setup().recreate();
        ((EditText) comment.get().findViewById(R.id.edittextname)).setText("Cy");
        ((EditText) comment.get().findViewById(R.id.edittextcomment)).setText("hi");
        comment.get().findViewById(R.id.publish).performClick();
        AppHost.waitUntil(comment.get()::isFinishing);
        details.get().refreshComments();
        // One comment shows, the one posted from the recreated form.
        AppHost.waitUntil(() -> details.get().container.getChildCount() == 1);

        Uri photo = Uri.parse("file:///sdcard/a.png");
        ActivityController<UploadActivity> upload = Robolectric.buildActivity(UploadActivity.class,
                new Intent().putExtra("photo_uri", photo)).setup().recreate();
        ((EditText) upload.get().findViewById(R.id.edittextname)).setText("Ann");
        upload.get().findViewById(R.id.publish).performClick();
        // The recreated upload screen still hands the original photo Uri to the service it starts.
        assertEquals(photo, shadowOf(upload.get()).getNextStartedService().getParcelableExtra("photo_uri"));
    }
}
