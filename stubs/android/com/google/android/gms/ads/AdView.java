// Stand-in for AdMob's banner AdView (ad services are not rebuilt): a grey box; loading an ad reports it
// loaded, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener = new AdListener() {
    };
    private boolean loading;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub always reports onAdLoaded on the next main-looper turn and never a failure, unlike
     * AdMob, which fetches the ad over the network.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }
}
