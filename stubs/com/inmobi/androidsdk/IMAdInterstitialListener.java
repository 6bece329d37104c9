/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): the listener of an
 * IMAdInterstitial, with the callbacks the interstitial adapter implements.
 */
package com.inmobi.androidsdk;

public interface IMAdInterstitialListener {

    void onAdRequestFailed(IMAdInterstitial interstitial, IMAdRequest.ErrorCode errorCode);

    void onAdRequestLoaded(IMAdInterstitial interstitial);

    void onShowAdScreen(IMAdInterstitial interstitial);

    void onDismissAdScreen(IMAdInterstitial interstitial);

    void onLeaveApplication(IMAdInterstitial interstitial);
}
