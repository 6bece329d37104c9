/*
 * Fills the mediation cache for slot 1001 in three layers, each calling the one below.
 * androidConfig maps network names to adapter class names, config adds one network config per name
 * plus the slot config, and serve adds the rule. Each layer starts from reset, which clears the
 * cache and, by reflection, sets RuleProcessor's static sdkList, bannerNetworks and
 * interstitialNetworks to null. A test calls the deepest layer it needs. A name that is missing
 * from ADAPTERS fails with a NullPointerException.
 */
package com.inmobi.mediation;

import com.inmobi.mediation.adapter.inmobi.InMobiBannerAdapter;
import com.inmobi.mediation.adapter.inmobi.InMobiInterstitialAdapter;
import com.inmobi.mediation.common.AdapterConfig;
import com.inmobi.mediation.common.GetAndroidConfigResponse;
import com.inmobi.mediation.common.GetConfigResponse;
import com.inmobi.mediation.common.GetRulesResponse;
import com.inmobi.mediation.common.MediationRule;
import com.inmobi.mediation.common.MediationTier;
import com.inmobi.mediation.common.NetworkConfig;
import com.inmobi.mediation.common.ShadowSlotConfig;
import com.inmobi.mediation.common.SlotConfig;
import com.inmobi.mediation.internal.RuleProcessor;
import com.inmobi.mediation.internal.objects.Cache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores in the mediation cache what the server answers for slot 1001, so that a round reads it
 * from there: the android config, the config (each network with a 1 s timeout) and the rule.
 * Each network name has its own adapters.
 */
public class Rules {

    public static final long SLOT = 1001;

    /**
     * Index 0 holds the banner adapter class name and index 1 the interstitial one. The values are
     * names, not classes, so GONE's classes need not exist for this map to be built.
     */
    private static final Map<String, String[]> ADAPTERS = new HashMap<String, String[]>();
    static {
        String inMobiBanner = InMobiBannerAdapter.class.getName();
        String inMobiInterstitial = InMobiInterstitialAdapter.class.getName();
        ADAPTERS.put("INMOBI", new String[] { inMobiBanner, inMobiInterstitial });
        // SILENT and MUTE share a class but are separate networks, so one rule can put two silent
        // networks in a row.
        ADAPTERS.put("SILENT", new String[] { SilentAdapter.class.getName(), SilentAdapter.class.getName() });
        ADAPTERS.put("MUTE", new String[] { SilentAdapter.class.getName(), SilentAdapter.class.getName() });
        ADAPTERS.put("FAULTY", new String[] { SilentAdapter.Faulty.class.getName(), SilentAdapter.Faulty.class.getName() });
        // Classes that load but take no adapter listener, so no adapter is built.
        ADAPTERS.put("BROKEN", new String[] { inMobiInterstitial, inMobiBanner });
        ADAPTERS.put("GONE", new String[] { "no.such.BannerAdapter", "no.such.InterstitialAdapter" });
    }

    /**
     * The android config of these networks. The rule processor's adapter tables, built once per
     * process, are forgotten so that they are built from it.
     */
    public static void androidConfig(String... networks) throws Exception {
        // Starting from reset means each call replaces, rather than adds to, whatever an earlier
        // call cached.
        reset();
        List<AdapterConfig> adapters = new ArrayList<AdapterConfig>();
        for (String network : networks) {
            AdapterConfig adapter = new AdapterConfig();
            adapter.setName(network);
            // For a name that is not in ADAPTERS, get returns null and indexing it throws
            // NullPointerException.
            adapter.setBannerAdapterClass(ADAPTERS.get(network)[0]);
            adapter.setInterstitialAdapterClass(ADAPTERS.get(network)[1]);
            adapters.add(adapter);
        }
        GetAndroidConfigResponse response = new GetAndroidConfigResponse();
        response.setAdapterConfigList(adapters);
        Cache.getInstance(null).setAndroidConfig(response);
    }

    /**
     * The android config and the config of these networks, with the slot's ad size.
     */
    public static void config(String dimension, String... networks) throws Exception {
        // This resets too, so calling config on its own drops any rule cached before.
        androidConfig(networks);
        Map<String, NetworkConfig> networkConfigs = new HashMap<String, NetworkConfig>();
        Map<Long, ShadowSlotConfig> shadows = new HashMap<Long, ShadowSlotConfig>();
        for (int i = 0; i < networks.length; i++) {
            NetworkConfig network = new NetworkConfig();
            // Ids run from 1 in argument order: ("FAULTY", "SILENT") gives FAULTY id 1 and SILENT
            // id 2, and the shadow map uses the same numbers as keys.
            network.setNetworkId(i + 1);
            network.setUnderlyingSdk(networks[i]);
            // Every network waits 1000 ms, the step MediationTest idles by when it passes over
            // networks that never answer.
            network.setTimeoutMs(1000);
            // Keyed by name, so a repeated name keeps only its last config and id, while the
            // shadow entry from its earlier index stays in place.
            networkConfigs.put(networks[i], network);
            shadows.put(i + 1L, new ShadowSlotConfig());
        }
        SlotConfig slot = new SlotConfig();
        slot.setDimension(dimension);
        // The 60 s refresh that MediationTest's refresh test times against.
        slot.setRefreshRateSeconds(60);
        slot.setShadowSlotConfigMap(shadows);
        Map<Long, SlotConfig> slots = new HashMap<Long, SlotConfig>();
        // Slot 1001 is the only slot with a slot config in this cache.
        slots.put(SLOT, slot);
        GetConfigResponse response = new GetConfigResponse();
        response.setNetworkConfigMap(networkConfigs);
        response.setSlotConfigMap(slots);
        Cache.getInstance(null).setConfig(response);
    }

    /**
     * The configs of every network the tiers name, and the rule: one tier for each string, with
     * its networks apart by spaces, each of weight 1.
     */
    public static void serve(String dimension, String... tiers) throws Exception {
        // Flattens all tiers into one list of names: ("FAULTY SILENT", "INMOBI") joins to "FAULTY
        // SILENT INMOBI" and splits into three names for config.
        config(dimension, String.join(" ", tiers).split(" "));
        List<MediationTier> tierList = new ArrayList<MediationTier>();
        for (String networks : tiers) {
            Map<String, Integer> buckets = new HashMap<String, Integer>();
            for (String network : networks.split(" ")) {
                // Every network gets weight 1; a name repeated within one tier is stored only
                // once.
                buckets.put(network, 1);
            }
            MediationTier tier = new MediationTier();
            tier.setBucketMap(buckets);
            tierList.add(tier);
        }
        MediationRule rule = new MediationRule();
        rule.setMediationTierList(tierList);
        GetRulesResponse response = new GetRulesResponse();
        // The rule id equals the slot number, and the rule is cached under that same slot.
        response.setRuleId(SLOT);
        response.setRule(rule);
        Cache.getInstance(null).setRule(response, SLOT);
    }

    /**
     * Forgets the cache and the rule processor's adapter tables.
     */
    public static void reset() throws Exception {
        Cache.getInstance(null).reset();
        // getDeclaredField throws NoSuchFieldException if any of these names changes in
        // RuleProcessor, so a rename breaks every test that resets. set with a null target works
        // only because these fields are static.
        for (String table : new String[] { "sdkList", "bannerNetworks", "interstitialNetworks" }) {
            Field field = RuleProcessor.class.getDeclaredField(table);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
