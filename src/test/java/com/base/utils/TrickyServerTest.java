/*
 * Checks that TrickyServer's calls reach the ad endpoint of a local BackendServer. Setting the ad
 * callback makes one get_ad request and fires the callback. A review, an impression and a click
 * then add one record each, four in all. The server runs on the real clock, and this test starts
 * and stops it itself because it does not use BackendTestBase.
 */
package com.base.utils;

import android.content.Context;

import com.veldatra.photo.editor.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrickyServerTest {

    @Test
    public void adCheckReviewImpressionAndClickReachTheAdServer() throws Exception {
        BackendServer server = new BackendServer(System::currentTimeMillis).start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            final boolean[] received = {false};
            TrickyServer.setAdCallback(() -> received[0] = true, context);
            AppHost.waitUntil(() -> TrickyServer.inited && server.adRecords.size() == 1);
            assertTrue(received[0]);
            TrickyServer.sendReview(context, "a@b.c", "great app", 5);
            TrickyServer.sendImpression(context, "ad7");
            TrickyServer.sendClick(context, "ad7");
            AppHost.waitUntil(() -> server.adRecords.size() == 4);
            String records = String.join("\n", server.adRecords);
            assertTrue(records, records.contains("get_ad?advertiser_id="));
            assertTrue(records, records.contains("send_review?udid="));
            assertTrue(records, records.contains("stars=5"));
            assertTrue(records, records.contains("save_impression?udid="));
            assertTrue(records, records.contains("save_click?udid="));
            // Impression and click records carry the ad id followed by the app's package name.
            assertTrue(records, records.contains("adid=ad7&package_name=com.veldatra.photo.editor"));
            // each call's worker thread ends with its request
            AppHost.waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("pool-")));
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running into
            // the next test.
            server.stop();
        }
    }
}
