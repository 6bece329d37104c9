/*
 * Wraps a tier's bucket map of network name to weight, which Cache turns into a JSONObject for its
 * callers.
 */
package com.inmobi.mediation.common;

import java.util.Map;

/**
 * One tier of a rule: its ad networks by name, each with the weight of its share of the draws.
 */
public class MediationTier {

    private Map<String, Integer> bucketMap;

    public Map<String, Integer> getBucketMap() {
        return bucketMap;
    }

    public void setBucketMap(Map<String, Integer> bucketMap) {
        this.bucketMap = bucketMap;
    }
}
