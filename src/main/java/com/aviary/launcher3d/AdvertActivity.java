/*
 * Loads, shows and tracks ads from Facebook Audience Network, AdMob and AppNext, switched on or
 * off by Config flags, and launches the app's own interstitial activities. loadAds creates the ad
 * objects and banners, and the show methods need it (or the matching load method) to have run
 * first. showCommonAdd tries the Facebook interstitial, then the AdMob one, and each successful
 * show immediately requests a replacement ad. The static IS_TO_SHOW_NATIVE_AD flag is shared by
 * every instance: showing the Facebook interstitial clears it, and its dismiss, click and error
 * callbacks set it again. Banner views live in the adViewContainer view and follow the activity's
 * pause, resume and destroy.
 */
package com.aviary.launcher3d;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.appnext.appnextsdk.Appnext;
import com.aviary.launcher3d.share.ShareActivity;
import com.base.Activities.InitialBaseActivity;
import com.base.Activities.InterstitialActivity;
import com.base.Activities.InterstitialHtmlActivity;
import com.base.Config;
import com.base.managers.AnalitycsManager;
import com.base.nativeApi.ApiNative;
import com.base.preferencies.BasePreferencies;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class AdvertActivity extends InitialBaseActivity implements InterstitialAdListener, ApiNative.DisableActivity {

    /**
     * Static, so shared by every instance; cleanShowNativeAdd sets it to false each time it
     * launches an in-app interstitial.
     */
    public static boolean IS_TO_SHOW_PAID_AD_ON_STOP = false;

    /** Whether our own native interstitial may be shown. */
    public static boolean IS_TO_SHOW_NATIVE_AD = true;

    public static String SHOW_MY_AD_LABEL = "free of charge";
    public static String SHOW_PAID_LABEL = "great sale";
    public static void disableNativeAdsStatic() {
        IS_TO_SHOW_NATIVE_AD = false;
    }

    public static void enableNativeAds() {
        IS_TO_SHOW_NATIVE_AD = true;
    }

    /**
     * Call after the content view is set, because both banner methods look up adViewContainer.
     * With IS_FREE true, IS_ADMOB_AD false and IS_ADMOB_BANNER_AD true, both a Facebook banner and
     * an AdMob banner are added to the same container.
     */
    public void loadAds() {
        if (Config.IS_FACEBOOK_AD) {
            loadInterstitialAd();
        }
        if (Config.IS_APPNEXT) {
            loadAppnextAd();
        }
        if (Config.IS_APPNEXT) {
            loadAppnextAd();
        }
        if (Config.IS_ADMOB_AD) {
            loadAdMobInterstitial();
        }
        if (Config.IS_FREE && !Config.IS_ADMOB_AD) {
            showFacebookBanner();
        }

        if (Config.IS_FREE && Config.IS_ADMOB_BANNER_AD) {
            showAdMobBanner();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each AdMob load method replaces this reference with a new ad, so only the most recent
     * request can be shown.
     */
    protected InterstitialAd adMobInterstitial;
    protected Appnext appnext;
    protected boolean allowPaidAd = true;
    protected boolean isAdColonyAvailable = false;
    private boolean MAD_NET_READY = false;

    /**
     * Shows a common ad: the Facebook interstitial first, the AdMob one otherwise.
     */
    public void showCommonAdd(boolean showRate, boolean retrurn) {
        AnalitycsManager.get().trackUIEvent("ADS", "TRIGGERED");

        // Set on every call, before the free-build check, so it is true even when no ad is shown.
        StartActivity.WAS_ADD_SHOWED_AT_EDITOR_ACTIVITY = true;

        Boolean instagramAuthorized = BasePreferencies.getBasePreferencies().getBoolean("token_instagram", false);

        if (!retrurn && Config.IS_FREE) {

            // Facebook wins when both are loaded; AdMob is only tried when Facebook returns false,
            // and if neither is ready nothing is shown and no success event is sent.
            if (showFacebookInterstitialAdd()) {
                AnalitycsManager.get().trackUIEvent("ADS", "FACEBOOK_SUCCESS");
            } else if (showAdMobInterstitial()) {
                AnalitycsManager.get().trackUIEvent("ADS", "ADMOB_SUCCESS");
            }

        }
    }

    /**
     * The counter in preferences advances on every call, and the share screen opens when it is a
     * non-zero multiple of 3. For example, stored values 0, 1 and 2 only increment, while 3 opens
     * the screen and stores 4. Once the stored isshown string contains "isshown", the counter
     * stops and nothing opens.
     */
    private boolean showShareDialog() {
        boolean result = false;
        if (Config.hasFacebookId) {
            String isshown = BasePreferencies.getBasePreferencies().getString("isshown", "");
            Integer isshownindex = BasePreferencies.getBasePreferencies().getInt("isshownindex", 0);
            if (!isshown.contains("isshown")) {
                if (isshownindex % 3 == 0 && isshownindex != 0) {
                    Intent intent = new Intent(this, ShareActivity.class);
                    startActivity(intent);
                    BasePreferencies.getBasePreferencies().save("isshownindex", isshownindex + 1);
                    result = true;

                    // keeps our native ad from showing over the share screen
                    disableNativeAdsStatic();
                } else {
                    BasePreferencies.getBasePreferencies().save("isshownindex", isshownindex + 1);
                }
            }
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // adAdMobView stays null until showAdMobBanner finds the container, hence the null check
        // here and in onPause and onDestroy.
        if (Config.IS_ADMOB_BANNER_AD && adAdMobView != null) {
            adAdMobView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded by the same flag that lets showFacebookBanner create the view, so only a banner
        // that could have been created is destroyed.
        if (Config.IS_SHOW_FACEBOOK_BANNER && facebookAdView != null) {
            facebookAdView.destroy();
        }

        if (Config.IS_ADMOB_BANNER_AD && adAdMobView != null) {
            adAdMobView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Config.IS_ADMOB_BANNER_AD && adAdMobView != null) {
            adAdMobView.pause();
        }
    }

    /**
     * Shows the AppNext bubble and caches the next ad.
     */
    public boolean showAppNextAdd() {
        boolean result;
        if (!Config.IS_APPNEXT) {
            result = false;
        } else {
            // Posted to the UI thread so it can be called from any thread. true means the request
            // was posted, not that a bubble appeared, and appnext must already exist from
            // loadAppnextAd.
            AdvertActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appnext.showBubble();
                    appnext.cacheAd();
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * Shows our native ad when the priority allows it.
     *
     * @return whether the ad counts as shown
     */
    protected boolean showNativeAdd() {
        // Priority 4 reports the ad as shown without launching anything. Priorities 3 and 6 launch
        // regardless of the flag, and any other value launches only when both IS_TO_SHOW_NATIVE_AD
        // and IS_NATIVE_INTERSTITIAL are true.
        if (Config.PRIORITY == 4) {
            return true;
        }
        boolean result = true;
        if (Config.PRIORITY == 3 || Config.PRIORITY == 6) {
            cleanShowNativeAdd();
        }
        else {
            if (IS_TO_SHOW_NATIVE_AD && Config.IS_NATIVE_INTERSTITIAL) {
                // displays the native ad;
                cleanShowNativeAdd();
            }
            else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public void disableNativeAds() {
        disableNativeAdsStatic();
    }

    /**
     * Shows our native ad.
     */
    public void cleanShowNativeAdd() {
        IS_TO_SHOW_PAID_AD_ON_STOP = false;
        // Priorities 5 and 6 open the HTML interstitial, and every other value opens the plain
        // one. So priority 6 reaching here through showNativeAdd gets the HTML screen, and
        // priority 3 gets the plain one.
        if (Config.PRIORITY == 5 || Config.PRIORITY == 6) {
            Intent intent = new Intent(this, InterstitialHtmlActivity.class);
            startActivity(intent);
        } else  {
            Intent intent = new Intent(this, InterstitialActivity.class);
            startActivity(intent);
        }

        AnalitycsManager.get().trackUIEvent("MyAds", "Impression");
        // Checked after the interstitial has been started: if another package's activity is on
        // top, this activity finishes itself.
        if (isApplicationBroughtToBackground()) {
            finish();
        }
    }

    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested. An empty list counts as not in the
        // background.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    private com.facebook.ads.AdView facebookAdView;

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        AnalitycsManager.get().trackUIEvent("ADS", "FACEBOOK_DISPLAYED");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        AnalitycsManager.get().trackUIEvent("ADS", "FACEBOOK_DISSMISSED");
        // Re-enables the in-app interstitial that showFacebookInterstitialAdd turned off before
        // showing.
        AdvertActivity.enableNativeAds();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The failed ad object is destroyed, but the field keeps its reference until
        // loadInterstitialAd assigns a new one.
        facebookInterstitialAd.destroy();
        AnalitycsManager.get().trackUIEvent("ADS", "FACEBOOK_NOT_LOADED");
        AdvertActivity.enableNativeAds();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AnalitycsManager.get().trackUIEvent("ADS", "FACEBOOK_LOADED");
    }

    @Override
    public void onAdClicked(Ad ad) {
        AnalitycsManager.get().trackUIEvent("ADS", "FACEBOOK_CLICKED");
        AdvertActivity.enableNativeAds();
    }

    protected void loadInterstitialAd() {
        // Each call replaces the previous ad and registers this activity as its listener, so the
        // callbacks above report on the newest ad.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, Config.FACEBOOK_INTERSTITIAL);
        facebookInterstitialAd.setAdListener(this);
        facebookInterstitialAd.loadAd();
    }

    protected boolean showFacebookInterstitialAdd() {
        boolean result = false;
        // Set before the IS_FACEBOOK_AD check, so it is set even when Facebook ads are off.
        StartActivity.ad_blocked_by_facebook_one = true;
        if (Config.IS_FACEBOOK_AD) {
            if (facebookInterstitialAd.isAdLoaded()) {
                // Turned off before showing so the in-app interstitial cannot be launched while
                // the Facebook one is up; the dismiss, click and error callbacks turn it back on.
                AdvertActivity.disableNativeAdsStatic();
                AnalitycsManager.get().trackUIEvent("ADS", "FACEBOOK_METOD_ISLOADED_TRUE");
                facebookInterstitialAd.show();
                // A shown interstitial is used up, so the next one is requested straight away for
                // the following call.
                loadInterstitialAd();
                result = true;
            } else {
                AnalitycsManager.get().trackUIEvent("ADS", "FACEBOOK_METOD_ISLOADED_FALSE");
            }
        }
        return result;
    }

    protected void showFacebookBanner() {
        if (Config.IS_SHOW_FACEBOOK_BANNER) {
            View view = findViewById(R.id.adViewContainer);
            if (view != null) {
                RelativeLayout adViewContainer = (RelativeLayout) view;
                if (adViewContainer != null) {
                    // A 320x50 banner is created and attached on every call, so repeated calls add
                    // more views to the container.
                    facebookAdView = new com.facebook.ads.AdView(this, Config.FACEBOOK_BANNER, AdSize.BANNER_320_50);
                    adViewContainer.addView(facebookAdView);
                }

                if (facebookAdView != null) {
                    facebookAdView.loadAd();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();
        MainApplication.resetIsConfigChanged();
    }

    /**
     * Creates a fresh AppNext instance and pre-caches an ad so showAppNextAdd can display it
     * without waiting.
     */
    private void loadAppnextAd() {
        appnext = new Appnext(this);
        appnext.setAppID(Config.AppNextLaunchId);
        appnext.cacheAd();
    }

    /**
     * Loads the AdMob interstitial and shows it as soon as it loads. It replaces any ad already
     * held in adMobInterstitial.
     */
    protected void loadAndShowAdMobInterstitial() {
        // The listener is attached after loadAd is issued. When the ad loads,
        // showAdMobInterstitial shows it (only if IS_ADMOB_AD is true) and then calls
        // loadAdMobInterstitial, which replaces this ad with a preload that does not auto-show.
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Config.ADMOB_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showAdMobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Same flow as loadAndShowAdMobInterstitial but with the start-screen unit. After it shows,
     * the replacement requested by showAdMobInterstitial uses ADMOB_INTERSTITIAL_ID, not the start
     * ID.
     */
    protected void loadStartAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Config.ADMOB_START_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                showAdMobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Preload only: the listener does nothing beyond the defaults, so the ad waits for an explicit
     * showAdMobInterstitial call.
     */
    protected void loadAdMobInterstitial() {
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(Config.ADMOB_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Shows admob interstitial ad.
     *
     * @return - weather the ad was shown.
     */
    public boolean showAdMobInterstitial() {
        boolean result = false;
        if (Config.IS_ADMOB_AD) {
            // The field is null until a load method has run, and isLoaded stays false while a
            // request is pending or after it has failed.
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
                // Replaces adMobInterstitial with a new pending ad, so an immediate second call
                // returns false.
                loadAdMobInterstitial();
                result = true;
            }
        }
        return result;
    }

    private AdView adAdMobView;

    /**
     * Shows the AdMob banner in the ad container.
     */
    public void showAdMobBanner() {
        View view = findViewById(R.id.adViewContainer);
        if (view != null) {
            // A new AdView is created and added to the container on each call.
            adAdMobView = new AdView(this);
            adAdMobView.setAdUnitId(Config.ADMOB_BANNER_ID);
            adAdMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            RelativeLayout layout = (RelativeLayout) view;
            layout.addView(adAdMobView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adAdMobView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The container is made VISIBLE only once an ad has loaded; a failed load
                    // leaves it as the layout set it.
                    view.setVisibility(View.VISIBLE);
                }
            });
            adAdMobView.loadAd(adRequest);
        }
    }

}
