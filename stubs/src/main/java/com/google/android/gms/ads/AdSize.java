// Stand-in for the AdMob SDK (ad service, not served here): no network, loads always succeed.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
