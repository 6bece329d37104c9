/*
 * Wraps the ordered tier list of a rule; getMediationTierListSize gives 0 for a null list, so
 * callers can count tiers without a null check.
 */
package com.inmobi.mediation.common;

import java.util.List;

/**
 * The tiers of a rule, tried in order until one of their networks fills.
 */
public class MediationRule {

    private List<MediationTier> mediationTierList;

    public List<MediationTier> getMediationTierList() {
        return mediationTierList;
    }

    public void setMediationTierList(List<MediationTier> mediationTierList) {
        this.mediationTierList = mediationTierList;
    }

    public int getMediationTierListSize() {
        return mediationTierList == null ? 0 : mediationTierList.size();
    }
}
