/* Stand-in for the Facebook Audience Network SDK (an ad service that is not part of this app): a load error. */
package com.facebook.ads;

public class AdError {
}
