/*
 * Gathers what is reported about one mediation round into one object that is only set: the slot
 * and a version string, a collation id that TrackingMessage also carries, why the round began,
 * location, carrier, device and app version details, the rule followed, the round's outcome and
 * when the message was made. The networks tried are not inlined but kept as one AdNetworkLog each,
 * in adNetworkLogList.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

import java.util.List;

/**
 * The report of one mediation round: which networks were tried and how the round ended.
 */
public class PingMessage {

    private long slotId;
    private String version;
    private String collationId;
    private AdRequestReason reason;
    private LocationInfo locationInfo;
    private CarrierInfo carrierInfo;
    private PropertyVersion propertyVersion;
    private DeviceInfo deviceInfo;
    /**
     * The setter keeps the caller's list reference, so changes the caller makes to that list
     * afterwards show up here too.
     */
    private List<AdNetworkLog> adNetworkLogList;
    private MediationRuleInfo mediationRuleInfo;
    private MediationFillStatus status;
    /**
     * Creation time of the whole message in milliseconds, apart from the request and response
     * times inside each AdNetworkLog.
     */
    private long messageCreationTimeStampMs;

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCollationId(String collationId) {
        this.collationId = collationId;
    }

    public void setReason(AdRequestReason reason) {
        this.reason = reason;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setCarrierInfo(CarrierInfo carrierInfo) {
        this.carrierInfo = carrierInfo;
    }

    public void setPropertyVersion(PropertyVersion propertyVersion) {
        this.propertyVersion = propertyVersion;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAdNetworkLogList(List<AdNetworkLog> adNetworkLogList) {
        this.adNetworkLogList = adNetworkLogList;
    }

    public void setMediationRuleInfo(MediationRuleInfo mediationRuleInfo) {
        this.mediationRuleInfo = mediationRuleInfo;
    }

    public void setStatus(MediationFillStatus status) {
        this.status = status;
    }

    public void setMessageCreationTimeStampMs(long messageCreationTimeStampMs) {
        this.messageCreationTimeStampMs = messageCreationTimeStampMs;
    }
}
