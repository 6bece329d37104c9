/*
 * Outcomes one ad network's request in a round can end with.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public enum AdNetworkFillStatus {
    SUCCESS,
    NO_FILL,
    INVALID_REQUEST,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    UNSUPPORTED_AD_FORMAT,
    REQUEST_TIMEOUT
}
