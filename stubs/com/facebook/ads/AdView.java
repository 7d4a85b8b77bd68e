/* Stand-in for the Facebook Audience Network SDK (an ad service that is not part of this app): a banner, shown as a plain placeholder. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(59, 89, 152));
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
