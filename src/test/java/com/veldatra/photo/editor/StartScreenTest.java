/*
 * Tests StartActivity's three routes into EditorActivity: the grid of MediaStore images, the
 * camera and the system picker. Each route ends in an editor intent whose "photo_uri" extra names
 * the chosen photo. The camera and picker routes pass through onActivityResult, where a cancelled
 * result shows a toast instead.
 */
package com.veldatra.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.aviary.launcher3d.MainActivity;
import com.aviary.launcher3d.R;
import com.veldatra.photo.editor.start.AppHost;
import com.veldatra.photo.editor.start.MediaStoreHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherStartListsMediaStoreImagesNewestFirst() throws Exception {
        // Cell i holds images.get(2 - i): with three files, cell 0 is the last file sampleImages
        // returned and cell 2 the first, so the grid lists newest first.
        List<File> images = MediaStoreHost.sampleImages(3);
        MediaStoreHost.install(images);
        Activity activity = AppHost.launch(".StartActivity");

        assertEquals(StartActivity.class, activity.getClass());
        GridView grid = (GridView) activity.findViewById(R.id.gallery_grid);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, 0);
            Intent editor = shadowOf(activity).getNextStartedActivity();
            assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(Uri.fromFile(images.get(2 - i)), editor.getParcelableExtra("photo_uri"));
        }
    }

    @Test
    public void cameraPhotoOpensEditorEvenAfterRecreation() throws Exception {
        MediaStoreHost.install(MediaStoreHost.sampleImages(1));
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        controller.get().findViewById(R.id.photo_layout).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 101 is the camera request code, and EXTRA_OUTPUT names the file the camera is to write.
        assertEquals(101, camera.requestCode);
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The result arrives on a new instance, so the output file chosen before recreation must
        // survive it for the editor to get the photo.
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(101, Activity.RESULT_OK, null);
        Intent editor = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        Uri photo = editor.getParcelableExtra("photo_uri");
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                MainActivity.FOLDER_NAME);
        // The photo file sits in the app's folder under the public Pictures directory.
        assertEquals(folder, new File(photo.getPath()).getParentFile());

        shadowOf(controller.get()).callOnActivityResult(101, Activity.RESULT_CANCELED, null);
        // A cancelled capture shows this toast.
        assertEquals("Photo was not taken. Try one's more please.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickerResultOpensEditorAndCancelShowsToast() throws Exception {
        MediaStoreHost.install(MediaStoreHost.sampleImages(2));
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        activity.findViewById(R.id.gallery_button).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // 99 is the picker's request code, and the chooser wraps a GET_CONTENT for any image type.
        assertEquals(99, chooser.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/2");
        // receiveResult pairs the result with the request made for chooser.intent and delivers it
        // with the picked content Uri.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        ImageView image = Robolectric.buildActivity(EditorActivity.class, editor).setup().get().findViewById(R.id.image);
        // The editor loads the picked content Uri asynchronously, and the drawable appears once it
        // has.
        AppHost.waitUntil(() -> image.getDrawable() != null);

        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick shows its own toast.
        assertEquals("Photo was not selected. Try one's more please.", ShadowToast.getTextOfLatestToast());
    }
}
