/*
 * How a whole mediation round ended, across all its networks.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public enum MediationFillStatus {
    SUCCESS,
    CUMULATIVE_NO_FILL,
    CUMULATIVE_REQUEST_TIMEOUT,
    INVALID_RULE
}
