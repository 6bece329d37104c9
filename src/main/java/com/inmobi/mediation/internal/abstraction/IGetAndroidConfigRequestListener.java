/*
 * Answer callbacks for the android config request: success with the response, or failure with an
 * Error and whatever response came back.
 */
package com.inmobi.mediation.internal.abstraction;

import com.inmobi.mediation.common.GetAndroidConfigRequest;
import com.inmobi.mediation.common.GetAndroidConfigResponse;

public interface IGetAndroidConfigRequestListener {

    void onGetAndroidConfigSucceeded(GetAndroidConfigRequest request, GetAndroidConfigResponse response);

    void onGetAndroidConfigFailed(GetAndroidConfigRequest request, Error error,
            GetAndroidConfigResponse optionalPartialResponse);
}
