// Stand-in for the AdMob SDK (ad service, not served here): no network, loads always succeed.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
