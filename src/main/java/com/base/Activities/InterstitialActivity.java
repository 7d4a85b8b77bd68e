package com.base.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.base.nativeApi.ApiNative;

/**
 * Our own interstitial: a full screen with the native ad.
 */
public class InterstitialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        ApiNative.showFullNativeAd(container, this);
    }
}
