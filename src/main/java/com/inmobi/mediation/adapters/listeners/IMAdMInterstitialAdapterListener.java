/*
 * Callbacks from an interstitial adapter: loaded, or failed with an adapter error code, then shown
 * screen, dismissed screen and leave-app events. Every call passes the adapter, so one listener
 * can serve several adapters.
 */
package com.inmobi.mediation.adapters.listeners;

import com.inmobi.mediation.adapters.IMAdMGenericAdapter;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;

/**
 * Hears the events of an interstitial adapter.
 */
public interface IMAdMInterstitialAdapterListener {

    void onInterstitialAdLoaded(IMAdMInterstitialAdapter adapter);

    void onInterstitialAdRequestFailed(IMAdMInterstitialAdapter adapter,
            IMAdMGenericAdapter.IMAdMAdapterErrorCode errorCode);

    void onShowInterstitialAdScreen(IMAdMInterstitialAdapter adapter);

    void onDismissInterstitialAdScreen(IMAdMInterstitialAdapter adapter);

    void onLeaveApplication(IMAdMInterstitialAdapter adapter);
}
