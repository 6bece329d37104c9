/*
 * Banner side of an adapter: it reports whether it supports a size, and it loads a banner from the
 * activity, the ad data and the request.
 */
package com.inmobi.mediation.adapters;

import android.app.Activity;

import com.inmobi.mediation.IMAdMRequest;

/**
 * An adapter that loads banners of one ad network and reports them to its
 * IMAdMBannerAdapterListener.
 */
public interface IMAdMBannerAdapter extends IMAdMGenericAdapter {

    boolean hasSupportForBannerType(AdData.IMAdMSize adSize);

    void loadBannerAd(Activity activity, AdData adData, IMAdMRequest adRequest);
}
