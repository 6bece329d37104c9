/*
 * Wraps an InMobi banner view as a mediation banner adapter. loadBannerAd turns the mediation size
 * into an InMobi size code, builds the view, registers this object as its listener and loads it
 * with a request from RequestConverter. The view's callbacks then come back here and are forwarded
 * to the container listener given at construction, with InMobi error codes mapped to the mediation
 * error codes.
 */
package com.inmobi.mediation.adapter.inmobi;

import android.app.Activity;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.inmobi.mediation.IMAdMRequest;
import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMBannerAdapter;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter;
import com.inmobi.mediation.adapters.IMAdMNetworkExtras;
import com.inmobi.mediation.adapters.listeners.IMAdMBannerAdapterListener;

import java.lang.reflect.InvocationTargetException;

public class InMobiBannerAdapter implements IMAdListener, IMAdMBannerAdapter {

    private IMAdMBannerAdapterListener listener;

    public InMobiBannerAdapter(IMAdMBannerAdapterListener adContainerListener) {
        listener = adContainerListener;
    }

    @Override
    public Class<? extends IMAdMNetworkExtras> getAdNetworkExtrasType() {
        return InMobiExtras.class;
    }

    /**
     * The four sizes accepted by hasSupportForBannerType are the same four that toInMobiSizeCode
     * maps, so a supported size never reaches its -1 fallback.
     */
    private static final AdData.IMAdMSize mediumRectangleSize = new AdData.IMAdMSize(300, 250);
    private static final AdData.IMAdMSize leaderboardSize = new AdData.IMAdMSize(728, 90);
    private static final AdData.IMAdMSize fullBannerSize = new AdData.IMAdMSize(468, 60);
    private static final AdData.IMAdMSize standardBannerSize = new AdData.IMAdMSize(320, 50);

    @Override
    public boolean hasSupportForBannerType(AdData.IMAdMSize adSize) {
        return adSize.equals(standardBannerSize) || adSize.equals(mediumRectangleSize) || adSize.equals(leaderboardSize) || adSize.equals(fullBannerSize);
    }

    public void setAdServerUrl(IMAdView adView, boolean isAdTestingEnabled) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
    }

    @Override
    public void loadBannerAd(Activity activity, AdData adData, IMAdMRequest adRequest) {
        try {
            // A slot id that does not parse as a long leaves the slot at 0 instead of failing the
            // load.
            long slot = 0;
            try{
                slot = Long.parseLong(adData.getSlotId());
            }catch (NumberFormatException e){
            }
            IMAdView adView = new IMAdView(activity, toInMobiSizeCode(adData), adData.getAppId(), slot);
            adView.setRefreshInterval(-1);
            adView.setIMAdListener(this);
            setAdServerUrl(adView, adRequest.isTestMode());
            adView.loadNewAd(RequestConverter.buildAdRequest(adRequest, this));
        } catch (Exception exception) {
            listener.onBannerAdRequestFailed(this, null, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
        }
    }

    // Maps the mediation ad size to the InMobi ad unit code
    private int toInMobiSizeCode(AdData adData) {
        // Matching uses IMAdMSize.equals against the constants. For example, a 728 by 90 size
        // returns 11 and 320 by 50 returns 15, while any other size gives -1.
        AdData.IMAdMSize size = adData.getAdSize();
        if (size.equals(mediumRectangleSize)) {
            return 10;
        } else if (size.equals(leaderboardSize)) {
            return 11;
        } else if (size.equals(fullBannerSize)) {
            return 12;
        } else if (size.equals(standardBannerSize)) {
            return 15;
        } else {
            return -1;
        }
    }

    @Override
    public void onAdRequestCompleted(IMAdView adView) {
        listener.onBannerAdReceived(this, adView);
    }

    @Override
    public String adapterVersion() {
        return "3.8.1";
    }

    @Override
    public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode) {
        // INVALID_REQUEST also covers any InMobi code not listed here, so the listener always
        // receives one of four mediation codes.
        switch (errorCode) {
            case INTERNAL_ERROR:
                listener.onBannerAdRequestFailed(this, adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
                break;

            case INVALID_REQUEST:
                listener.onBannerAdRequestFailed(this, adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INVALID_REQUEST);
                break;

            case NETWORK_ERROR:
                listener.onBannerAdRequestFailed(this, adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.NETWORK_ERROR);
                break;

            case NO_FILL:
                listener.onBannerAdRequestFailed(this, adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.NO_FILL);
                break;

            default:
                listener.onBannerAdRequestFailed(this, adView, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INVALID_REQUEST);
        }
    }

    @Override
    public void onDismissAdScreen(IMAdView adView) {
        listener.onDismissBannerAdScreen(this, adView);
    }

    /**
     * Leaving the app is reported as a click first and then as the leave event, and onShowAdScreen
     * below follows the same click-first order.
     */
    @Override
    public void onLeaveApplication(IMAdView adView) {
        listener.onClick(this, adView);
        listener.onLeaveApplication(this, adView);
    }

    @Override
    public void onShowAdScreen(IMAdView adView) {
        listener.onClick(this, adView);
        listener.onShowBannerAdScreen(this, adView);
    }

}
