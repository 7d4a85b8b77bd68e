package com.veldatra.photo.editor.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the Android launcher does, with sample images in the media store, and prints
 * what the screen shows. Run by the README's start command; -Dscreen=NAME picks a launcher
 * entry by its class name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MediaStoreHost.install(MediaStoreHost.sampleImages(5));
        final Activity activity = AppHost.launch(System.getProperty("screen", ".StartActivity"));
        AppHost.settle();
        System.out.println("== " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        System.out.print(AppHost.describe(activity.getWindow().getDecorView()));
    }
}
