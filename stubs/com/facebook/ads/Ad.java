/* Stand-in for the Facebook Audience Network SDK (an ad service that is not part of this app): an ad. */
package com.facebook.ads;

public interface Ad {
}
