/*
 * Stand-in for the mediation server (an ad service, not rebuilt here). No network is reached: it
 * answers on the main thread, as a reply from the network would, from the app's
 * assets/adapter.json. The android config lists its two adapter classes under one network name;
 * the config holds that network, whose SDK has the same name, and a slot config for each slot of
 * adapter.json; the rule of a slot is one tier holding that network, and a rule asked for a slot
 * that adapter.json lacks fails. Pings and click tracking succeed and go nowhere.
 */
package com.inmobi.mediation.internal.network;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.mediation.common.AdapterConfig;
import com.inmobi.mediation.common.GetAndroidConfigRequest;
import com.inmobi.mediation.common.GetAndroidConfigResponse;
import com.inmobi.mediation.common.GetConfigRequest;
import com.inmobi.mediation.common.GetConfigResponse;
import com.inmobi.mediation.common.GetRulesRequest;
import com.inmobi.mediation.common.GetRulesResponse;
import com.inmobi.mediation.common.MediationRule;
import com.inmobi.mediation.common.MediationTier;
import com.inmobi.mediation.common.NetworkConfig;
import com.inmobi.mediation.common.ShadowSlotConfig;
import com.inmobi.mediation.common.SlotConfig;
import com.inmobi.mediation.internal.abstraction.IGetAndroidConfigRequestListener;
import com.inmobi.mediation.internal.abstraction.IGetConfigRequestListener;
import com.inmobi.mediation.internal.abstraction.IGetRuleRequestListener;
import com.inmobi.mediation.internal.abstraction.ISendPingMessageListener;
import com.inmobi.mediation.internal.abstraction.ISendTrackingMessageListener;
import com.inmobi.mediation.internal.abstraction.IServiceProvider;
import com.inmobi.mediation.trackingservice.platform.thrift.PingMessage;
import com.inmobi.mediation.trackingservice.platform.thrift.PingResponse;
import com.inmobi.mediation.trackingservice.platform.thrift.TrackingMessage;
import com.inmobi.mediation.trackingservice.platform.thrift.TrackingResponse;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceProvider implements IServiceProvider {

    /** The one network of adapter.json, named as its SDK is. */
    private static final String NETWORK_NAME = "INMOBI";
    /**
     * These values are fixed in the stub and are not read from adapter.json, so every slot gets
     * the same network id, timeout and refresh rate; a real server sends the values configured for
     * it.
     */
    private static final long NETWORK_ID = 1;
    private static final long NETWORK_TIMEOUT_MS = 10000;
    private static final int REFRESH_RATE_SECONDS = 60;

    private static ServiceProvider instance = null;

    public static synchronized ServiceProvider getInstance() {
        if (instance == null) {
            instance = new ServiceProvider();
        }
        return instance;
    }

    private static JSONObject readAdapterConfig() throws Exception {
        InputStream in = ActivityThread.currentApplication().getAssets().open("adapter.json");
        byte[] buffer = new byte[in.available()];
        in.read(buffer);
        in.close();
        return new JSONObject(new String(buffer));
    }

    private static void answer(Runnable reply) {
        new Handler(Looper.getMainLooper()).post(reply);
    }

    @Override
    public void getAndroidConfig(final GetAndroidConfigRequest request,
            final IGetAndroidConfigRequestListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = readAdapterConfig();
                    AdapterConfig adapterConfig = new AdapterConfig();
                    adapterConfig.setName(NETWORK_NAME);
                    adapterConfig.setBannerAdapterClass(json.getString("bannerAdapterClassName"));
                    adapterConfig.setInterstitialAdapterClass(json.getString("interstitialAdapterClassName"));
                    GetAndroidConfigResponse response = new GetAndroidConfigResponse();
                    response.setAdapterConfigList(Collections.singletonList(adapterConfig));
                    listener.onGetAndroidConfigSucceeded(request, response);
                } catch (Exception e) {
                    listener.onGetAndroidConfigFailed(request, new Error(e), null);
                }
            }
        });
    }

    @Override
    public void getConfig(final GetConfigRequest request, final IGetConfigRequestListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkConfig network = new NetworkConfig();
                    network.setNetworkId(NETWORK_ID);
                    network.setUnderlyingSdk(NETWORK_NAME);
                    network.setTimeoutMs(NETWORK_TIMEOUT_MS);
                    Map<Long, SlotConfig> slotConfigs = new HashMap<Long, SlotConfig>();
                    JSONArray slots = readAdapterConfig().getJSONArray("slots");
                    for (int i = 0; i < slots.length(); i++) {
                        JSONObject slot = slots.getJSONObject(i);
                        ShadowSlotConfig shadow = new ShadowSlotConfig();
                        shadow.setShadowAppId(slot.getString("appId"));
                        shadow.setShadowSlotId(slot.getString("slotId"));
                        SlotConfig slotConfig = new SlotConfig();
                        slotConfig.setDimension(slot.getString("dimension"));
                        slotConfig.setRefreshRateSeconds(REFRESH_RATE_SECONDS);
                        slotConfig.setShadowSlotConfigMap(Collections.singletonMap(NETWORK_ID, shadow));
                        slotConfigs.put(slot.getLong("mediation_id"), slotConfig);
                    }
                    GetConfigResponse response = new GetConfigResponse();
                    response.setNetworkConfigMap(Collections.singletonMap(NETWORK_NAME, network));
                    response.setSlotConfigMap(slotConfigs);
                    response.setTrackingServerUrl("http://localhost/tracking");
                    listener.onGetConfigSucceeded(request, response);
                } catch (Exception e) {
                    listener.onGetConfigFailed(request, new Error(e), null);
                }
            }
        });
    }

    @Override
    public void getRule(final GetRulesRequest request, final IGetRuleRequestListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray slots = readAdapterConfig().getJSONArray("slots");
                    for (int i = 0; i < slots.length(); i++) {
                        if (slots.getJSONObject(i).getLong("mediation_id") == request.getSlotId()) {
                            MediationTier tier = new MediationTier();
                            tier.setBucketMap(Collections.singletonMap(NETWORK_NAME, 1));
                            MediationRule rule = new MediationRule();
                            rule.setMediationTierList(Collections.singletonList(tier));
                            GetRulesResponse response = new GetRulesResponse();
                            response.setRuleId(request.getSlotId());
                            response.setRule(rule);
                            listener.onGetRuleSucceeded(request, response);
                            return;
                        }
                    }
                    listener.onGetRuleFailed(request, new Error("No rule for slot " + request.getSlotId()));
                } catch (Exception e) {
                    listener.onGetRuleFailed(request, new Error(e));
                }
            }
        });
    }

    @Override
    public void sendPing(final PingMessage pingMessage, final ISendPingMessageListener listener,
            String trackingServerUrl) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onPingMessageSucceeded(pingMessage, new PingResponse());
            }
        });
    }

    @Override
    public void sendEvent(final TrackingMessage trackingMessage,
            final ISendTrackingMessageListener listener, String trackingServerUrl) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onTrackingMessageSucceeded(trackingMessage, new TrackingResponse());
            }
        });
    }
}
