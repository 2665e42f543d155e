// Stand-in for the Start.io SDK (ad service, not served here): no network, loads always succeed.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
