/*
 * Reads the screen width in pixels from the shared application context's display metrics.
 */
package com.base.utils;

import com.base.StaticApplicationContext;

public class Utils {

    public static int getScreenWidth() {
        return StaticApplicationContext.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
