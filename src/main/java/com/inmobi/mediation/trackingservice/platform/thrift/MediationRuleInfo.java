/*
 * Names the rule a round followed: its id, whether it was modified, and its inventory segment id;
 * unset ids stay 0 and the flag stays false.
 */
package com.inmobi.mediation.trackingservice.platform.thrift;

public class MediationRuleInfo {

    private long ruleId;
    private boolean ruleModified;
    private long inventorySegmentId;

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleModified(boolean ruleModified) {
        this.ruleModified = ruleModified;
    }

    public void setInventorySegmentId(long inventorySegmentId) {
        this.inventorySegmentId = inventorySegmentId;
    }
}
