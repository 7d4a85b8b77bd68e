/* Stand-in for the Facebook Audience Network SDK (an ad service that is not part of this app): banner sizes. */
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
