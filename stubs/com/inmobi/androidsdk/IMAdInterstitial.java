/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here). A load answers on the main
 * thread as a fill would (onAdRequestLoaded); show reports onShowAdScreen, and throws
 * IllegalStateException before a load has answered. No server is reached and no screen opens.
 */
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class IMAdInterstitial {

    private Activity activity;
    private String appId;
    private long slotId;
    private IMAdInterstitialListener listener;
    private IMAdRequest request;
    private boolean loaded = false;

    public IMAdInterstitial(Activity activity, String appId, long slotId) {
        this.activity = activity;
        this.appId = appId;
        this.slotId = slotId;
    }

    public void setIMAdInterstitialListener(IMAdInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * The request is kept but never sent, so this stub never calls onAdRequestFailed; the real SDK
     * asks its server and can report a failure such as NO_FILL.
     */
    public void loadNewAd(IMAdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdRequestLoaded(IMAdInterstitial.this);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            throw new IllegalStateException("Interstitial ad is not loaded");
        }
        if (listener != null) {
            listener.onShowAdScreen(this);
        }
    }
}
