/*
 * Payload of GetRulesRequest that holds two sets of network names; it exposes only setters, and
 * both sets stay null until set.
 */
package com.inmobi.mediation.common;

import java.util.Set;

/**
 * The ad networks this device can mediate to: all of them, and those that fit the slot.
 */
public class Capabilities {

    private Set<String> adNetworkSet;
    private Set<String> adNetworkSetFiltered;

    public void setAdNetworkSet(Set<String> adNetworkSet) {
        this.adNetworkSet = adNetworkSet;
    }

    public void setAdNetworkSetFiltered(Set<String> adNetworkSetFiltered) {
        this.adNetworkSetFiltered = adNetworkSetFiltered;
    }
}
