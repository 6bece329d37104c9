package com.inmobi.mediation.adapters;

/**
 * Marks the extra request parameters of one ad network; see IMAdMRequest.networkExtras.
 */
public interface IMAdMNetworkExtras {
}
