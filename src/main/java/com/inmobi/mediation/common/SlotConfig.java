/*
 * Settings of one slot from the app config: its ad size string, its refresh period in seconds, and
 * the network-specific ids for each ad network. The dimension string has the form that
 * AdData.setDimension parses.
 */
package com.inmobi.mediation.common;

import java.util.Map;

public class SlotConfig {

    private String dimension;
    /**
     * In seconds; 0 when it was never set.
     */
    private int refreshRateSeconds;
    private Map<Long, ShadowSlotConfig> shadowSlotConfigMap;

    /**
     * @return the ad size as "WxH", e.g. "320x50"
     */
    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public int getRefreshRateSeconds() {
        return refreshRateSeconds;
    }

    public void setRefreshRateSeconds(int refreshRateSeconds) {
        this.refreshRateSeconds = refreshRateSeconds;
    }

    /**
     * @return the shadow slots by the id of their ad network
     */
    public Map<Long, ShadowSlotConfig> getShadowSlotConfigMap() {
        return shadowSlotConfigMap;
    }

    public void setShadowSlotConfigMap(Map<Long, ShadowSlotConfig> shadowSlotConfigMap) {
        this.shadowSlotConfigMap = shadowSlotConfigMap;
    }
}
