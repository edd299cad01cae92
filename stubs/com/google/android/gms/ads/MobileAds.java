// Stand-in for Google's ads SDK (not served here; ad services are not rebuilt): no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once here, while the SDK calls back later with a status.
        listener.onInitializationComplete();
    }
}
