/*
 * Two strings, both null until set; SlotConfig keeps one of these for each ad network id.
 */
package com.inmobi.mediation.common;

/**
 * The app id and slot id by which one ad network knows a mediation slot.
 */
public class ShadowSlotConfig {

    private String shadowAppId;
    private String shadowSlotId;

    public String getShadowAppId() {
        return shadowAppId;
    }

    public void setShadowAppId(String shadowAppId) {
        this.shadowAppId = shadowAppId;
    }

    public String getShadowSlotId() {
        return shadowSlotId;
    }

    public void setShadowSlotId(String shadowSlotId) {
        this.shadowSlotId = shadowSlotId;
    }
}
