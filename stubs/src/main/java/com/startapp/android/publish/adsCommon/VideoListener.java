// Stand-in for the Start.io SDK (ad service, not served here): no network, loads always succeed.
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}
