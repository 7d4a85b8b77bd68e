/*
 * Tests the editor screen as the app reaches it, covering photo loading, ad loading and placement,
 * and the side drawer's four entries. openEditor seeds two MediaStore images and launches
 * StartActivity through AppHost. It then taps the first grid cell and builds EditorActivity from
 * the intent that tap started. It is public and static so other tests can open the editor the same
 * way.
 */
package com.veldatra.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aviary.launcher3d.AdvertActivity;
import com.aviary.launcher3d.R;
import com.aviary.launcher3d.share.ShareActivity;
import com.base.preferencies.BasePreferencies;
import com.veldatra.photo.editor.start.AppHost;
import com.veldatra.photo.editor.start.MediaStoreHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** Opens the editor as the app does: from the launcher's start screen, on its first photo. */
    public static EditorActivity openEditor() throws Exception {
        // With two images, the first cell opens the newer one.
        MediaStoreHost.install(MediaStoreHost.sampleImages(2));
        Activity start = AppHost.launch(".StartActivity");
        ((GridView) start.findViewById(R.id.gallery_grid)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    @Test
    public void editorShowsPhotoLoadsAdsAndPutsNativeAdIn() throws Exception {
        // Enabled before the editor is built; once the native ad view is in place, the flag reads
        // false.
        AdvertActivity.enableNativeAds();
        final EditorActivity editor = openEditor();
        final ImageView image = (ImageView) editor.findViewById(R.id.image);
        ViewGroup nativeAd = (ViewGroup) editor.findViewById(R.id.appnext_layout);

        // The photo loads asynchronously, and the ad checks run once it shows.
        AppHost.waitUntil(() -> image.getDrawable() != null);
        assertEquals(1, nativeAd.getChildCount());
        assertFalse(AdvertActivity.IS_TO_SHOW_NATIVE_AD);
        // The ad load is confirmed through the analytics log line, under the tag exactly as the
        // app writes it.
        assertTrue(ShadowLog.getLogsForTag("Analitycs").stream().anyMatch(l -> l.msg.equals("ADS: FACEBOOK_LOADED")));
    }

    @Test
    public void drawerListsEntriesAndOpensStoreOrShare() throws Exception {
        EditorActivity editor = openEditor();
        ListView drawer = (ListView) editor.findViewById(R.id.drawer_list);
        String[] texts = {"Create a cartoon", "Retrica", "Paper camera", "Share us"};
        // Icons are compared by the resource id each compound drawable was created from.
        int[] icons = {R.drawable.momentcamicon, R.drawable.retrica, R.drawable.paper, R.drawable.icon_share};
        assertEquals(4, drawer.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            TextView entry = (TextView) drawer.getAdapter().getView(i, null, drawer);
            assertEquals(texts[i], entry.getText().toString());
            assertEquals(icons[i], shadowOf(entry.getCompoundDrawables()[0]).getCreatedFromResId());
        }

        drawer.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.venticake.retrica",
                shadowOf(editor).getNextStartedActivity().getDataString());

        // Entry 3 opens ShareActivity, which at once starts a chooser wrapping an ACTION_SEND
        // whose text ends with the app's package id, and records "isshown" in preferences.
        drawer.performItemClick(null, 3, 3);
        Intent shareScreen = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareScreen.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareScreen).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.veldatra.photo.editor"));
        assertEquals("isshown", BasePreferencies.getBasePreferencies().getString("isshown", ""));
    }
}
