/*
 * Holds a slot's rule with its server id, a modified flag and an inventory segment id; Cache
 * stores it per slot and searches it by rule id.
 */
package com.inmobi.mediation.common;

/**
 * The mediation rule of one slot, with the id the server knows it by.
 */
public class GetRulesResponse {

    /**
     * Cache.getActiveBucketsForRule finds the stored rule by this id.
     */
    private long ruleId;
    private boolean ruleModified;
    private long inventorySegmentId;
    private MediationRule rule;

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public boolean isSetRuleModified() {
        return ruleModified;
    }

    public long getInventorySegmentId() {
        return inventorySegmentId;
    }

    public MediationRule getRule() {
        return rule;
    }

    public void setRule(MediationRule rule) {
        this.rule = rule;
    }
}
