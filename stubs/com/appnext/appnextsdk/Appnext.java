/* Stand-in for the AppNext SDK (an ad service that is not part of this app): the bubble ad. */
package com.appnext.appnextsdk;

import android.content.Context;
import android.util.Log;

public class Appnext {

    private String appId;

    public Appnext(Context context) {
    }

    public void setAppID(String appId) {
        this.appId = appId;
    }

    public void cacheAd() {
        Log.i("Appnext", "cached " + appId);
    }

    public void showBubble() {
        Log.i("Appnext", "bubble shown " + appId);
    }
}
