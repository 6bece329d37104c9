/*
 * Request for one slot's mediation rule: the device's capabilities and context, the slot id and
 * the test flag. Only the slot id can be read back.
 */
package com.inmobi.mediation.common;

public class GetRulesRequest {

    private Capabilities capabilities;
    private DeviceContext deviceContext;
    private long slotId;
    private boolean testMode;

    public void setCapabilities(Capabilities capabilities) {
        this.capabilities = capabilities;
    }

    public void setDeviceContext(DeviceContext deviceContext) {
        this.deviceContext = deviceContext;
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
