/*
 * Answer callbacks for a tracking message: success with the server's TrackingResponse, or failure
 * with an Error; each callback passes back the message that was sent.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.trackingservice.platform.thrift.TrackingMessage;
import com.inmobi.mediation.trackingservice.platform.thrift.TrackingResponse;

public interface ISendTrackingMessageListener {

    void onTrackingMessageSucceeded(TrackingMessage trackingMessage, TrackingResponse trackingResponse);

    void onTrackingMessageFailure(TrackingMessage trackingMessage, Error error);
}
