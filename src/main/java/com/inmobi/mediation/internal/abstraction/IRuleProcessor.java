/*
 * Walks one slot's rule. Callers ask hasMoreAdNetworks and getAdNetwork, report each try through
 * the register methods, and call finish when the round is over. The other methods read slot and
 * network settings: dimension, shadow ids, server url, refresh interval and adapter class names.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.common.NetworkConfig;
import com.inmobi.mediation.trackingservice.platform.thrift.AdNetworkLog;
import com.inmobi.mediation.trackingservice.platform.thrift.AdRequestReason;

/**
 * Walks the mediation rule of one slot: which ad network to try next, and what to report of each
 * try once the round ends.
 */
public interface IRuleProcessor {

    enum AdType {
        Banner,
        Interstitial
    }

    boolean hasMoreAdNetworks();

    boolean hasAnotherNetworkPreviouslySucceeded();

    NetworkConfig getAdNetwork();

    void registerAdNetworkSuccess(AdNetworkLog networkLog);

    void registerAdNetworkFailure(AdNetworkLog networkLog);

    void registerAdNetworkClick(long networkId);

    void finish(AdRequestReason reason);

    void finish();

    String getDimension();

    String getShadowAppId(long secondarySlot);

    String getShadowSlotId(long secondarySlot);

    String getAdServerUrl(long networkId);

    long refreshInterval();

    String getBannerAdapterClassName(String networkName);

    String getInterstitialAdapterClassName(String networkName);

    /**
     * Starts a new request record for a refresh that the ad network itself started.
     */
    void prepareForAdNetworkInitiatedRefresh(NetworkConfig config);
}
