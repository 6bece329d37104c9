/*
 * Interstitial side of an adapter: it reports whether it supports interstitials, loads one from
 * the activity, the ad data and the request, and shows the loaded ad.
 */
package com.inmobi.mediation.adapters;

import android.app.Activity;

import com.inmobi.mediation.IMAdMRequest;

/**
 * An adapter that loads and shows interstitials of one ad network and reports them to its
 * IMAdMInterstitialAdapterListener.
 */
public interface IMAdMInterstitialAdapter extends IMAdMGenericAdapter {

    boolean hasSupportForInterstitial();

    void loadInterstitialAd(Activity activity, AdData adData, IMAdMRequest adRequest);

    void showInterstitialAd();
}
