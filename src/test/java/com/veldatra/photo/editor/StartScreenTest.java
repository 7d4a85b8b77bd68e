package com.veldatra.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.aviary.launcher3d.R;
import com.veldatra.photo.editor.start.AppHost;
import com.veldatra.photo.editor.start.MediaStoreHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherStartListsMediaStoreImagesNewestFirst() throws Exception {
        List<File> images = MediaStoreHost.sampleImages(3);
        MediaStoreHost.install(images);
        Activity activity = AppHost.launch(null);

        assertEquals(StartActivity.class, activity.getClass());
        GridView grid = (GridView) activity.findViewById(R.id.gallery_grid);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, i, 0);
            Intent editor = shadowOf(activity).getNextStartedActivity();
            assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
            Uri uri = editor.getParcelableExtra("photo_uri");
            assertEquals(images.get(2 - i).getPath(), uri.getPath());
        }
    }
}
