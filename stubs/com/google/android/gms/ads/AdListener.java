/* Stand-in for Google Mobile Ads (AdMob, an ad service that is not part of this app): an ad's events. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
