// Stand-in for the Start.io SDK (ad service, not served here): no network, loads always succeed.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    private BannerListener listener;

    public Banner(Context context) {
        super(context);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onReceiveAd(Banner.this);
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
