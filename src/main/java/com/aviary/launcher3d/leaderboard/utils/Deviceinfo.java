/*
 * Returns the device's ANDROID_ID from secure settings as an identifier string.
 */
package com.aviary.launcher3d.leaderboard.utils;

import android.content.Context;
import android.provider.Settings;

public class Deviceinfo {

    public static String getUdid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
