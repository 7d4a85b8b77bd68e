package com.aviary.launcher3d.leaderboard;

import android.provider.Settings;

import com.base.Config;
import com.base.utils.NetUtils;
import com.veldatra.photo.editor.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Runs each test against a fresh backend stand-in, whose clock the test sets. */
public abstract class BackendTestBase {

    static final String DEVICE = "device-1";
    final long[] now = {100 * BackendServer.DAY};
    BackendServer server;

    @Before
    public void startServer() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE);
        server = new BackendServer(() -> now[0]).start();
    }

    @After
    public void stopServer() throws Exception {
        // the screens' requests end in this test, not in the next one's setup
        AppHost.settle();
        server.stop();
        Config.IS_ADMIN = false;
    }

    /** Uploads a picture as the given user, ageDays before now. */
    void upload(String name, String user, int ageDays) {
        now[0] -= ageDays * BackendServer.DAY;
        NetUtils.post("http://backend.example:9799/upload_leaderboard_item?name=" + name + "&user_id=" + user,
                new byte[]{1});
        now[0] += ageDays * BackendServer.DAY;
    }

    void like(int item, String user) {
        NetUtils.request("http://api.leaderboard.example:9799/add_leaderboard_rate?item_id=" + item + "&user_id=" + user);
    }
}
