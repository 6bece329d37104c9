/*
 * Callbacks for an interstitial: a load succeeds or fails with an IMAdMError, and a shown screen,
 * a dismissed screen and leaving the app may follow.
 */
package com.inmobi.mediation;

/**
 * Receives the events of an IMAdMInterstitial.
 */
public interface IMAdMInterstitialListener {

    void onAdRequestLoaded(IMAdMInterstitial interstitial);

    void onAdRequestFailed(IMAdMInterstitial interstitial, IMAdMError error);

    void onShowAdScreen(IMAdMInterstitial interstitial);

    void onDismissAdScreen(IMAdMInterstitial interstitial);

    void onLeaveApplication(IMAdMInterstitial interstitial);
}
