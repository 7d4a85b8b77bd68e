package com.base.managers;

import android.content.Context;
import android.util.Log;

/**
 * Tracks UI events. The analytics service is not part of this app, so events go to the log.
 */
public class AnalitycsManager {

    private static final String TAG = "Analitycs";

    private static final AnalitycsManager instance = new AnalitycsManager();

    /** Nothing to set up while events only go to the log. */
    public static void init(Context context) {
    }

    public static AnalitycsManager get() {
        return instance;
    }

    public void trackUIEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }
}
