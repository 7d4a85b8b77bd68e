package com.base;

/**
 * Ad ids and switches shared by the base screens. Everything is off or empty until the
 * application sets its own values in onCreate.
 */
public class Config {

    public static String AVIARY_SECRET = "";

    public static String FACEBOOK_INTERSTITIAL = "";
    public static String FACEBOOK_BANNER = "";
    public static String FACEBOOK_INTERSTITIAL_START = "";
    public static String FACEBOOK_NATIVE = "";

    public static String AppNextBannerId = "";
    public static String AppNextLaunchId = "";
    public static String AppNextExitId = "";
    public static String AppNextClickTagId = "";

    public static String ADMOB_INTERSTITIAL_ID = "";
    public static String ADMOB_START_INTERSTITIAL_ID = "";
    public static String ADMOB_BANNER_ID = "";

    public static boolean IS_FACEBOOK_AD = false;
    public static boolean IS_SHOW_FACEBOOK_BANNER = false;
    public static boolean IS_SHOW_FACEBOOK_NATIVE = false;
    public static boolean IS_NATIVE_INTERSTITIAL = false;
    public static boolean IS_MOPUB = false;
    public static boolean IS_MADNET = false;
    public static boolean IS_APPNEXT = false;
    public static boolean IS_ADMOB_AD = false;
    public static boolean IS_ADMOB_BANNER_AD = false;
    public static boolean IS_FREE = false;
    public static boolean IS_SHOW_START_ADD = false;

    /** Chooses how our own native ad is shown, see AdvertActivity.showNativeAdd. */
    public static int PRIORITY = 0;

    public static boolean IS_ADMIN = false;
    public static boolean hasFacebookId = false;
    public static boolean isAdvertChecked = false;
}
