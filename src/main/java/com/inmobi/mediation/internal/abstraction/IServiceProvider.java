/*
 * Five calls, each paired with its own listener interface. The android config, the app config and
 * a slot rule are fetched with request objects, while pings and tracking events take the tracking
 * server url as an argument on every call.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.common.GetAndroidConfigRequest;
import com.inmobi.mediation.common.GetConfigRequest;
import com.inmobi.mediation.common.GetRulesRequest;
import com.inmobi.mediation.trackingservice.platform.thrift.PingMessage;
import com.inmobi.mediation.trackingservice.platform.thrift.TrackingMessage;

/**
 * The mediation server as the rule processor reaches it. Each call answers later, through the
 * listener it is given.
 */
public interface IServiceProvider {

    void getAndroidConfig(GetAndroidConfigRequest request, IGetAndroidConfigRequestListener listener);

    void getConfig(GetConfigRequest request, IGetConfigRequestListener listener);

    void getRule(GetRulesRequest request, IGetRuleRequestListener listener);

    void sendPing(PingMessage pingMessage, ISendPingMessageListener listener, String trackingServerUrl);

    void sendEvent(TrackingMessage trackingMessage, ISendTrackingMessageListener listener,
            String trackingServerUrl);
}
