/*
 * Request for an app's configuration: the device context, the numeric slot id, the test flag and a
 * list of SDK names, all of them set-only here; unset fields keep null, 0 or false.
 */
package com.inmobi.mediation.common;

import java.util.List;

public class GetConfigRequest {

    private DeviceContext deviceContext;
    private long slotId;
    private boolean testMode;
    private List<String> sdkList;

    public void setDeviceContext(DeviceContext deviceContext) {
        this.deviceContext = deviceContext;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setSdkList(List<String> sdkList) {
        this.sdkList = sdkList;
    }
}
