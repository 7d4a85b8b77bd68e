/*
 * Tests the upload path from the board's add button, through the image picker and UploadActivity,
 * to UploadService, and the two cases where publishing is refused. Robolectric records started
 * activities and services without running them. Each step therefore builds the next component from
 * the recorded intent, and the service is driven by hand through a ServiceController.
 */
package com.aviary.launcher3d.leaderboard;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.service.UploadService;
import com.aviary.launcher3d.leaderboard.ui.LeaderboardActivity;
import com.aviary.launcher3d.leaderboard.ui.PickImageActivity;
import com.aviary.launcher3d.leaderboard.ui.UploadActivity;
import com.veldatra.photo.editor.start.AppHost;
import com.veldatra.photo.editor.start.MediaStoreHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends BackendTestBase {

    @Test
    public void pickedPictureUploadsAndShowsInNewTab() throws Exception {
        // With two images, picker cell 0 is the later file, images.get(1), because the grid lists
        // newest first.
        List<File> images = MediaStoreHost.sampleImages(2);
        MediaStoreHost.install(images);
        // The board stays open with empty tabs so it can show the new upload later.
        LeaderboardActivity board = LeaderboardTest.open(0);

        board.findViewById(R.id.add).performClick();
        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        ((GridView) picker.findViewById(R.id.gallery_grid)).performItemClick(null, 0, 0);
        Intent uploadScreen = shadowOf(picker).getNextStartedActivity();
        assertEquals(Uri.fromFile(images.get(1)), uploadScreen.getParcelableExtra("photo_uri"));

        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, uploadScreen).setup().get();
        ((EditText) upload.findViewById(R.id.edittextname)).setText("Ann Lee");
        upload.findViewById(R.id.publish).performClick();
        assertTrue(upload.isFinishing());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class,
                shadowOf(upload).getNextStartedService()).create().startCommand(0, 1);

        // The upload lands in the New tab named "Ann Lee" with no likes, and the service then
        // stops itself.
        AppHost.waitUntil(() -> LeaderboardTest.rows(LeaderboardTest.tab(board, 1)).equals(Arrays.asList("1. Ann Lee 0")));
        AppHost.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void emptyNameOrRunningUploadIsRefused() throws Exception {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class,
                new Intent().putExtra("photo_uri", Uri.parse("file:///sdcard/a.png"))).setup().get();
        upload.findViewById(R.id.publish).performClick();
        // The empty name is checked first, so this toast shows before any check for a running
        // service.
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        // Reporting UploadService as running makes the screen refuse a second upload and start no
        // service.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(upload, UploadService.class);
        shadowOf((ActivityManager) upload.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        ((EditText) upload.findViewById(R.id.edittextname)).setText("Ann");
        upload.findViewById(R.id.publish).performClick();
        assertEquals("Another picture is uploading, please wait", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(upload).getNextStartedService());
    }
}
