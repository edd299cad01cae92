// Stand-in for Google's ads SDK (not served here; ad services are not rebuilt): no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No fill: the request ends without onAdLoaded, so the banner stays as the layout left it.
    public void loadAd(AdRequest adRequest) {
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
