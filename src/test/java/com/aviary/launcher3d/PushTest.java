/*
 * Drives the app's GCM receiver the way a delivered message would, and checks the notification it
 * posts and where that notification leads. push() sends a RECEIVE broadcast that carries the
 * URL-encoded JSON as "message". It idles the main looper so the receiver runs, then reads the
 * notification stored under GCMBroadcastReceiver.NOTIFICATION_ID. opened() unwraps the intent
 * saved in that notification's content PendingIntent. A message with "who" and "comment" keys
 * leads to DetailsActivity, and one with only name, photo_url and description leads to
 * LandingActivity; an empty or absent message posts nothing.
 */
package com.aviary.launcher3d;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.aviary.launcher3d.gcm.LandingActivity;
import com.aviary.launcher3d.leaderboard.ui.DetailsActivity;
import com.veldatra.photo.editor.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    final Context context = RuntimeEnvironment.getApplication();

    /** Sends the receiver what GCM would, and returns the notification that it posted (or null). */
    Notification push(String json) throws Exception {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("from", "gcm");
        // A null json leaves the "message" extra out entirely, so a missing message can be tested
        // apart from an empty one.
        if (json != null) {
            // The receiver gets the JSON URL-encoded and has to decode it before parsing; encoding
            // turns a literal "+" into "%2B", so "New+filters" comes back with its plus sign.
            gcm.putExtra("message", URLEncoder.encode(json, "UTF-8"));
        }
        context.sendOrderedBroadcast(gcm, null);
        // Ordered broadcasts are delivered on the main looper; idling it runs the receiver before
        // the notification is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only this id is read, so a later push posted under it replaces the earlier one here, and
        // a push that posted nothing yields null.
        return shadowOf(manager).getNotification(GCMBroadcastReceiver.NOTIFICATION_ID);
    }

    /**
     * The receiver wraps its target in a PendingIntent; Robolectric's shadow keeps the Intent it
     * was created with, which is what a tap would start.
     */
    static Intent opened(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void commentPushOpensTheLatestItemsDetails() throws Exception {
        // A first comment push for item 3 comes before the real one, so the assertions show that
        // the notification now carries item 7's data rather than the older item's.
        push("{\"name\":\"Ann\",\"id\":\"3\",\"photo_url\":\"a.jpg\",\"likes\":\"2\",\"who\":\"Bob\",\"comment\":\"old\"}");
        Notification notification = push("{\"name\":\"Ann\",\"id\":\"7\",\"photo_url\":\"b.jpg\",\"likes\":\"2\","
                + "\"who\":\"Bob\",\"comment\":\"Nice one\"}");

        assertEquals("Ann selfie was commented", shadowOf(notification).getContentTitle().toString());
        assertEquals("Nice one", shadowOf(notification).getContentText().toString());
        Intent details = opened(notification);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7", details.getStringExtra(DetailsActivity.ID));
        assertEquals("b.jpg", details.getStringExtra(DetailsActivity.PHOTO_URL));
        assertEquals("true", details.getStringExtra(DetailsActivity.IS_PUSH));
        // The message's likes of 2 is not passed on: the intent holds -1, and the default of 0
        // here tells a stored -1 apart from a missing extra. DetailsActivity hides its likes view
        // for -1.
        assertEquals(-1, details.getIntExtra(DetailsActivity.LIKES, 0));
    }

    @Test
    public void simplePushIsRoutedOnTheCommentKeyAndOpensLanding() throws Exception {
        // The description is 61 characters long and contains the word "comment", but the message
        // has no "comment" key, so it takes the landing path.
        String description = "Leave a comment on the new filters, we read every one of them";
        Notification notification = push("{\"name\":\"New+filters\",\"photo_url\":\"http://x/p.jpg\","
                + "\"description\":\"" + description + "\"}");

        assertEquals("New+filters", shadowOf(notification).getContentTitle().toString());
        // The notification text is cut to the first 50 characters, which here ends after "every ".
        assertEquals(description.substring(0, 50), shadowOf(notification).getContentText().toString());
        Intent landingIntent = opened(notification);
        assertEquals(LandingActivity.class.getName(), landingIntent.getComponent().getClassName());

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, landingIntent).setup().get();
        // The action bar shows "New filters" while the notification title keeps "New+filters", so
        // the landing screen turns plus signs into spaces.
        assertEquals("New filters", ((ActionBarActivity) landing).getSupportActionBar().getTitle());
        assertEquals(description, ((TextView) landing.findViewById(R.id.description)).getText().toString());
        landing.findViewById(R.id.add_comment).performClick();
        assertTrue(landing.isFinishing());
        Intent start = shadowOf(landing).getNextStartedActivity();
        // The started intent is resolved through the package manager rather than read off its
        // component, so the check holds whether it names StartActivity directly or by action.
        assertEquals(StartActivity.class.getName(), context.getPackageManager().resolveActivity(start, 0).activityInfo.name);

        // A fresh instance is needed because the first one is already finishing; the R.id.image
        // menu item must finish it too.
        LandingActivity again = Robolectric.buildActivity(LandingActivity.class, landingIntent).setup().get();
        again.onOptionsItemSelected(new RoboMenuItem(R.id.image));
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyOrMissingMessagePostsNothing() throws Exception {
        // An empty string still sets an empty message extra, unlike null; neither may post a
        // notification.
        assertNull(push(""));
        assertNull(push(null));
    }
}
