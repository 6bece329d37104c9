/*
 * Connection types a CarrierInfo can report, including UNKNOWN.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public enum NetworkType {
    EDGE,
    GRPS,
    UMTS,
    WIFI,
    UNKNOWN
}
