/*
 * Robolectric tests of AdvertActivity's ad choices, run through an opened EditorActivity. They
 * flip Config's static switches and AdvertActivity's static native-ad flag, then check the
 * Analitycs log, the activities started and the ad container. These switches are static and not
 * tied to one activity, so resetConfig puts some of them back after each test.
 */
package com.aviary.launcher3d;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.base.Activities.InterstitialActivity;
import com.base.Activities.InterstitialHtmlActivity;
import com.base.Config;
import com.veldatra.photo.editor.EditorActivity;
import com.veldatra.photo.editor.EditorTest;
import com.veldatra.photo.editor.start.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertActivityTest {

    @After
    public void resetConfig() {
        // Sets PRIORITY back to 0 and turns the AdMob banner switch off after each test.
        Config.PRIORITY = 0;
        Config.IS_ADMOB_BANNER_AD = false;
    }

    private static boolean logged(String tag, String message) {
        // True when any line logged under the tag has exactly this message. ShadowLog holds the
        // lines logged during the test.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void commonAdShowsFacebookThenAdMobOnFreeBuildsOnly() throws Exception {
        EditorActivity editor = EditorTest.openEditor();
        Config.IS_ADMOB_AD = true;
        editor.loadAds();
        // The AdMob interstitial loads asynchronously, so the main looper is run until it reports
        // loaded before any call may show it.
        AppHost.waitUntil(() -> editor.adMobInterstitial.isLoaded());

        // Before IS_FREE is set, the call must not show the Facebook ad.
        editor.showCommonAdd(false, false);
        assertFalse(logged("Analitycs", "ADS: FACEBOOK_SUCCESS"));

        Config.IS_FREE = true;
        // Turning the own-ad flag on lets the next free call pick the Facebook ad first.
        AdvertActivity.enableNativeAds();
        editor.showCommonAdd(false, false);
        assertTrue(logged("Analitycs", "ADS: FACEBOOK_DISPLAYED"));
        // The first free call shows the Facebook ad and clears IS_TO_SHOW_NATIVE_AD without
        // reaching AdMob.
        assertFalse(AdvertActivity.IS_TO_SHOW_NATIVE_AD);
        assertFalse(logged("Analitycs", "ADS: ADMOB_SUCCESS"));

        // With the flag now off, the same call falls through to the loaded AdMob interstitial.
        editor.showCommonAdd(false, false);
        assertTrue(logged("Analitycs", "ADS: ADMOB_SUCCESS"));
    }

    @Test
    public void nativeAdFollowsPriority() throws Exception {
        EditorActivity editor = EditorTest.openEditor();
        // Each row sets PRIORITY and the two flags, then checks showNativeAdd's result and the
        // screen it started. For example, priority 5 with both flags on returns true and opens the
        // HTML interstitial, but turning the native interstitial off makes it return false and
        // open nothing. Priorities 3 and 6 open their screens even with both flags off.
        Object[][] cases = {
                // priority, own ad on, native interstitial on, shown, screen opened
                {4, true, true, true, null},
                {3, false, false, true, InterstitialActivity.class},
                {6, false, false, true, InterstitialHtmlActivity.class},
                {5, true, true, true, InterstitialHtmlActivity.class},
                {5, true, false, false, null},
                {0, false, true, false, null},
                {0, true, true, true, InterstitialActivity.class},
        };
        for (Object[] c : cases) {
            Config.PRIORITY = (Integer) c[0];
            AdvertActivity.IS_TO_SHOW_NATIVE_AD = (Boolean) c[1];
            Config.IS_NATIVE_INTERSTITIAL = (Boolean) c[2];
            assertEquals(c[3], editor.showNativeAdd());
            // getNextStartedActivity takes the intent off the queue, so each row sees only the
            // screen that its own call started.
            Intent opened = shadowOf(editor).getNextStartedActivity();
            if (c[4] == null) {
                assertNull(opened);
            } else {
                assertEquals(((Class<?>) c[4]).getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void appNextBubbleShowsOnlyWhenOn() throws Exception {
        EditorActivity editor = EditorTest.openEditor();
        // With IS_APPNEXT off, the bubble is not shown.
        assertFalse(editor.showAppNextAdd());

        Config.IS_APPNEXT = true;
        // loadAds runs again after the switch is turned on, before the bubble is asked for. The
        // logged line carries AppNextLaunchId.
        editor.loadAds();
        assertTrue(editor.showAppNextAdd());
        assertTrue(logged("Appnext", "bubble shown " + Config.AppNextLaunchId));
    }

    @Test
    public void bannersGoIntoTheAdContainer() throws Exception {
        EditorActivity editor = EditorTest.openEditor();
        Config.IS_FREE = true;
        Config.IS_SHOW_FACEBOOK_BANNER = true;
        Config.IS_ADMOB_BANNER_AD = true;
        editor.loadAds();

        ViewGroup container = (ViewGroup) editor.findViewById(R.id.adViewContainer);
        // Exactly two children must be present, with Facebook's banner at index 0 and AdMob's at
        // index 1, so loadAds must add them in that order.
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(container.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void facebookInterstitialEventsTurnOwnAdBackOn() throws Exception {
        EditorActivity editor = EditorTest.openEditor();
        // Each case first turns the own ad off, then checks that dismissing, clicking or failing
        // the Facebook interstitial turns it back on. The callbacks are given null arguments.
        AdvertActivity.disableNativeAdsStatic();
        editor.onInterstitialDismissed(null);
        assertTrue(AdvertActivity.IS_TO_SHOW_NATIVE_AD);

        AdvertActivity.disableNativeAdsStatic();
        editor.onAdClicked(null);
        assertTrue(AdvertActivity.IS_TO_SHOW_NATIVE_AD);

        AdvertActivity.disableNativeAdsStatic();
        editor.onError(null, null);
        assertTrue(AdvertActivity.IS_TO_SHOW_NATIVE_AD);
    }

    @Test
    public void ownInterstitialScreensShowTheirAd() throws Exception {
        InterstitialActivity nativeScreen = Robolectric.setupActivity(InterstitialActivity.class);
        FrameLayout content = (FrameLayout) nativeScreen.findViewById(android.R.id.content);
        // The content frame's first child is the FrameLayout that InterstitialActivity set as its
        // content view. The native ad loads asynchronously, so the test waits until the rendered
        // ad is that frame's only child.
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        AppHost.waitUntil(() -> container.getChildCount() == 1);

        InterstitialHtmlActivity htmlScreen = Robolectric.setupActivity(InterstitialHtmlActivity.class);
        WebView page = (WebView) ((FrameLayout) htmlScreen.findViewById(android.R.id.content)).getChildAt(0);
        // The expected URL is AD_URL followed by the app's package name.
        assertEquals(InterstitialHtmlActivity.AD_URL + "com.veldatra.photo.editor", shadowOf(page).getLastLoadedUrl());
    }
}
