/* Stand-in for Google Mobile Ads (AdMob, an ad service that is not part of this app): banner sizes. */
package com.google.android.gms.ads;

public enum AdSize {
    BANNER
}
