// Stand-in for the AdMob SDK (ad service, not served here): no network, loads always succeed.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
