/*
 * Works as a process-wide singleton: getInstance builds it on the first call and returns that same
 * object afterwards. Each setter wraps the response in an Entry stamped with the current time, so
 * age counts from storing. Validity is worked out on every query from that stamp and a softExpired
 * flag; softReset only sets the flag, while reset drops every entry.
 */
package com.inmobi.mediation.internal.objects;

import android.content.Context;

import com.inmobi.mediation.common.GetAndroidConfigResponse;
import com.inmobi.mediation.common.GetConfigResponse;
import com.inmobi.mediation.common.GetRulesResponse;
import com.inmobi.mediation.common.MediationTier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps what the mediation server answered, once per process: the android config, the app config
 * and the rule of each slot, each with the time it was stored. Stored data is Valid while younger
 * than SOFT_EXPIRY_MS, then SoftExpiry (used while it is fetched anew) until HARD_EXPIRY_MS, then
 * HardExpiry (fetched anew before use).
 */
public class Cache {

    public enum CacheValidity {
        Unknown,
        Valid,
        SoftExpiry,
        HardExpiry
    }

    /**
     * Soft expiry is 900000 ms (15 minutes) and hard expiry is 86400000 ms (24 hours); validity
     * compares an entry's age against both.
     */
    public static final long SOFT_EXPIRY_MS = 15 * 60 * 1000L;
    public static final long HARD_EXPIRY_MS = 24 * 60 * 60 * 1000L;

    /**
     * Built lazily by getInstance, which is synchronized, so two first calls cannot build two
     * caches.
     */
    private static Cache instance = null;

    /** One stored answer; softExpired makes it count as SoftExpiry while it is younger. */
    private static class Entry<T> {
        final T value;
        /**
         * Stamped when the Entry is built, so replacing a response through a setter restarts its
         * age at zero and clears softExpired.
         */
        final long timestamp = System.currentTimeMillis();
        boolean softExpired = false;

        Entry(T value) {
            this.value = value;
        }
    }

    private Entry<GetAndroidConfigResponse> androidConfig = null;
    private Entry<GetConfigResponse> config = null;
    private Map<Long, Entry<GetRulesResponse>> rules = new HashMap<Long, Entry<GetRulesResponse>>();
    /** The network last chosen for each tier of a rule, keyed "ruleId:tier". */
    private Map<String, String> selectedNetworks = new HashMap<String, String>();
    private boolean sandboxMode = false;

    public static synchronized Cache getInstance(Context context) {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }

    /**
     * Checks hard expiry first, so an entry older than 24 hours is HardExpiry even when
     * softExpired is set. At age 5 min it is Valid, or SoftExpiry after softReset; at 20 min it is
     * SoftExpiry; at 25 h it is HardExpiry.
     */
    private static CacheValidity validity(Entry<?> entry) {
        if (entry == null) {
            // Nothing is stored yet; this differs from every expiry state, so callers can tell a
            // miss from stale data.
            return CacheValidity.Unknown;
        }
        long age = System.currentTimeMillis() - entry.timestamp;
        if (age >= HARD_EXPIRY_MS) {
            return CacheValidity.HardExpiry;
        }
        if (entry.softExpired || age >= SOFT_EXPIRY_MS) {
            return CacheValidity.SoftExpiry;
        }
        return CacheValidity.Valid;
    }

    public boolean hasCachedAndroidConfig() {
        // True even when the stored response is null, because a null response is still wrapped in
        // an Entry.
        return androidConfig != null;
    }

    public GetAndroidConfigResponse getAndroidConfig() {
        return androidConfig == null ? null : androidConfig.value;
    }

    public void setAndroidConfig(GetAndroidConfigResponse response) {
        androidConfig = new Entry<GetAndroidConfigResponse>(response);
    }

    public boolean hasCachedConfig() {
        return config != null;
    }

    public GetConfigResponse getConfig() {
        return config == null ? null : config.value;
    }

    public void setConfig(GetConfigResponse response) {
        config = new Entry<GetConfigResponse>(response);
    }

    public CacheValidity getCachedConfigValidity() {
        return validity(config);
    }

    /**
     * @return when the config was stored, or 0 when none is
     */
    public long getCachedConfigTimestamp() {
        return config == null ? 0 : config.timestamp;
    }

    public boolean hasCachedRule(long slotId) {
        return rules.containsKey(slotId);
    }

    public GetRulesResponse getRule(long slotId) {
        Entry<GetRulesResponse> entry = rules.get(slotId);
        return entry == null ? null : entry.value;
    }

    public void setRule(GetRulesResponse response, long slotId) {
        // Replaces any earlier rule of the slot and restarts its age; the same response stored
        // under two slots makes two separate entries.
        rules.put(slotId, new Entry<GetRulesResponse>(response));
    }

    public CacheValidity getCachedRuleValidity(long slotId) {
        return validity(rules.get(slotId));
    }

    /**
     * @return when the slot's rule was stored, or 0 when none is
     */
    public long getCachedRuleTimestamp(long slotId) {
        Entry<GetRulesResponse> entry = rules.get(slotId);
        return entry == null ? 0 : entry.timestamp;
    }

    /**
     * Makes the stored config and rules count as SoftExpiry, so that they are still used while
     * they are fetched anew.
     */
    public void softReset() {
        // The android config is not marked.
        if (config != null) {
            config.softExpired = true;
        }
        for (Entry<GetRulesResponse> entry : rules.values()) {
            // The flag stays set until the entry is replaced, so even a fresh rule reads
            // SoftExpiry from now on.
            entry.softExpired = true;
        }
    }

    /**
     * Forgets everything stored.
     */
    public void reset() {
        // Unlike softReset, this drops the entries, so later queries give Unknown and the
        // has-methods give false.
        androidConfig = null;
        config = null;
        rules.clear();
        selectedNetworks.clear();
        sandboxMode = false;
    }

    public boolean isSandboxMode() {
        return sandboxMode;
    }

    public void setSandboxMode(boolean sandboxMode) {
        this.sandboxMode = sandboxMode;
    }

    /**
     * @return a new JSONObject of network name to weight for that tier of the stored rule with
     * that id, or null when there is no such rule or tier. The stored rule is not changed by what
     * the caller does with it.
     */
    public JSONObject getActiveBucketsForRule(long ruleId, int tier) {
        // Scans every slot's rule, because the map is keyed by slot id, not rule id; if two slots
        // share a rule id, the first match in the map's iteration order wins.
        for (Entry<GetRulesResponse> entry : rules.values()) {
            if (entry.value.getRuleId() == ruleId) {
                List<MediationTier> tiers = entry.value.getRule().getMediationTierList();
                // A tier out of range gives null: tier 2 of a rule with two tiers (indexes 0 and
                // 1) returns null.
                if (tier < 0 || tier >= tiers.size()) {
                    return null;
                }
                return new JSONObject(tiers.get(tier).getBucketMap());
            }
        }
        return null;
    }

    public void setSelectedNetwork(String network, long ruleId, int tier) {
        // The key joins rule id and tier, so rule 42, tier 1 gives "42:1"; a later choice for the
        // same pair overwrites the earlier one.
        selectedNetworks.put(ruleId + ":" + tier, network);
    }
}
