/*
 * Answer callbacks for a ping: success with the server's PingResponse, or failure with an Error.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.trackingservice.platform.thrift.PingMessage;
import com.inmobi.mediation.trackingservice.platform.thrift.PingResponse;

public interface ISendPingMessageListener {

    void onPingMessageSucceeded(PingMessage pingMessage, PingResponse pingResponse);

    void onPingMessageFailure(PingMessage pingMessage, Error error);
}
