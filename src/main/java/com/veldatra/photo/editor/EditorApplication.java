/*
 * Fills the shared Config fields when the application is created, setting the ad unit IDs and the
 * switches that decide which ad sources and placements the base library uses.
 */
package com.veldatra.photo.editor;

import com.aviary.launcher3d.MainApplication;
import com.base.Config;
import com.base.managers.AnalitycsManager;

public class EditorApplication extends MainApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AnalitycsManager.init(this);
        Config.AVIARY_SECRET = "YOUR_AVIARY_SECRET";

        Config.FACEBOOK_INTERSTITIAL = "YOUR_FACEBOOK_INTERSTITIAL_ID";
        Config.FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_ID";
        Config.FACEBOOK_INTERSTITIAL_START = "YOUR_FACEBOOK_INTERSTITIAL_START_ID";
        Config.FACEBOOK_NATIVE = "YOUR_FACEBOOK_NATIVE_ID";

        Config.IS_FACEBOOK_AD = true;

        Config.AppNextBannerId = "YOUR_APPNEXT_BANNER_ID";
        Config.AppNextLaunchId = "YOUR_APPNEXT_LAUNCH_ID";
        Config.AppNextExitId = "YOUR_APPNEXT_EXIT_ID";
        Config.AppNextClickTagId = "YOUR_APPNEXT_CLICK_TAG_ID";

        // Of the flags set from here on, only IS_FACEBOOK_AD, IS_SHOW_FACEBOOK_NATIVE and
        // IS_SHOW_START_ADD are true; IS_FREE and the other network switches are false.
        Config.IS_NATIVE_INTERSTITIAL = false;

        Config.IS_MOPUB = false;
        Config.IS_MADNET = false;
        Config.IS_APPNEXT = false;
        Config.IS_FACEBOOK_AD = true;
        Config.IS_SHOW_FACEBOOK_BANNER = false;
        Config.IS_SHOW_FACEBOOK_NATIVE = true;
        Config.IS_ADMOB_AD = false;
        Config.IS_FREE = false;
        Config.IS_SHOW_START_ADD = true;
    }

}
