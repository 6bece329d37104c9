/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): the listener of an
 * IMAdView, with the callbacks the banner adapter and the SDK test screen implement.
 */
package com.inmobi.androidsdk;

public interface IMAdListener {

    void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode);

    void onAdRequestCompleted(IMAdView adView);

    void onShowAdScreen(IMAdView adView);

    void onDismissAdScreen(IMAdView adView);

    void onLeaveApplication(IMAdView adView);
}
