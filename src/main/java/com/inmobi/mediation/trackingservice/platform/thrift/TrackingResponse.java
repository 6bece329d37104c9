package com.inmobi.mediation.trackingservice.platform.thrift;

/**
 * The tracking server's answer to an event; it carries nothing the library reads.
 */
public class TrackingResponse {
}
