/*
 * Carries only the device's connection type for a ping.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public class CarrierInfo {

    private NetworkType networkType;

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
