/*
 * Answer callbacks for the app config request: success with the response, or failure with an Error
 * and an optional partial response.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.common.GetConfigRequest;
import com.inmobi.mediation.common.GetConfigResponse;

public interface IGetConfigRequestListener {

    void onGetConfigSucceeded(GetConfigRequest request, GetConfigResponse response);

    void onGetConfigFailed(GetConfigRequest request, Error error, GetConfigResponse optionalPartialResponse);
}
