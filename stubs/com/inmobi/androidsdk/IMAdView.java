/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here). The view shows a plain
 * placeholder, the word "Ad" on a solid colour, and a load answers on the main thread as a fill
 * would: the listener hears onAdRequestCompleted. No server is reached.
 */
package com.inmobi.androidsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class IMAdView extends TextView {

    public enum AnimationType {
        ROTATE_HORIZONTAL_AXIS
    }

    private IMAdListener listener;
    private IMAdRequest request;
    private int adSize;
    private String appId;
    private long slotId;
    private int refreshInterval;
    private String backgroundTopColor;
    private String backgroundBottomColor;
    private String textColor;
    private AnimationType animationType;

    public IMAdView(Activity activity, int adSize, String appId, long slotId) {
        super(activity);
        this.adSize = adSize;
        this.appId = appId;
        this.slotId = slotId;
        showPlaceholder();
    }

    public IMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPlaceholder();
    }

    private void showPlaceholder() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1565C0);
    }

    public void setIMAdListener(IMAdListener listener) {
        this.listener = listener;
    }

    public void setIMAdRequest(IMAdRequest request) {
        this.request = request;
    }

    public void loadNewAd() {
        loadNewAd(request);
    }

    /**
     * Every load succeeds here and onAdRequestFailed is never called, unlike the real SDK, whose
     * server can fail a request or have no ad for it.
     */
    public void loadNewAd(IMAdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdRequestCompleted(IMAdView.this);
                }
            }
        });
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setAdBackgroundGradientColor(String topColor, String bottomColor) {
        this.backgroundTopColor = topColor;
        this.backgroundBottomColor = bottomColor;
    }

    public void setAdTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }
}
