/*
 * Server answer, stored in Cache, from which network settings are read by name, slot settings by
 * numeric id, and server urls. The getters return the stored maps themselves, and each map stays
 * null until set.
 */
package com.inmobi.mediation.common;

import java.util.Map;

/**
 * The app's configuration: its ad networks by name, its slots by id, and the servers to report
 * to.
 */
public class GetConfigResponse {

    private Map<String, NetworkConfig> networkConfigMap;
    /**
     * The keys are Long, so a lookup with an int slot id boxes it to Integer and finds nothing;
     * pass a long.
     */
    private Map<Long, SlotConfig> slotConfigMap;
    private String trackingServerUrl;
    private String inmobiHouseServerUrl;
    private String inmobiHostedServerUrl;

    public Map<String, NetworkConfig> getNetworkConfigMap() {
        return networkConfigMap;
    }

    public void setNetworkConfigMap(Map<String, NetworkConfig> networkConfigMap) {
        this.networkConfigMap = networkConfigMap;
    }

    public Map<Long, SlotConfig> getSlotConfigMap() {
        return slotConfigMap;
    }

    public void setSlotConfigMap(Map<Long, SlotConfig> slotConfigMap) {
        this.slotConfigMap = slotConfigMap;
    }

    public String getTrackingServerUrl() {
        return trackingServerUrl;
    }

    public void setTrackingServerUrl(String trackingServerUrl) {
        this.trackingServerUrl = trackingServerUrl;
    }

    public String getInmobiHouseServerUrl() {
        return inmobiHouseServerUrl;
    }

    public String getInmobiHostedServerUrl() {
        return inmobiHostedServerUrl;
    }
}
