/*
 * Which kind of refresh started a round: explicit, timer or ad network.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public enum AdRequestReason {
    REFRESH_EXPLICIT,
    REFRESH_TIMER,
    REFRESH_AD_NETWORK
}
