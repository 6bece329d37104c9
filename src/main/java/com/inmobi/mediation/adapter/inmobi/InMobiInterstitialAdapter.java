/*
 * Adapts an InMobi interstitial to the mediation interstitial interface. loadInterstitialAd
 * creates and stores the interstitial with this object as its listener, and showInterstitialAd
 * later displays that stored instance, so a load must come first. InMobi callbacks are forwarded
 * to the container listener, with error codes mapped as in the banner adapter.
 */
package com.inmobi.mediation.adapter.inmobi;

import android.app.Activity;
import android.util.Log;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.mediation.IMAdMRequest;
import com.inmobi.mediation.adapters.AdData;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter;
import com.inmobi.mediation.adapters.IMAdMInterstitialAdapter;
import com.inmobi.mediation.adapters.IMAdMNetworkExtras;
import com.inmobi.mediation.adapters.listeners.IMAdMInterstitialAdapterListener;

import java.lang.reflect.InvocationTargetException;

public class InMobiInterstitialAdapter implements IMAdInterstitialListener, IMAdMInterstitialAdapter {

  /**
   * Set by each load and replaced by the next one; it is null until the first load.
   */
  private IMAdInterstitial interstitial;
  private IMAdMInterstitialAdapterListener listener;

  public InMobiInterstitialAdapter(IMAdMInterstitialAdapterListener adContainerListener) {
    listener = adContainerListener;
  }

@Override
  public Class<? extends IMAdMNetworkExtras> getAdNetworkExtrasType() {
    return InMobiExtras.class;
  }

  @Override
public String adapterVersion() {
    return "3.8.1";
}

@Override
public boolean hasSupportForInterstitial() {
    return true;
  }

  public void setAdServerUrl(IMAdInterstitial interstitial, boolean isAdTestingEnabled) throws NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
  }

  @Override
  public void loadInterstitialAd(Activity activity, AdData adData, IMAdMRequest adRequest) {
      try {
          // An unparsable slot id falls back to 0 rather than failing the request.
          long slot = 0;
          try{
              slot = Long.parseLong(adData.getSlotId());
          }catch (NumberFormatException e){
          }
          interstitial = new IMAdInterstitial(activity, adData.getAppId(), slot);
          interstitial.setIMAdInterstitialListener(this);
          setAdServerUrl(interstitial, adRequest.isTestMode());
          interstitial.loadNewAd(RequestConverter.buildAdRequest(adRequest, this));
        } catch (Exception exception) {
            Log.e("[InMobi]",exception.toString());
          listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
        }

  }

  @Override
  public void showInterstitialAd() {
    // This must follow loadInterstitialAd, since the field is null before then. An
    // IllegalStateException from show is caught and dropped, so no listener event fires for it.
    try {
        interstitial.show();
    } catch (IllegalStateException e) { }
  }

  @Override
  public void onAdRequestFailed(IMAdInterstitial interstitial, IMAdRequest.ErrorCode errorCode) {
    // InMobi codes not listed here fall through to INVALID_REQUEST.
    switch (errorCode) {
      case INTERNAL_ERROR:
        listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INTERNAL_ERROR);
        break;

      case INVALID_REQUEST:
        listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INVALID_REQUEST);
        break;

      case NETWORK_ERROR:
        listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.NETWORK_ERROR);
        break;

      case NO_FILL:
        listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.NO_FILL);
        break;

      default:
        listener.onInterstitialAdRequestFailed(this, IMAdMGenericAdapter.IMAdMAdapterErrorCode.INVALID_REQUEST);
    }
  }

  @Override
  public void onAdRequestLoaded(IMAdInterstitial loadedInterstitial) {
    listener.onInterstitialAdLoaded(this);
  }

  @Override
  public void onDismissAdScreen(IMAdInterstitial dismissedInterstitial) {
    listener.onDismissInterstitialAdScreen(this);
  }

  /**
   * Unlike the banner adapter, leave and show events are forwarded without a separate click event.
   */
  @Override
  public void onLeaveApplication(IMAdInterstitial adView) {
    listener.onLeaveApplication(this);
  }

  @Override
  public void onShowAdScreen(IMAdInterstitial adView) {
    listener.onShowInterstitialAdScreen(this);
  }

}
