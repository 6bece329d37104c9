/*
 * An adapter that keeps no state: both constructors ignore their listener, so it can never report
 * a load result, and every load or show call does nothing. Faulty inverts the two support answers
 * and throws from loadInterstitialAd. Rules maps SILENT and MUTE to this class and FAULTY to
 * Faulty, and MediationTest then checks that rounds move past them.
 */
package com.inmobi.mediation;

import android.app.Activity;

import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;
import com.inmobi.mediation.adapters.IMAdMNetworkExtras;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;

/**
 * An ad network's adapter that takes banners of every size and never answers their loads, and
 * takes no interstitials.
 */
public class SilentAdapter implements IMAdMBannerAdapter, IMAdMInterstitialAdapter {

    /**
     * One constructor per listener type, so the same class can be built as either a banner or an
     * interstitial adapter.
     */
    public SilentAdapter(IMAdMBannerAdapterListener listener) {
    }

    public SilentAdapter(IMAdMInterstitialAdapterListener listener) {
    }

    @Override
    public boolean hasSupportForBannerType(AdData.IMAdMSize adSize) {
        // Accepting every size means a banner round actually calls loadBannerAd and then waits out
        // the network's timeout.
        return true;
    }

    @Override
    public void loadBannerAd(Activity activity, AdData adData, IMAdMRequest adRequest) {
    }

    @Override
    public boolean hasSupportForInterstitial() {
        // Refusing interstitials means an interstitial round skips this network without ever
        // loading it.
        return false;
    }

    @Override
    public void loadInterstitialAd(Activity activity, AdData adData, IMAdMRequest adRequest) {
    }

    @Override
    public void showInterstitialAd() {
    }

    @Override
    public Class<? extends IMAdMNetworkExtras> getAdNetworkExtrasType() {
        return null;
    }

    @Override
    public String adapterVersion() {
        return "0";
    }

    /**
     * Takes no banner size, and takes interstitials but throws on their load.
     */
    public static class Faulty extends SilentAdapter {

        public Faulty(IMAdMBannerAdapterListener listener) {
            super(listener);
        }

        public Faulty(IMAdMInterstitialAdapterListener listener) {
            super(listener);
        }

        @Override
        public boolean hasSupportForBannerType(AdData.IMAdMSize adSize) {
            return false;
        }

        @Override
        public boolean hasSupportForInterstitial() {
            return true;
        }

        @Override
        public void loadInterstitialAd(Activity activity, AdData adData, IMAdMRequest adRequest) {
            // The failure comes straight out of the load call, not through a listener, which
            // Faulty never keeps.
            throw new IllegalStateException("load failed");
        }
    }
}
