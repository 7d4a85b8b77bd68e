/* Stand-in for the Facebook Audience Network SDK (an ad service that is not part of this app): the view of a native ad, a plain placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        AdView view = new AdView(context, "native", AdSize.BANNER_320_50);
        view.setText("Sponsored");
        return view;
    }
}
