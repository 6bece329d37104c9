/*
 * Holds one ad network's part in a mediation round: the app and slot ids it was asked with, its
 * numeric id, when its request went out and its answer came back, and how it ended. Only the id
 * and the fill status can be read back here; the other fields are only set.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

/**
 * What one ad network did in a mediation round, reported in the round's ping.
 */
public class AdNetworkLog {

    private String adNetworkAppId;
    private String adNetworkSlotId;
    private long adNetworkId;
    /**
     * Both times are in milliseconds, so response minus request gives the network's latency, e.g.
     * 1500 minus 1200 is 300 ms.
     */
    private long requestTimeStampMs;
    private long responseTimeStampMs;
    private AdNetworkFillStatus networkFillStatus;

    public void setAdNetworkAppId(String adNetworkAppId) {
        this.adNetworkAppId = adNetworkAppId;
    }

    public void setAdNetworkSlotId(String adNetworkSlotId) {
        this.adNetworkSlotId = adNetworkSlotId;
    }

    public long getAdNetworkId() {
        return adNetworkId;
    }

    public void setAdNetworkId(long adNetworkId) {
        this.adNetworkId = adNetworkId;
    }

    public void setRequestTimeStampMs(long requestTimeStampMs) {
        this.requestTimeStampMs = requestTimeStampMs;
    }

    public void setResponseTimeStampMs(long responseTimeStampMs) {
        this.responseTimeStampMs = responseTimeStampMs;
    }

    public AdNetworkFillStatus getNetworkFillStatus() {
        return networkFillStatus;
    }

    public void setNetworkFillStatus(AdNetworkFillStatus networkFillStatus) {
        this.networkFillStatus = networkFillStatus;
    }
}
