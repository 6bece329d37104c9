/*
 * Exercises the Cache singleton's expiry states and the rules it stores, with a clock that
 * ShadowSystemClock moves. setConfig and setRule stamp the time, and validity then runs Unknown,
 * Valid, SoftExpiry and HardExpiry as the clock passes SOFT_EXPIRY_MS and HARD_EXPIRY_MS. The rule
 * helper wraps a bucket map in a single tier under a given rule id.
 */
package com.inmobi.mediation.internal.objects;

import com.inmobi.mediation.common.GetConfigResponse;
import com.inmobi.mediation.common.GetRulesResponse;
import com.inmobi.mediation.common.MediationRule;
import com.inmobi.mediation.common.MediationTier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Cache is instrumented so that its clock is Robolectric's, which the tests move on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.inmobi.mediation.internal.objects")
public class CacheTest {

    private Cache cache;

    @Before
    public void setUp() {
        cache = Cache.getInstance(null);
        // The instance is shared across tests, so reset clears whatever an earlier test stored in
        // it.
        cache.reset();
    }

    /**
     * The response holds exactly one tier, so only tier index 0 exists for the rule id given.
     */
    private static GetRulesResponse rule(long ruleId, Map<String, Integer> buckets) {
        MediationTier tier = new MediationTier();
        tier.setBucketMap(buckets);
        MediationRule rule = new MediationRule();
        rule.setMediationTierList(Collections.singletonList(tier));
        GetRulesResponse response = new GetRulesResponse();
        response.setRuleId(ruleId);
        response.setRule(rule);
        return response;
    }

    @Test
    public void storedDataIsValidThenSoftThenHardExpired() {
        assertEquals(Cache.CacheValidity.Unknown, cache.getCachedConfigValidity());
        // With nothing stored, the timestamp is 0 and validity is Unknown.
        assertEquals(0, cache.getCachedConfigTimestamp());
        cache.setConfig(new GetConfigResponse());
        assertTrue(cache.getCachedConfigTimestamp() > 0);
        assertEquals(Cache.CacheValidity.Valid, cache.getCachedConfigValidity());
        // Advancing exactly SOFT_EXPIRY_MS already counts as SoftExpiry; the next advance brings
        // the total age to exactly HARD_EXPIRY_MS.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Cache.SOFT_EXPIRY_MS));
        assertEquals(Cache.CacheValidity.SoftExpiry, cache.getCachedConfigValidity());
        ShadowSystemClock.advanceBy(Duration.ofMillis(Cache.HARD_EXPIRY_MS - Cache.SOFT_EXPIRY_MS));
        assertEquals(Cache.CacheValidity.HardExpiry, cache.getCachedConfigValidity());
        cache.reset();
        assertEquals(Cache.CacheValidity.Unknown, cache.getCachedConfigValidity());
    }

    @Test
    public void softResetMakesEverythingSoftExpiredUntilStoredAnew() {
        cache.setConfig(new GetConfigResponse());
        cache.setRule(rule(7, Collections.singletonMap("A", 1)), 1001);
        assertEquals(Cache.CacheValidity.Valid, cache.getCachedRuleValidity(1001));
        // softReset keeps the stored entries but marks config and rules SoftExpiry; storing the
        // config again makes only the config Valid.
        cache.softReset();
        assertEquals(Cache.CacheValidity.SoftExpiry, cache.getCachedConfigValidity());
        assertEquals(Cache.CacheValidity.SoftExpiry, cache.getCachedRuleValidity(1001));
        cache.setConfig(new GetConfigResponse());
        assertEquals(Cache.CacheValidity.Valid, cache.getCachedConfigValidity());
        // Slot 1002 never held a rule, so it stays Unknown whatever the reset did.
        assertEquals(Cache.CacheValidity.Unknown, cache.getCachedRuleValidity(1002));
    }

    @Test
    public void activeBucketsAreACopyOfTheStoredTier() throws Exception {
        Map<String, Integer> buckets = new HashMap<String, Integer>();
        buckets.put("A", 3);
        buckets.put("B", 1);
        cache.setRule(rule(7, buckets), 1001);
        // Buckets are looked up by rule id 7 and tier index 0, not by slot 1001.
        JSONObject active = cache.getActiveBucketsForRule(7, 0);
        assertEquals(3, active.getInt("A"));
        // Removing a key from the returned object leaves both stored buckets in place, so each
        // call returns a separate copy.
        active.remove("A");
        assertEquals(2, cache.getActiveBucketsForRule(7, 0).length());
        // Tier 1 is past the single stored tier, and rule 8 was never stored; both give null.
        assertNull(cache.getActiveBucketsForRule(7, 1));
        assertNull(cache.getActiveBucketsForRule(8, 0));
    }
}
