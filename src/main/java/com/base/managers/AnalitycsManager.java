package com.base.managers;

import android.content.Context;
import android.util.Log;

/**
 * Tracks UI events. The analytics service is not part of this app, so events go to the log.
 */
public class AnalitycsManager {

    private static final String TAG = "Analitycs";

    private static AnalitycsManager instance = new AnalitycsManager();

    public static void init(Context context) {
        instance = new AnalitycsManager();
    }

    public static AnalitycsManager get() {
        return instance;
    }

    public void trackUIEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }
}
