// Stand-in for the Start.io SDK (ad service, not served here): no network, loads always succeed.
// A shown interstitial is displayed and hidden again at once.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private Handler handler = new Handler(Looper.getMainLooper());

    public enum AdMode {
        VIDEO, AUTOMATIC, OFFERWALL, REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdMode mode, final AdEventListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean showAd(final AdDisplayListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }

    public void setVideoListener(VideoListener listener) {
    }
}
