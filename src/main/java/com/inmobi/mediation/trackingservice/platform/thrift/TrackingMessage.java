/*
 * Records one tracked event: its type, the slot and the ad network it happened on, a version
 * string, the collation id also carried by PingMessage, and the device. Unlike a ping, it names a
 * single network by id rather than holding a list of network logs.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

/**
 * One event, such as a click, on an ad of a mediation slot.
 */
public class TrackingMessage {

    private TrackingEventType eventType;
    private long slotId;
    private long adNetworkId;
    private String version;
    private String collationId;
    private DeviceInfo deviceInfo;

    public void setEventType(TrackingEventType eventType) {
        this.eventType = eventType;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public void setAdNetworkId(long adNetworkId) {
        this.adNetworkId = adNetworkId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCollationId(String collationId) {
        this.collationId = collationId;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
