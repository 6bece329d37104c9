/*
 * Event kinds a TrackingMessage can carry; CLICK is the only one.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public enum TrackingEventType {
    CLICK
}
