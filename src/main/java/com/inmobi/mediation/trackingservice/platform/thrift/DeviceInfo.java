/*
 * Identifies the device in pings and tracking events by an identifier and a user agent string,
 * both only set here.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public class DeviceInfo {

    private String deviceIdentifier;
    private String userAgent;

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
