package com.base.nativeApi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.base.Config;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

public class ApiNative {

    /** A screen that keeps our own interstitial from opening while a native ad is up. */
    public interface DisableActivity {
        void disableNativeAds();
    }

    /**
     * Loads the Facebook native ad and, once it is loaded, puts it into the container.
     */
    public static void showFullNativeAd(final View container, final Activity activity) {
        if (!Config.IS_SHOW_FACEBOOK_NATIVE || container == null) {
            return;
        }
        final NativeAd nativeAd = new NativeAd(activity, Config.FACEBOOK_NATIVE);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                ViewGroup group = (ViewGroup) container;
                group.removeAllViews();
                group.addView(NativeAdView.render(activity, nativeAd));
                if (activity instanceof DisableActivity) {
                    ((DisableActivity) activity).disableNativeAds();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
