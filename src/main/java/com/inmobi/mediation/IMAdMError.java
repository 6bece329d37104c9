/*
 * The four kinds of failure that an ad request reports to banner and interstitial listeners.
 */
package com.inmobi.mediation;

/**
 * Why an ad request of a banner or an interstitial failed.
 */
public enum IMAdMError {
    NO_FILL,
    INVALID_REQUEST,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
