/*
 * Stores the application as the shared context at start-up, so that static helpers such as
 * BasePreferencies and Utils can reach resources. A static flag records that the configuration
 * changed, until resetIsConfigChanged clears it.
 */
package com.aviary.launcher3d;

import android.app.Application;
import android.content.res.Configuration;

import com.base.StaticApplicationContext;

public class MainApplication extends Application {

    private static boolean isConfigChanged = false;

    @Override
    public void onCreate() {
        super.onCreate();
        StaticApplicationContext.getInstance().setContext(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isConfigChanged = true;
    }

    public static void resetIsConfigChanged() {
        isConfigChanged = false;
    }
}
