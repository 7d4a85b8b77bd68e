/*
 * Fills the screen with a WebView that loads AD_URL with this app's package name appended.
 */
package com.base.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Our own interstitial: the ad server's HTML ad page.
 */
public class InterstitialHtmlActivity extends Activity {

    /**
     * The URL ends in package_name= so that the appended package name becomes that query value.
     */
    public static final String AD_URL = "http://ads.apphost.example:9799/html_ad?package_name=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AD_URL + getPackageName());
    }
}
