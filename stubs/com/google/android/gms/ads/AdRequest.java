// Stand-in for Google's ads SDK (not served here; ad services are not rebuilt): no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
