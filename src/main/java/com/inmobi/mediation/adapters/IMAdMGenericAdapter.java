/*
 * Common adapter contract: the extras class it reads, a version string, and the error codes that
 * adapters pass to their failure callbacks.
 */
package com.inmobi.mediation.adapters;

/**
 * What every ad network adapter tells the mediation layer.
 */
public interface IMAdMGenericAdapter {

    enum IMAdMAdapterErrorCode {
        INVALID_REQUEST,
        NETWORK_ERROR,
        INTERNAL_ERROR,
        NO_FILL
    }

    /**
     * @return the class of the extras this adapter reads from an IMAdMRequest
     */
    Class<? extends IMAdMNetworkExtras> getAdNetworkExtrasType();

    String adapterVersion();
}
